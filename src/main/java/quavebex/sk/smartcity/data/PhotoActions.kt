/*
 * Builds the list of photo sources offered to the user, camera first and gallery second, each
 * pairing an icon drawable with a localized label. Code that maps a picked position back to an
 * action relies on that order. Each call returns a new list.
 */
package quavebex.sk.smartcity.data

import android.content.Context
import quavebex.sk.smartcity.R
import quavebex.sk.smartcity.model.PhotoAction

class PhotoActions {

    companion object {

        fun newInstance(context: Context): ArrayList<PhotoAction>{
            val photoActions = ArrayList<PhotoAction>(2)
            val labelCamera = context.getString(R.string.dialog_camera_my_account)
            photoActions.add(PhotoAction(R.drawable.ic_camera_gray, labelCamera))
            val labelGallery = context.getString(R.string.dialog_gallery_my_account)
            photoActions.add(PhotoAction(R.drawable.ic_gallery, labelGallery))
            return photoActions
        }
    }
}
