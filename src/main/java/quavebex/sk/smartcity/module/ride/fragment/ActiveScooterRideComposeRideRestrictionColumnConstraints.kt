/*
 * Constrains a composable to span the parent's full height, running from the parent's start to
 * where the screen's text column starts.
 */
package quavebex.sk.smartcity.module.ride.fragment

import androidx.constraintlayout.compose.ConstrainScope
import kotlin.jvm.internal.Lambda

internal class ActiveScooterRideComposeRideRestrictionColumnConstraints constructor(
    private val screen: ActiveScooterRideCompose
): Lambda<Unit>(1), Function1<ConstrainScope, Unit> {
    override fun invoke(constrainScope: ConstrainScope) {
        constrainScope.top.linkTo(constrainScope.parent.top)
        constrainScope.bottom.linkTo(constrainScope.parent.bottom)
        constrainScope.start.linkTo(constrainScope.parent.start)
        // The end edge follows columnWithTexts, so moving that column shifts this one.
        constrainScope.end.linkTo(screen.columnWithTexts.start)
    }
}
