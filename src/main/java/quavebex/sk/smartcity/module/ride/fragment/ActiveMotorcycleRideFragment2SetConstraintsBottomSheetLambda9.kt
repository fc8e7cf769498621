/*
 * Pins an element beneath price, from the parent's start to price's end and down to the parent's
 * bottom, and shows or hides it by a Compose state flag.
 */
package quavebex.sk.smartcity.module.ride.fragment

import androidx.compose.runtime.State
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.Dimension
import androidx.constraintlayout.compose.Visibility
import kotlin.jvm.internal.Lambda

internal class ActiveMotorcycleRideFragment2SetConstraintsBottomSheetLambda9(private val fragment: ActiveMotorcycleRideFragment2, val ifShown: State<Boolean>):
    Lambda<Unit>(1), Function1<ConstrainScope, Unit> {
    override fun invoke(constrainScope: ConstrainScope) {
        with(constrainScope) {
            start.linkTo(parent.start)
            top.linkTo(fragment.price.bottom)
            end.linkTo(fragment.price.end)
            bottom.linkTo(parent.bottom)
            width = Dimension.fillToConstraints
            // Gone drops the element from layout entirely; the state is read each time this lambda
            // runs.
            visibility = if (ifShown.value == true) Visibility.Visible else Visibility.Gone
        }
    }
}
