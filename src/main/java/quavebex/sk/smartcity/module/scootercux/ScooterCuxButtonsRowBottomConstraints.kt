/*
 * Constraints for the element below buttonsRow, stretched across the parent and pinned to its
 * bottom; it is the opposite case to the bicycle-info element, appearing only when the credit view
 * is shown.
 */
package quavebex.sk.smartcity.module.scootercux

import androidx.compose.runtime.State
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.Visibility

class ScooterCuxButtonsRowBottomConstraints(private val fragment: ScooterCuxFragment, private val ifCreditViewShow: State<Boolean>) : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        scope.apply {
            start.linkTo(parent.start)
            end.linkTo(parent.end)
            top.linkTo(fragment.buttonsRow.bottom)
            bottom.linkTo(parent.bottom)

            // Visible only when showUnlockButton and ifCreditViewShow are both true; otherwise
            // Gone.
            visibility = if (fragment.showUnlockButton){
                if (ifCreditViewShow.value == true)Visibility.Visible else Visibility.Gone
            }else{
                Visibility.Gone
            }

        }
    }
}
