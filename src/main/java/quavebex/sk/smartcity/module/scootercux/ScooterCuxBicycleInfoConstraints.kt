/*
 * Computes constraints for an element placed under the bicycleInfo reference. The element spans
 * the parent horizontally and is anchored to the parent bottom, and its visibility follows
 * showUnlockButton and the credit-view state.
 */
package quavebex.sk.smartcity.module.scootercux

import androidx.compose.runtime.State
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.Visibility

class ScooterCuxBicycleInfoConstraints(private val fragment: ScooterCuxFragment, private val ifCreditViewShow: State<Boolean>) : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        scope.apply {
            top.linkTo(fragment.bicycleInfo.bottom)
            start.linkTo(parent.start)
            end.linkTo(parent.end)
            bottom.linkTo(parent.bottom)

            // Visible only when showUnlockButton is true and ifCreditViewShow is false; every
            // other combination gives Gone.
            visibility = if (fragment.showUnlockButton){
                if (ifCreditViewShow.value == true){
                    Visibility.Gone
                }else {
                    Visibility.Visible
                }
            }else{
                Visibility.Gone
            }

        }
    }
}
