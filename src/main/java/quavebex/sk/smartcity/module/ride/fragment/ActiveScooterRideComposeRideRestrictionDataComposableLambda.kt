/*
 * Draws one ride-restriction row as three children: an icon, a column holding a title and a
 * description, and a right-arrow image. Each child gets a layoutId tag ("iconRideRestric",
 * "columnWithTexts", "rightArrow") so an enclosing layout can place it by that id. The three State
 * values are read when invoke runs, so a change to any of them recomposes the row.
 */
package quavebex.sk.smartcity.module.ride.fragment

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.layout.widthIn
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.layoutId
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import quavebex.sk.smartcity.R

/**
 * The same modifier is used as the base for all five children, so anything already set on it
 * applies to each of them.
 */
internal class ActiveScooterRideComposeRideRestrictionDataComposableLambda(
	private val modifier: Modifier,
	private val icon: State<Int?>,
	private val title: State<String?>,
	private val description: State<String?>
) {
	@Composable
	operator fun invoke() {
		// An icon value of -1 or null falls back to R.drawable.group_176; any other value is
		// passed on as a drawable resource id.
		Image(
				painter = painterResource(
					id = (icon?.value
					?.takeIf { it != -1  }
					?: R.drawable.group_176)),
					contentDescription = "",
					modifier = modifier.layoutId("iconRideRestric"),
				)
		// Only horizontal padding of 10.dp is added. The title may be as narrow as 10.dp, while
		// the description's minimum width is 0.dp.
		Column(
			modifier = modifier
			.layoutId("columnWithTexts")
			.padding(horizontal = 10.dp, vertical = 0.dp),
			verticalArrangement = Arrangement.Top,
			horizontalAlignment = Alignment.Start
		) { Text(text = title.value ?: "", modifier = modifier.wrapContentSize().widthIn(min = 10.dp, max = 200.dp), color = Color.White, fontSize =
				20.sp) 
			// A null title or description is shown as empty text. Both
			// texts are capped at 200.dp wide.
			Text(text = description.value ?: "", modifier = modifier.wrapContentSize().widthIn(min = 0.dp, max = 200.dp), color = Color.White, fontSize =
					12.sp) }
		// The arrow is always R.drawable.ic_arrow_right_white and does not depend on any State.
		Image(
				painter = painterResource(id = R.drawable.ic_arrow_right_white),
				contentDescription = "",
				modifier = modifier.layoutId("rightArrow"),
			)}
}
