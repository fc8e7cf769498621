/*
 * Glide target that requests 100 by 100 pixel bitmaps and sets each one it receives as the given
 * menu item's icon, wrapped in a BitmapDrawable with the activity's resources.
 */
package quavebex.sk.smartcity

import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.view.MenuItem
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition

class MenuIconTarget2(private val menuItem: MenuItem, private val activity: MainActivity):
    SimpleTarget<Bitmap>(100, 100) {

    override fun onResourceReady(bitmap: Bitmap, transition: Transition<in Bitmap>?) {
        val advancedIcon = BitmapDrawable(activity.resources, bitmap)
        menuItem.icon = advancedIcon
    }
}
