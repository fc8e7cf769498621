/*
 * Turns drawable resources into map-marker images. One method rasterizes a vector resource into a
 * Google Maps BitmapDescriptor. The others are stateless lookups that return drawable resource ids
 * for a marker base, a battery level or a charging state, and they can be called in any order.
 * Their results are resource ids of the kind the rasterizer takes as vectorResId.
 */
package quavebex.sk.smartcity.util

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat
import quavebex.sk.smartcity.R
import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import kotlin.jvm.JvmStatic

class MarkerUtils {
    companion object {
        @JvmStatic
        fun bitmapDescriptorFromVector(context: Context, vectorResId: Int): BitmapDescriptor {
            // The !! turns a missing drawable into a NullPointerException instead of returning a
            // null descriptor.
            val vectorDrawable: Drawable = ContextCompat.getDrawable(context, vectorResId)!!
            // Drawable.draw paints only inside its bounds, which start empty, so without this step
            // the bitmap would stay transparent; the bounds match the bitmap size exactly.
            vectorDrawable.setBounds(
                0,
                0,
                vectorDrawable.intrinsicWidth,
                vectorDrawable.intrinsicHeight
            )

            // Sized from the intrinsic dimensions, so a drawable that reports no intrinsic size
            // (-1) makes createBitmap throw; ARGB_8888 keeps an alpha channel, so areas the
            // drawable leaves unpainted stay transparent.
            val bitmap =
                Bitmap.createBitmap(
                    vectorDrawable.intrinsicWidth,
                    vectorDrawable.intrinsicHeight,
                    Bitmap.Config.ARGB_8888
                )
            val canvas = Canvas(bitmap)
            vectorDrawable.draw(canvas)
            return BitmapDescriptorFactory.fromBitmap(bitmap)
        }


        /**
         * Maps each listed id to its marker base drawable; null and every id not listed, e.g. 5,
         * fall through to the same drawable as id 1.
         */
        fun getMarkerBackground(id: Long?): Int {
            return when {
                id == 1L -> R.drawable.ic_marker_base_bike
                id == 2L -> R.drawable.ic_marker_base_ebike
                id == 3L -> R.drawable.ic_marker_base_scooter
                id == 4L -> R.drawable.ic_marker_base_cux
                id == 12L -> R.drawable.ic_mtb_marker
                id == 658L -> R.drawable.ic_marker_base_ts
                else -> R.drawable.ic_marker_base_bike
            }
        }

        /**
         * Buckets the level in steps of ten, e.g. 35 lands in 31..40. The red set is used when
         * battery is strictly below batteryCritical and the green set otherwise, so a level equal
         * to the threshold is green. Levels outside 0..100 match no branch and keep the initial
         * empty image.
         */
        fun getBatteryImage(battery: Int, batteryCritical: Int): Int {
            var image = R.drawable.ic_marker_battery_empty

            if (battery < batteryCritical) {
                when (battery) {
                    0 -> image = R.drawable.ic_marker_battery_empty
                    in 1..10 -> image = R.drawable.ic_marker_battery_10_red
                    in 11..20 -> image = R.drawable.ic_marker_battery_20_red
                    in 21..30 -> image = R.drawable.ic_marker_battery_30_red
                    in 31..40 -> image = R.drawable.ic_marker_battery_40_red
                    in 41..50 -> image = R.drawable.ic_marker_battery_50_red
                    in 51..60 -> image = R.drawable.ic_marker_battery_60_red
                    in 61..70 -> image = R.drawable.ic_marker_battery_70_red
                    in 71..80 -> image = R.drawable.ic_marker_battery_80_red
                    in 81..90 -> image = R.drawable.ic_marker_battery_90_red
                    in 91..100 -> image = R.drawable.ic_marker_battery_100_red
                }
            } else {
                when (battery) {
                    0 -> image = R.drawable.ic_marker_battery_empty
                    in 1..10 -> image = R.drawable.ic_marker_battery_10_green
                    in 11..20 -> image = R.drawable.ic_marker_battery_20_green
                    in 21..30 -> image = R.drawable.ic_marker_battery_30_green
                    in 31..40 -> image = R.drawable.ic_marker_battery_40_green
                    in 41..50 -> image = R.drawable.ic_marker_battery_50_green
                    in 51..60 -> image = R.drawable.ic_marker_battery_60_green
                    in 61..70 -> image = R.drawable.ic_marker_battery_70_green
                    in 71..80 -> image = R.drawable.ic_marker_battery_80_green
                    in 81..90 -> image = R.drawable.ic_marker_battery_90_green
                    in 91..100 -> image = R.drawable.ic_marker_battery_100_green
                }
            }

            return image
        }

        /**
         * Uses the same strict below-threshold test as getBatteryImage, so both markers switch
         * colour at the same level.
         */
        fun getChargingImage(battery: Int, batteryCritical: Int): Int {
            return if (battery < batteryCritical) {
                R.drawable.ic_marker_charging_red
            } else {
                R.drawable.ic_marker_charging_green
            }
        }
    }
}
