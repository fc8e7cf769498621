/*
 * Holds a photo as a file path, a Uri or both; getPhotoUriG prefers the file path, turning it into
 * a file Uri, and returns null when neither is set.
 */
package quavebex.sk.smartcity.model

import android.net.Uri
import java.io.File

class Photo(val filePath: String?, val photoUri: Uri?) {
    fun hasFilePath() = filePath != null
    fun hasPhotoUri() = photoUri != null

    fun getPhotoUriG(): Uri? {
        if (filePath != null) {
            return Uri.fromFile(File(filePath))
        }

        if (photoUri != null) {
            return photoUri
        }

        return null
    }
}
