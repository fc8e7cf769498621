/*
 * Bitmap helpers that resize an image proportionally so its longer side matches a target, decode a
 * file with subsampling, load an image from a content Uri, and scale a drawable to a square of a
 * given size.
 */
package quavebex.sk.smartcity.util

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.net.Uri
import android.provider.MediaStore

class BitmapUtils {
    companion object {

        /**
         * The longer side becomes resizeWidth and the other side keeps the aspect ratio; for
         * example, 4000x3000 with 1000 gives div 4.0 and a 1000x750 result. Square images take the
         * else branch.
         */
        fun resizeBitmap(bitmap: Bitmap, resizeWidth: Int): Bitmap {
            return if (bitmap.width > bitmap.height) {
                val div = bitmap.width.toDouble() / resizeWidth.toDouble()
                Bitmap.createScaledBitmap(bitmap, resizeWidth, (bitmap.height / div).toInt(), true)
            } else {
                val div = bitmap.height.toDouble() / resizeWidth.toDouble()
                Bitmap.createScaledBitmap(bitmap, (bitmap.width / div).toInt(), resizeWidth, true)
            }
        }

        fun getBitmapFromFile(filePath: String, sampleSize: Int): Bitmap? {
            val opts = BitmapFactory.Options()
            // An inSampleSize of 4 decodes at a quarter of the width and height, and values of 1
            // or below decode at full size.
            opts.inSampleSize = sampleSize
            return BitmapFactory.decodeFile(filePath, opts)
        }

        fun getBitmapFromUri(context: Context?, uri: Uri): Bitmap {
            return MediaStore.Images.Media.getBitmap(context?.contentResolver, uri)
        }

        fun scaleImage(mContext: Context, image: Drawable?, widthPixel: Int): Drawable? {
            val bitmaps = (image as? BitmapDrawable)?.bitmap ?: return null
            // Both sides become widthPixel regardless of the source's aspect ratio, and filtering
            // is off.
            val scaledBitmap = Bitmap.createScaledBitmap(bitmaps, widthPixel, widthPixel, false)
            return BitmapDrawable(mContext.resources, scaledBitmap)
        }
    }
}
