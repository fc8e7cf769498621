package quavebex.sk.smartcity.util

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri

import java.io.File
import java.io.FileOutputStream

/**
 * Keeps downloaded brand images as PNG files in the app's cache directory, one file per picture
 * name, e.g. "7_logo_circle".
 */
class CacheUtils {

    /**
     * Writes the bitmap under fileName, replacing an earlier file of that name.
     */
    fun saveImgToCache(bitmap: Bitmap, fileName: String, context: Context) {
        val file = File(context.cacheDir, fileName)
        FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    /**
     * Null when no file of that name is cached.
     */
    fun getUriByFileName(fileName: String, context: Context): Uri? {
        val file = File(context.cacheDir, fileName)
        return if (file.exists()) Uri.fromFile(file) else null
    }
}
