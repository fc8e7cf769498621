/*
 * Constrains an element filling the area below price, from the parent's start to price's end and
 * down to the parent's bottom, shown or hidden by ifShown.
 */
package quavebex.sk.smartcity.module.ride.fragment

import androidx.compose.runtime.State
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.Dimension
import androidx.constraintlayout.compose.Visibility
import kotlin.jvm.internal.Lambda

internal class BottomSheetVisibilityConstraints constructor(
    private val screen: ActiveScooterRideCompose,
    private val ifShown: State<Boolean>
): Lambda<Unit>(1), Function1<ConstrainScope, Unit> {
    override fun invoke(constrainScope: ConstrainScope) {
        constrainScope.start.linkTo(constrainScope.parent.start)
        constrainScope.top.linkTo(screen.price.bottom)
        constrainScope.end.linkTo(screen.price.end)
        constrainScope.bottom.linkTo(constrainScope.parent.bottom)
        constrainScope.width = Dimension.fillToConstraints
        // Gone rather than Invisible: the element takes no space, and anything linked to it is
        // placed as if it had collapsed to a point.
        constrainScope.visibility = if (ifShown.value == true)
            Visibility.Visible
        else
            Visibility.Gone
    }

}
