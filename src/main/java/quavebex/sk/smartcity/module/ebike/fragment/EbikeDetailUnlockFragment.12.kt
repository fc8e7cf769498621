package quavebex.sk.smartcity.module.ebike.fragment

import android.location.Location
import android.os.Bundle
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.ConstraintSet
import androidx.constraintlayout.compose.layoutId
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import quavebex.sk.smartcity.MainActivity
import quavebex.sk.smartcity.model.Vehicle
import quavebex.sk.smartcity.module.credit.fragment.CreditTabFragment
import quavebex.sk.smartcity.networking.Networking
import kotlinx.coroutines.launch

class EbikeDetailUnlockFragment: Fragment(){

    private var credit = 0.0
    private var deposit = 0.0

    private lateinit var constraintsCredit: ConstraintSet

    private var eBike: Vehicle? = null
    private var location: Location? = null
    var unlock: Boolean? = null

    /**
     * eBike must be set and the host must be MainActivity, or the !! or the cast throws.
     */
    private fun getCredit()
    {
        // Only the shortfall is passed on, never a negative amount. For example, a required
        // deposit of 20 with 25 held gives 0, and a required credit of 5 with 2 held gives 3.
        val depositDiff = eBike!!.requiredDeposit - deposit
        val depositAmount = if(depositDiff < 0) 0.0 else depositDiff
        val creditDiff = eBike!!.requiredCredit - credit
        val creditAmount = if(creditDiff < 0) 0.0 else creditDiff
        (activity as MainActivity).replaceFragment(CreditTabFragment.newInstance((activity as MainActivity).creditRequirements?.list, depositAmount, creditAmount), "creditMain")
    }

    @Composable
    internal fun CreditAndDepositView(modifier: Modifier) {
        // SetCreditViewConstraints must run before the layout reads constraintsCredit; that
        // property is lateinit, so reading it unset throws UninitializedPropertyAccessException.
        SetCreditViewConstraints()
        ConstraintLayout(constraintSet = constraintsCredit, modifier = modifier.wrapContentSize().layoutId("creditView")) {
            CreditViewTitle(modifier)
            CreditRowViewInsufficient(modifier)
            DepositRowViewInsufficient(modifier)
            CreditViewBottomText(modifier)
        }
    }

    private fun unlockDevice(){
        // Tied to the fragment's lifecycle, so the request is cancelled once the fragment is
        // destroyed.
        lifecycleScope.launch {
            Networking.unlockVehicle((activity as MainActivity), eBike!!.id, eBike!!.deviceType.id, eBike!!.deviceType.idString)
        }
    }

    companion object {
        @JvmStatic
        fun newInstance(eBike: Vehicle, unlock: Boolean, location: Location) =
            EbikeDetailUnlockFragment().apply {
                // Values go into arguments because the framework restores that Bundle when the
                // fragment is recreated.
                arguments = Bundle().apply {
                    putParcelable("vehicle", eBike)
                    putBoolean("unlock", unlock)
                    putParcelable("location", location)
                }
            }
    }
}
