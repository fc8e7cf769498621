/*
 * One shared constraint set that pins an element to the parent's top, bottom and end, leaving
 * start free so it sits against the end edge, vertically centred.
 */
package quavebex.sk.smartcity.module.ride.fragment

import androidx.constraintlayout.compose.ConstrainScope
import kotlin.jvm.internal.Lambda

internal object RideRestrictionFrameConstraints : Lambda<Unit>(1), Function1<ConstrainScope, Unit> {
    public final override operator fun invoke(constrainScope: ConstrainScope) {
        constrainScope.top.linkTo(constrainScope.parent.top)
        constrainScope.bottom.linkTo(constrainScope.parent.bottom)
        constrainScope.end.linkTo(constrainScope.parent.end)
    }
}
