/*
 * Places an element between the ride-restriction icon and the right arrow, spanning the parent's
 * full height so it is vertically centred.
 */
package quavebex.sk.smartcity.module.ride.fragment

import androidx.constraintlayout.compose.ConstrainScope
import kotlin.jvm.internal.Lambda

internal class RideRestrictionArrowConstraints constructor(
    private val screen: ActiveScooterRideCompose
): Lambda<Unit>(1), Function1<ConstrainScope, Unit> {
    override fun invoke(constrainScope: ConstrainScope) {
        constrainScope.top.linkTo(constrainScope.parent.top)
        constrainScope.start.linkTo(screen.iconRideRestric.end)
        constrainScope.bottom.linkTo(constrainScope.parent.bottom)
        // Linking both start and end centres it horizontally in the gap between icon and arrow.
        constrainScope.end.linkTo(screen.rightArrow.start)
    }
}
