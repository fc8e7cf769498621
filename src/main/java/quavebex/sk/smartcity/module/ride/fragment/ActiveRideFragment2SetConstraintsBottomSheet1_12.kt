package quavebex.sk.smartcity.module.ride.fragment

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.Dimension
import kotlin.jvm.internal.Lambda

internal class ActiveRideFragment2SetConstraintsBottomSheet1_12(private val fragment: ActiveRideFragment2) :
    Lambda<Unit>(1), (ConstrainScope) -> Unit {
    override fun invoke(`$this$constrainAs`: ConstrainScope) {
        `$this$constrainAs`.start.linkTo(`$this$constrainAs`.parent.start)
        `$this$constrainAs`.top.linkTo(fragment.time.bottom)
        `$this$constrainAs`.end.linkTo(fragment.batteryChargeInfo.start)
        // Sits under time, from parent start to batteryChargeInfo's start. With no bottom link,
        // its height follows its content.
        `$this$constrainAs`.width = Dimension.fillToConstraints
    }
}
