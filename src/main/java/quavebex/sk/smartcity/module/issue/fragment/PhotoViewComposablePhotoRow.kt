/*
 * Renders each photo of an optional list as one item of a lazy row, showing it through ImageView
 * by its URI.
 */
package quavebex.sk.smartcity.module.issue.fragment

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import quavebex.sk.smartcity.model.Photo
import kotlin.jvm.internal.Lambda

private class PhotoViewComposablePhotoRow(
    private val photos: List<Photo>?
) : Lambda<Unit>(1), Function1<LazyListScope, Unit> {

    override fun invoke(lazyRow: LazyListScope) {
        if (photos != null) {
            lazyRow.items(
                items = photos
            ) {
                // A photo whose URI is null is passed an empty string instead.
                ImageView(uri = it.photoUri ?: "")
            }
        }
    }

}
