package quavebex.sk.smartcity.module.scooter.fragment

import android.location.Location
import android.os.Bundle
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.layoutId
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.ConstraintSet
import androidx.fragment.app.Fragment
import quavebex.sk.smartcity.R
import quavebex.sk.smartcity.fragment.LowBatteryDialogFragment
import quavebex.sk.smartcity.model.Category
import quavebex.sk.smartcity.model.Vehicle

class ScooterFragmentCompose : Fragment() {

    private lateinit var constraintsBonus: ConstraintSet

    private var category: Category? = null

    lateinit var bonusMoreButton: ConstrainedLayoutReference
    lateinit var bonusTitle: ConstrainedLayoutReference
    lateinit var imageBonus: ConstrainedLayoutReference

    companion object {
        @JvmStatic
        fun newInstance(vehicle: Vehicle?, unlock: Boolean, location: Location?): ScooterFragmentCompose {
            // Arguments go in a Bundle, not constructor fields, so they are restored when the
            // system recreates the fragment. Null vehicle or location is stored as a null
            // Parcelable.
            val compose = ScooterFragmentCompose()
            val bundle = Bundle()
            bundle.putParcelable("vehicle", vehicle)
            bundle.putBoolean("unlock", unlock)
            bundle.putParcelable("location", location)
            compose.arguments = bundle
            return compose
        }
    }

    @Composable
    private fun SetBonusLayoutConstraints() {
        // Reassigned on every call, so constraintsBonus and the three refs stay uninitialized
        // until this composable runs. Reading them earlier throws.
        constraintsBonus = ConstraintSet {
            // These ids must match the layoutId strings set in ImageBonusView, BonusTitleView and
            // ButtonTextView, or the views are left unconstrained.
            imageBonus = createRefFor("imageBonus")
            bonusTitle = createRefFor("bonusTitle")
            bonusMoreButton = createRefFor("bonusMoreButton")
            constrain(imageBonus) {
                top.linkTo(anchor = parent.top, margin = itemMargin)
                start.linkTo(parent.start)
                // The image end and the title start are linked to each other, so the two sit side
                // by side as a horizontal pair.
                end.linkTo(bonusTitle.start)
            }
            constrain(bonusTitle) {
                top.linkTo(anchor = parent.top)
                bottom.linkTo(anchor = parent.bottom)
                start.linkTo(anchor = imageBonus.end, margin = itemMargin)
                end.linkTo(anchor = parent.end)
            }
            constrain(bonusMoreButton) {
                // The button sits under the title and lines up with the title's start edge, not
                // with the image.
                top.linkTo(anchor = bonusTitle.bottom, margin = itemMargin)
                start.linkTo(anchor = bonusTitle.start)
                end.linkTo(anchor = parent.end)
            }

        }
    }

    @Composable
    private fun ImageBonusView(modifier: Modifier) {
        Image(
            painter = painterResource(id = R.drawable.ic_nocharge), contentDescription = "",
            modifier = modifier.layoutId("imageBonus").wrapContentSize()
        )
    }

    @Composable
    private fun BonusTitleView(modifier: Modifier) {
        // observeAsState yields null until the LiveData emits, so an empty title is shown first.
        val bonusTitleString: State<String?> = viewModel.bonusTitle.observeAsState()
        Row(
            modifier = modifier.layoutId("bonusTitle").wrapContentSize(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            Text(
                text = bonusTitleString.value ?: "",
                fontSize = 19.sp, textAlign = TextAlign.Center
            )
        }
    }

    @Composable
    private fun ButtonTextView(modifier: Modifier) {
        // getString needs the fragment attached to a context and throws if it is not.
        val buttonTextString: String =
            getString(R.string.low_battery_bonus_info_link_scooter_cux)
        Text(text = buttonTextString,
            modifier = modifier
                .layoutId("bonusMoreButton")
                .padding(horizontal = 10.dp, vertical = 0.dp)
                .wrapContentSize()
                .clickable { buttonMoreInfoClickListener() },
            color = colorResource(id = R.color.colorGreen600),
            fontSize = 19.sp
        )
    }

    private fun buttonMoreInfoClickListener() {
        // With no category the dialog gets a null message. The child manager ties the dialog to
        // this fragment's lifecycle.
        LowBatteryDialogFragment.newInstance(
            category?.batteryCriticalMessage
        ).show(childFragmentManager, "motorbikeLowBatteryDialog")
    }

    @Composable
    internal fun BicycleInfoTitleViewComposable(modifier: Modifier) {
        val bicycleInfoTitleString: String =
            getString(R.string.detail_bicycle_title_bar_global)
        Text(
            text = bicycleInfoTitleString, modifier =
                modifier.layoutId("bicycleInfoTitle")
                    .padding(10.dp)
                    .fillMaxWidth(),
            fontSize = 25.sp, fontWeight = FontWeight.Bold
        )
    }

}
