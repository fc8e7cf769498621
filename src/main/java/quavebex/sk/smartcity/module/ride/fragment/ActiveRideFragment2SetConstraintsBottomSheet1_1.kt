package quavebex.sk.smartcity.module.ride.fragment

import androidx.constraintlayout.compose.ConstrainScope
import kotlin.jvm.internal.Lambda

internal class ActiveRideFragment2SetConstraintsBottomSheet1_1(private val fragment: ActiveRideFragment2) :
    Lambda<Unit>(1), (ConstrainScope) -> Unit {
    override fun invoke(`$this$constrainAs`: ConstrainScope) {
        `$this$constrainAs`.top.linkTo(`$this$constrainAs`.parent.top)
        `$this$constrainAs`.start.linkTo(`$this$constrainAs`.parent.start)
        `$this$constrainAs`.end.linkTo(`$this$constrainAs`.parent.end)
        // Spans the full parent width from the top edge down to lockInfo's top, so it stacks
        // directly above it.
        `$this$constrainAs`.bottom.linkTo(fragment.lockInfo.top)
    }
}
