package quavebex.sk.smartcity

import android.graphics.Bitmap

fun MainActivity.setBitmaps(bitmapsByPictures: HashMap<String, Bitmap>?) {
    val sharedPreferencesCreatedAt = sharedPreferences.getStringSet("CREATED_AT", null)
    // Without stored or current timestamps, only pictures missing from the cache are written and
    // existing files are kept.
    if (sharedPreferencesCreatedAt == null || createdAt == null) {
        bitmapsByPictures?.forEach { (picture, bitmap) ->
            //if cache does not contain file
            if (cache.getUriByFileName(picture, applicationContext) == null) {
                cache.saveImgToCache(bitmap, picture, applicationContext)
            }
        }
    } else {
        var isDifferent = false
        if (!bitmapsByPictures.isNullOrEmpty()) {
            val tmpSharedPreferencesCreatedAt = sharedPreferencesCreatedAt.toList()
            // Timestamps are compared regardless of order. One mismatch rewrites every picture.
            isDifferent = tmpSharedPreferencesCreatedAt.size != createdAt!!.toSet().size
            for (i in createdAt!!.indices) {
                if (!sharedPreferencesCreatedAt.contains(createdAt!![i])) {
                    isDifferent = true
                    break
                }
            }
            if (isDifferent) {
                bitmapsByPictures.forEach { (picture, bitmap) ->
                    cache.saveImgToCache(bitmap, picture, applicationContext)
                }
                createdAtSet!!.clear()
            }
        }
    }
}
