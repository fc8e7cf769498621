package quavebex.sk.smartcity.module.ride.fragment

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.Dimension
import kotlin.jvm.internal.Lambda

internal class ActiveRideFragment2SetConstraintsBottomSheet1_11(private val fragment: ActiveRideFragment2) :
    Lambda<Unit>(1), (ConstrainScope) -> Unit {
    override fun invoke(`$this$constrainAs`: ConstrainScope) {
        // Starts at time's end and shares its top edge, so both sit on one row, filling to parent
        // end above batteryChargeInfo.
        `$this$constrainAs`.start.linkTo(fragment.time.end)
        `$this$constrainAs`.top.linkTo(fragment.time.top)
        `$this$constrainAs`.end.linkTo(`$this$constrainAs`.parent.end)
        `$this$constrainAs`.bottom.linkTo(fragment.batteryChargeInfo.top)
        `$this$constrainAs`.width = Dimension.fillToConstraints
    }
}
