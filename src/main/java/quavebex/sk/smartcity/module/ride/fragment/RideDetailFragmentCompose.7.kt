package quavebex.sk.smartcity.module.ride.fragment

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.layoutId
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.fragment.app.Fragment
import quavebex.sk.smartcity.R
import quavebex.sk.smartcity.module.issue.fragment.IssueFragmentCompose
import quavebex.sk.smartcity.module.map.fragment.MapFragment
import quavebex.sk.smartcity.module.ride.model.Ride

class RideDetailFragmentCompose : Fragment() {

  private var ride: Ride? = null
  /**
   * Must be assigned before the price card is composed, or reading it throws. Because it is a
   * MutableState, changing its value recomposes the price text.
   */
  private lateinit var priceText: MutableState<String>


  @Composable
  private fun CustomCircularProgressBar(modifier: Modifier) {
    Column(
      modifier = modifier
        .fillMaxSize()
        .layoutId("circularProgressBar"), verticalArrangement = Arrangement.Center,
      horizontalAlignment = Alignment.CenterHorizontally
    ) {
      CircularProgressIndicator(modifier.size(100.dp), color = Color.Red, strokeWidth = 3.dp)
    }
  }


  @Composable
  internal fun RidePriceCardView() {
    Card(
      modifier = Modifier
        .fillMaxWidth()
        .height(200.dp)
        .background(Color.White)
        .padding(10.dp)
        .layoutId("price"),
      border = BorderStroke(1.dp, Color.LightGray),
      shape = RoundedCornerShape(15.dp),
      elevation = 5.dp
    ) {
      Column(
        modifier = Modifier
          .fillMaxSize()
          .padding(20.dp),
        verticalArrangement = Arrangement.SpaceBetween,
        horizontalAlignment = Alignment.CenterHorizontally
      ) {
        RidePriceContentComposable()
      }
    }
  }

  @Composable
  private fun RidePriceContentComposable() {
    Image(
      painter = painterResource(id = R.drawable.pricetag),
      contentDescription = "", modifier = Modifier.width(30.dp).height(30.dp)
    )
    Text(
      text = priceText.value, color = Color.Black,
      fontSize = 20.sp, textAlign = TextAlign.Center
    )
    // getString needs the fragment to be attached, so this composable must only run while the
    // fragment is attached.
    Text(
      text = getString(R.string.bicycle_detail_price_bicycles), fontSize = 15.sp,
    )
  }

  /**
   * Does nothing unless the parent is a MapFragment. The issue screen is added, not replaced, into
   * the parent's bottom sheet, so this fragment stays underneath it. The "issue" back-stack entry
   * lets Back remove it. Throws if ride is still null.
   */
  private fun reportProblemListener() {
    if (parentFragment is MapFragment) {
      (parentFragment as MapFragment).childFragmentManager.beginTransaction().add(
        R.id.bottom_sheet,
        IssueFragmentCompose.newInstance(
          ride!!.vehicle,
          getString(R.string.ride_detail_app_title_rentals)
        ),
        "issue"
      ).addToBackStack("issue").commit()
    }
  }
}
