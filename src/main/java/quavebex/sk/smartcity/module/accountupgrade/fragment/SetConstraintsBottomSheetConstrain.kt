package quavebex.sk.smartcity.module.accountupgrade.fragment

import androidx.constraintlayout.compose.ConstrainScope

/**
 * Constraints of the bottom sheet in [SetConstraintsBottomSheet]: its top,
 * start, end and bottom edges are linked to the matching edges of the parent,
 * so it fills the parent.
 */
internal object SetConstraintsBottomSheetConstrain: Function1<ConstrainScope, Unit> {
  override operator fun invoke(constrain: ConstrainScope) {
    // All four edges are linked to the parent. Dropping a pair lets the sheet wrap its content on
    // that axis instead of filling it.
    constrain.top.linkTo(anchor = constrain.parent.top)
    constrain.start.linkTo(anchor = constrain.parent.start)
    constrain.end.linkTo(anchor = constrain.parent.end)
    constrain.bottom.linkTo(anchor = constrain.parent.bottom)
  }
}
