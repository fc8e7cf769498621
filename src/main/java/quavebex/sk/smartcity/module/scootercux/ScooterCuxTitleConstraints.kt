/*
 * Constraints for the element below title spanning the parent; only its bottom anchor changes,
 * pointing at creditView when both the unlock button and the credit view are shown and at
 * bicycleInfoTitle otherwise.
 */
package quavebex.sk.smartcity.module.scootercux

import androidx.compose.runtime.State
import androidx.constraintlayout.compose.ConstrainScope

class ScooterCuxTitleConstraints(private val fragment: ScooterCuxFragment, private val ifCreditViewShow: State<Boolean>) : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        scope.apply {
            top.linkTo(fragment.title.bottom)
            start.linkTo(parent.start)
            end.linkTo(parent.end)
            // Unlike the sibling constraint classes, this one sets no visibility, only the bottom
            // link.
            if (fragment.showUnlockButton){
                if (ifCreditViewShow.value == true){
                    bottom.linkTo(fragment.creditView.top)
                }else{
                    bottom.linkTo(fragment.bicycleInfoTitle.top)
                }
            }else{
                bottom.linkTo(fragment.bicycleInfoTitle.top)
            }
        }
    }
}
