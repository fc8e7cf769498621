package quavebex.sk.smartcity.module.ride.fragment

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.ConstraintSet
import androidx.constraintlayout.compose.Dimension
import androidx.fragment.app.Fragment
import quavebex.sk.smartcity.R

class RideDetailFragmentCompose : Fragment() {

    private lateinit var circularProgressBar: ConstrainedLayoutReference
    private lateinit var lockInfo: ConstrainedLayoutReference
    private lateinit var time: ConstrainedLayoutReference
    private lateinit var title: ConstrainedLayoutReference
    private lateinit var price: ConstrainedLayoutReference
    private lateinit var buttonsRow: ConstrainedLayoutReference
    private lateinit var reportBtn: ConstrainedLayoutReference
    private lateinit var distance: ConstrainedLayoutReference

    private lateinit var constraints: ConstraintSet

    @Composable
    private fun ReportProblemContentComposable() {
        Image(
            painter = painterResource(id = R.drawable.problem),
            contentDescription = "",
            modifier = Modifier
                .height(30.dp)
                .width(30.dp),
        )
        // minLines = 2 reserves two lines of height even for a short label.
        Text(
            text = getString(R.string.bicycles_report_problem), fontSize = 16.sp,
            textAlign = TextAlign.Center,
            minLines = 2,
        )
    }

    @Composable
    private fun setConstraintsBottomSheet() {
        // Observing here ties the layout to historyRide: a new ride value recomposes this function
        // and rebuilds the constraint set for the matching device type.
        val ride = getViewModel().historyRide.observeAsState()

        // The reference properties are assigned only inside this block, so reading any of them
        // before it has run throws UninitializedPropertyAccessException.
        constraints = ConstraintSet {
            lockInfo = createRefFor("lockInfo")
            time = createRefFor("time")
            price = createRefFor("price")
            buttonsRow = createRefFor("buttonsRow")
            reportBtn = createRefFor("reportBtn")
            // Each id string must equal the layoutId of the composable it positions; this one is
            // "titleRow", not "title".
            title = createRefFor("titleRow")
            circularProgressBar = createRefFor("circularProgressBar")
            distance = createRefFor("distance")

            // Linked to all four parent edges with equal 16dp margins, so the progress bar is
            // centred over the whole sheet.
            constrain(circularProgressBar) {
                top.linkTo(parent.top, margin = 16.dp)
                start.linkTo(parent.start, margin = 16.dp)
                end.linkTo(parent.end, margin = 16.dp)
                bottom.linkTo(parent.bottom, margin = 16.dp)
            }

            constrain(title) {
                top.linkTo(parent.top, margin = 16.dp)
                start.linkTo(parent.start, margin = 16.dp)
                end.linkTo(parent.end, margin = 16.dp)
                bottom.linkTo(time.top, margin = 8.dp)
            }

            // Placed between the report button's bottom and the parent's bottom, so it always
            // follows reportBtn vertically.
            constrain(buttonsRow) {
                top.linkTo(reportBtn.bottom, margin = 16.dp)
                bottom.linkTo(parent.bottom, margin = 16.dp)
                start.linkTo(parent.start, margin = 16.dp)
                end.linkTo(parent.end, margin = 16.dp)
            }

            // Rides of a known device type other than 1 get the first layout
            if (ride.value?.vehicle?.deviceType?.id != 1L && ride.value?.vehicle?.deviceType?.id != null) {
                // Price, time and distance link to each other end to start between the parent
                // edges, so they form one horizontal row.
                constrain(time) {
                    top.linkTo(title.bottom, margin = 8.dp)
                    bottom.linkTo(buttonsRow.top, margin = 8.dp)
                    start.linkTo(price.end, margin = 8.dp)
                    end.linkTo(distance.start, margin = 8.dp)
                }

                constrain(price) {
                    top.linkTo(title.bottom, margin = 8.dp)
                    bottom.linkTo(buttonsRow.top, margin = 8.dp)
                    start.linkTo(parent.start)
                    end.linkTo(time.start, margin = 8.dp)
                    // Fixed widths (85dp here, 90dp for distance) leave time the space between
                    // them; preferredValue lets the 75dp height shrink to fit its constraints.
                    width = Dimension.value(85.dp)
                    height = Dimension.preferredValue(75.dp)

                }

                constrain(distance) {
                    top.linkTo(title.bottom, margin = 8.dp)
                    bottom.linkTo(buttonsRow.top, margin = 8.dp)
                    start.linkTo(time.end, margin = 8.dp)
                    end.linkTo(parent.end)
                    width = Dimension.value(90.dp)
                    height = Dimension.preferredValue(75.dp)
                }
            } else {
                // Reached for device type id 1 and also while the ride, vehicle or type is null,
                // e.g. before historyRide first emits.
                constrain(time) {
                    top.linkTo(title.bottom, margin = 16.dp)
                    bottom.linkTo(buttonsRow.top, margin = 16.dp)
                    start.linkTo(price.end, margin = 8.dp)
                    end.linkTo(distance.start, margin = 8.dp)
                    // All three boxes share a fixed 80x55dp size here, with 16dp vertical margins
                    // instead of 8dp.
                    height = Dimension.value(55.dp)
                    width = Dimension.value(80.dp)
                }

                constrain(price) {
                    top.linkTo(title.bottom, margin = 16.dp)
                    bottom.linkTo(buttonsRow.top, margin = 16.dp)
                    start.linkTo(parent.start)
                    end.linkTo(time.start, margin = 8.dp)
                    height = Dimension.value(55.dp)
                    width = Dimension.value(80.dp)
                }

                constrain(distance) {
                    top.linkTo(title.bottom, margin = 16.dp)
                    bottom.linkTo(buttonsRow.top, margin = 16.dp)
                    start.linkTo(time.end, margin = 8.dp)
                    end.linkTo(parent.end)
                    height = Dimension.value(55.dp)
                    width = Dimension.value(80.dp)
                }
            }
        }
    }

}
