package quavebex.sk.smartcity.module.ride.fragment

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.Dimension
import kotlin.jvm.internal.Lambda

internal class ActiveRideFragment2SetConstraintsBottomSheet1_13(private val fragment: ActiveRideFragment2) :
    Lambda<Unit>(1), (ConstrainScope) -> Unit {
    override fun invoke(`$this$constrainAs`: ConstrainScope) {
        `$this$constrainAs`.start.linkTo(fragment.price.end)
        `$this$constrainAs`.top.linkTo(fragment.batteryChargeCard.bottom)
        `$this$constrainAs`.end.linkTo(`$this$constrainAs`.parent.end)
        // Placed right of price and below batteryChargeCard, filling to parent end. With no bottom
        // link, its height follows its content.
        `$this$constrainAs`.width = Dimension.fillToConstraints
    }
}
