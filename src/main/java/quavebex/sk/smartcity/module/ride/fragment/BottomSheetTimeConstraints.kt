/*
 * Sits right of the time element, top-aligned with it and bounded below by the distance element,
 * filling the width to the parent's end.
 */
package quavebex.sk.smartcity.module.ride.fragment

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.Dimension
import kotlin.jvm.internal.Lambda

internal class BottomSheetTimeConstraints constructor(
    private val screen: ActiveScooterRideCompose
): Lambda<Unit>(1), Function1<ConstrainScope, Unit> {
    override fun invoke(constrainScope: ConstrainScope) {
        constrainScope.start.linkTo(screen.time.end)
        constrainScope.top.linkTo(screen.time.top)
        constrainScope.end.linkTo(constrainScope.parent.end)
        // With top and bottom both linked, the element is centred within that vertical span.
        constrainScope.bottom.linkTo(screen.distance.top)
        constrainScope.width = Dimension.fillToConstraints
    }
}
