/*
 * Wraps platform checks for email and phone format, and prepares bitmaps for the map. It can scale
 * a marker drawable, and it can filter a map of downloaded pictures before handing it to the
 * activity.
 */
package quavebex.sk.smartcity.util

import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.telephony.PhoneNumberUtils
import android.util.Patterns
import androidx.core.graphics.drawable.toBitmap
import quavebex.sk.smartcity.MainActivity
import quavebex.sk.smartcity.setBitmaps

class Utils {
    private
    fun checkEmail(email: String): Boolean {
        return Patterns.EMAIL_ADDRESS.matcher(email).matches()
    }

    private
    fun checkPhone(phone: String): Boolean {
        return PhoneNumberUtils.isGlobalPhoneNumber(phone)
    }

    companion object {
        fun isValidEmail(email: String): Boolean {
            // Each call builds a new Utils instance only to reach the private checker; no state is
            // kept between calls.
            return Utils().checkEmail(email)
        }

        fun isValidPhone(phone: String): Boolean {
            return Utils().checkPhone(phone)
        }

        /**
         * Scales the drawable to width x height pixels; a null drawable gives null.
         */
        fun resizeMapMarker(resources: Resources, drawable: Drawable?, width: Int, height: Int): Drawable? {
            // toBitmap renders the drawable at its intrinsic size before scaling, and the true
            // flag filters the source while scaling.
            val bitmap = drawable?.toBitmap() ?: return null
            return BitmapDrawable(resources, Bitmap.createScaledBitmap(bitmap, width, height, true))
        }

        /**
         * Writes the downloaded brand pictures to the cache; pictures that failed to decode are
         * skipped.
         */
        fun setBitmapsInBackground(activity: MainActivity, bitmaps: HashMap<String, Bitmap?>?) {
            // decoded is null exactly when bitmaps is null, so setBitmaps then receives null, and
            // the !! below runs only when decoded exists.
            val decoded = bitmaps?.let { HashMap<String, Bitmap>() }
            bitmaps?.forEach { (picture, bitmap) -> if (bitmap != null) decoded!![picture] = bitmap }
            activity.setBitmaps(decoded)
        }
    }
}
