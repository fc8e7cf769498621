/*
 * Centers the sheet's title horizontally at the parent's top, above the lock info.
 */
package quavebex.sk.smartcity.module.ride.fragment

import androidx.constraintlayout.compose.ConstrainScope
import kotlin.jvm.internal.Lambda

internal class ActiveRideFragment2BottomSheetTitleConstraints(private val fragment: ActiveRideFragment2) :
    Lambda<Unit>(1), (ConstrainScope) -> Unit {
    override fun invoke(constrainScope: ConstrainScope) {
        constrainScope.top.linkTo(constrainScope.parent.top)
        constrainScope.start.linkTo(constrainScope.parent.start)
        constrainScope.end.linkTo(constrainScope.parent.end)
        // With both top and bottom linked, the title sits centered between the parent's top and
        // the lock info's top.
        constrainScope.bottom.linkTo(fragment.lockInfo.top)
    }
}
