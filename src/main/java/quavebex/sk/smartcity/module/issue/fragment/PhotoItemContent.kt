/*
 * Supplies the per-index composable for a lazy list of photos, drawing each one as a 100 dp square
 * card with rounded corners and a light grey border. The content lambda looks up the photo by
 * index and picks its image source: the URI when there is one, otherwise the file path. A photo
 * with neither emits nothing.
 */
package quavebex.sk.smartcity.module.issue.fragment

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp

import quavebex.sk.smartcity.model.Photo

import coil.compose.rememberAsyncImagePainter
import coil.compose.rememberImagePainter

/** Photo list item: a card with the photo, shown only when it has a URI or a file path */
class PhotoItemContent(
    private val items: List<Photo>
) {
    /**
     * Has the receiver and parameter shape of a lazy list item body. An index outside items throws
     * on the lookup.
     */
    val content: @Composable LazyItemScope.(index: Int) -> Unit = { index ->
        val photo: Photo? = items[index]
        if (photo?.photoUri != null || photo?.filePath != null) {
            // When both a URI and a file path are set, the URI wins.
            if (photo?.photoUri != null) {
                Card(
                    modifier = Modifier
                        .height(100.dp)
                        .width(100.dp).padding(10.dp),
                    shape = RoundedCornerShape(15.dp),
                    elevation = 5.dp,
                    border = BorderStroke(width = 1.dp, color = Color.LightGray),
                ) {
                    // FillBounds stretches the image to the 100 dp box without keeping its aspect
                    // ratio.
                    Image(
                        painter = rememberImagePainter(photo?.photoUri),
                        contentDescription = "",
                        modifier = Modifier
                            .height(100.dp)
                            .width(100.dp),
                        contentScale = ContentScale.FillBounds

                    )
                }
            } else {
                Card(
                    modifier = Modifier
                        .height(100.dp)
                        .width(100.dp).padding(10.dp),
                    shape = RoundedCornerShape(15.dp),
                    elevation = 5.dp,
                    border = BorderStroke(width = 1.dp, color = Color.LightGray),
                ) {
                    // The file-path branch loads through the async painter, with the same card and
                    // sizing as the URI branch.
                    Image(
                        painter = rememberAsyncImagePainter(photo?.filePath),
                        contentDescription = "",
                        modifier = Modifier
                            .height(100.dp)
                            .width(100.dp),
                        contentScale = ContentScale.FillBounds
                    )
                }
            }

        }

    }
}
