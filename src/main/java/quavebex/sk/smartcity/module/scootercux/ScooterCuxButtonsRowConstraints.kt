/*
 * Positions the element under buttonsRow across the parent width and decides its visibility; when
 * visible, its bottom is linked to the top of bicycleInfo, so it sits above the bicycle info
 * block.
 */
package quavebex.sk.smartcity.module.scootercux

import androidx.compose.runtime.State
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.Visibility

class ScooterCuxButtonsRowConstraints(private val fragment: ScooterCuxFragment, private val ifCreditViewShow: State<Boolean>) : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        scope.apply {
            top.linkTo(fragment.buttonsRow.bottom)
            start.linkTo(parent.start)
            end.linkTo(parent.end)

            // Gone only when the unlock button and the credit view are both shown; both visible
            // cases add the same bottom link, while the Gone case leaves the bottom unlinked.
            visibility = if (fragment.showUnlockButton){
                if (ifCreditViewShow.value == true){
                    Visibility.Gone
                }else{
                    bottom.linkTo(fragment.bicycleInfo.top)
                    Visibility.Visible
                }
            }else{
                bottom.linkTo(fragment.bicycleInfo.top)
                Visibility.Visible
            }

        }
    }
}
