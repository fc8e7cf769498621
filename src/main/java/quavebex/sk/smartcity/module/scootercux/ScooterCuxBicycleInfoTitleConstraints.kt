/*
 * Constrains the element under bicycleInfoTitle across the parent width; when the unlock button is
 * shown, the credit-view state decides whether it is hidden or shown and tied to buttonUnlock.
 */
package quavebex.sk.smartcity.module.scootercux

import androidx.compose.runtime.State
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.Visibility

class ScooterCuxBicycleInfoTitleConstraints(private val fragment: ScooterCuxFragment, private val ifCreditViewShow: State<Boolean>) : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        scope.apply {
            top.linkTo(fragment.bicycleInfoTitle.bottom)
            start.linkTo(parent.start)
            end.linkTo(parent.end)
            // Only the visible branch with the unlock button adds a bottom link to buttonUnlock;
            // without the unlock button the element stays visible and has no bottom link.
            visibility = if (fragment.showUnlockButton){
                if (ifCreditViewShow.value == true){
                    Visibility.Gone
                }else{
                    bottom.linkTo(fragment.buttonUnlock.top)
                    Visibility.Visible
                }
            }else{
                Visibility.Visible
            }
        }
    }
}
