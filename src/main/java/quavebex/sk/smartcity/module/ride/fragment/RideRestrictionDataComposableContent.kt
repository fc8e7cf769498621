/*
 * Draws a ride restriction row: an icon, a column with the title over the description, and a right
 * arrow. Each child carries a layoutId, so an enclosing layout can place it by id. The icon, title
 * and description are read from State holders inside invoke, so changes to them recompose this
 * content. The same modifier is the base for every child.
 */
package quavebex.sk.smartcity.module.ride.fragment

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.wrapContentSize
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
 * Implements the composable function type, so an instance can be passed wherever composable lambda
 * content is expected.
 */
private class RideRestrictionDataComposableContent(
    private val modifier: Modifier,
    private val icon: State<Int?>,
    private val title: State<String>,
    private val description: State<String>,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // A missing icon or -1 falls back to the default restriction icon.
        Image(
            modifier = modifier.layoutId("iconRideRestric"),
            painter = painterResource(if (icon.value?.takeIf { it != -1 } != null) icon.value!! else R.drawable.group_176),
            contentDescription = ""
        )
        // Horizontal padding of 10.dp keeps the texts apart from the icon and the arrow.
        Column(
            modifier = modifier.layoutId("columnWithTexts").padding(horizontal = 10.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The title is held between 10.dp and 200.dp wide, so long text wraps at 200.dp.
            Text(
                text = title.value,
                color = Color.White,
                fontSize = 20.sp,
                modifier = modifier.wrapContentSize().widthIn(min = 10.dp, max = 200.dp)
            )
            // The description has a zero minimum width, so an empty string takes no space.
            Text(
                text = description.value,
                color = Color.White,
                fontSize = 12.sp,
                modifier = modifier.wrapContentSize().widthIn(min = 0.dp, max = 200.dp)
            )
        }
        // The arrow always uses the same drawable, whatever the restriction.
        Image(
            modifier = modifier.layoutId("rightArrow"),
            painter = painterResource(R.drawable.ic_arrow_right_white),
            contentDescription = ""
        )
    }
}
