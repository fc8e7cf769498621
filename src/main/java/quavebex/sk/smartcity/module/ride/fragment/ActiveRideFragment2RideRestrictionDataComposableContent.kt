/*
 * Draws the ride restriction row: an icon, a column holding a title and an optional description,
 * and a right arrow. Each of these is tagged with a layoutId so the enclosing layout can place it
 * by id. The icon, title and description are read from State objects, so the content recomposes
 * when any of them changes. While the title is null, a loading text held in a shared reference is
 * shown in its place.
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
import androidx.compose.runtime.Composer
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.layoutId
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import quavebex.sk.smartcity.R
import kotlin.jvm.internal.Lambda
import kotlin.jvm.internal.Ref

internal class ActiveRideFragment2RideRestrictionDataComposableContent(@JvmField val modifier: Modifier, @JvmField val iconState: State<Int?>, @JvmField val loadingText: Ref.ObjectRef<String>, @JvmField val titleState: State<String?>, @JvmField val descriptionState: State<String?>) :
    Lambda<Unit>(2), Function2<Composer, Int, Unit> {

    /**
     * The same modifier is the base for every child, so anything it already carries applies to
     * each of them.
     */
    private val content: @Composable () -> Unit = {
        val iconValue: Int? = iconState.value
        val icon: Int = if (iconValue == null || iconValue == -1) R.drawable.group_176 else iconValue
        Image(painterResource(icon), "", modifier.layoutId("iconRideRestric"))
        Column(
            modifier.layoutId("columnWithTexts").padding(horizontal=
                    10.dp,
                vertical=0.dp),
            verticalArrangement=Arrangement.Top,
            horizontalAlignment=Alignment.Start
        ) {
            val title: String? = titleState.value
            if (title != null)
            {
                Text(title, modifier.wrapContentSize().widthIn(min=
                    10.dp,
                    max=200.dp),
                    color=Color.White,
                    fontSize=20.sp)
            }
            else
            {
                // The reference's element is read each time this runs, so a text assigned after
                // construction shows up on the next recomposition.
                Text(loadingText.element.toString(), modifier.wrapContentSize().widthIn(min=
                    10.dp,
                    max=200.dp),
                    color=Color.White,
                    fontSize=20.sp)
            }
            // A null description drops the line entirely, with no placeholder, unlike the title.
            val description: String? = descriptionState.value
            if ((description != null))
            {
                Text(description, modifier.wrapContentSize().widthIn(min=
                    0.dp,
                    max=200.dp),
                    color=Color.White,
                    fontSize=12.sp)
            }
        }
        Image(painterResource(R.drawable.ic_arrow_right_white), "",
            modifier=modifier.layoutId("rightArrow"))
    }

    // Runs the composable content with the composer and change flags handed in by the layout
    @Suppress("UNCHECKED_CAST")
    override fun invoke(composer: Composer, changed: Int) {
        (content as (Composer, Int) -> Unit)(composer, changed)
    }
}
