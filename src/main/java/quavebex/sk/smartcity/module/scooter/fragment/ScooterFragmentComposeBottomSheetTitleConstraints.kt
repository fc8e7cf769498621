/*
 * Pins the sheet title to the parent top at full width, with its bottom linked to the buttons row.
 * It has no visibility rule.
 */
package quavebex.sk.smartcity.module.scooter.fragment

import androidx.constraintlayout.compose.ConstrainScope
import kotlin.jvm.internal.Lambda

internal class ScooterFragmentComposeBottomSheetTitleConstraints(
  private val compose: ScooterFragmentCompose,
) : Lambda<Unit>(1), Function1<ConstrainScope, Unit> {

    override fun invoke(constrainScope: ConstrainScope) {
        with(constrainScope) {
            top.linkTo(parent.top)
            start.linkTo(parent.start)
            end.linkTo(parent.end)
            // The buttons row links its top back to title.bottom, so the two are tied both ways.
            bottom.linkTo(compose.buttonsRow.top)
        }
    }
}
