/*
 * Pins all four edges of a composable to its layout parent. With no width or height set, this
 * centres it on both axes.
 */
package quavebex.sk.smartcity.module.ride.fragment

import androidx.constraintlayout.compose.ConstrainScope

private object BottomSheetFillParent : (ConstrainScope) -> Unit {
    override fun invoke(parent: ConstrainScope) {
        parent.top.linkTo(parent.parent.top)
        parent.bottom.linkTo(parent.parent.bottom)
        parent.start.linkTo(parent.parent.start)
        parent.end.linkTo(parent.parent.end)
    }
}
