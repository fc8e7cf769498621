/*
 * Writes downloaded pictures into the cache under their picture names, reading "CREATED_AT" from
 * the activity's own preference file. With no stored set, only pictures the cache does not yet
 * hold are written. Otherwise a non-empty map is checked against the activity's createdAt list; on
 * a mismatch the pictures are written and createdAtSet is emptied.
 */
package quavebex.sk.smartcity

import android.graphics.Bitmap

fun MainActivity.setBitmaps(bitmapsByPictures: HashMap<String, Bitmap>?) {
    val sharedPreferencesCreatedAt = sharedPreferences.getStringSet("CREATED_AT", null)
    if (sharedPreferencesCreatedAt == null || createdAt == null) {
        bitmapsByPictures?.forEach { (picture, bitmap) ->
            //if cache does not contain file
            if (cache.getUriByFileName(picture, applicationContext) == null) {
                cache.saveImgToCache(bitmap, picture, applicationContext)
            }
        }
    } else {
        if (!bitmapsByPictures.isNullOrEmpty()) {
            // Timestamps are compared as sets, regardless of order. One mismatch rewrites every
            // picture.
            if (sharedPreferencesCreatedAt != createdAt.toSet()) {
                bitmapsByPictures.forEach { (picture, bitmap) ->
                    cache.saveImgToCache(bitmap, picture, applicationContext)
                }
                createdAtSet!!.clear()
            }
        }
    }
}
