/*
 * Downloads an image for every asset of every brand on a background thread and decodes each one
 * into a map of bitmaps. Keys are built from the brand id and asset type, plus the device type and
 * model when they are present. When the task finishes, the map, or null if any download failed,
 * goes to the activity's setBitmaps. The activity is held weakly, so the task does not keep it in
 * memory.
 */
package quavebex.sk.smartcity.networking.task.get

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.AsyncTask

import quavebex.sk.smartcity.MainActivity
import quavebex.sk.smartcity.model.DeviceBrands

import java.io.IOException
import java.lang.ref.WeakReference
import java.net.HttpURLConnection
import java.net.URL

class DownloadImageAsyncTask(activity: MainActivity, myBrands: ArrayList<DeviceBrands>?)
    : AsyncTask<String, Int, HashMap<String, Bitmap>> () {

    /**
     * The activity is read only in onPostExecute; get() returns null once the activity has been
     * collected, and then the result is dropped.
     */
    private val activityReference = WeakReference(activity)
    val brands = myBrands

    val bitmaps = hashMapOf<String, Bitmap>()

    /**
     * Downloads image from server.
     */
    override fun doInBackground(vararg params: String?): HashMap<String, Bitmap>? {
        try {
            // Requires the brands list and each brand's assets list to be non-null.
            for (i in 0 until brands!!.size) {
                for (j in 0 until brands[i].assets!!.size) { // download assets for devices
                    val imagePath = brands[i].assets!![j].path
                    val url = URL(imagePath)
                    val connection = url.openConnection() as HttpURLConnection
                    try {
                    connection.doInput = true
                    connection.connect()
                    val `is` = connection.inputStream
                    try {
                    // A response code from 400 to 500 ends the whole task with null, and bitmaps
                    // already decoded are never delivered.
                    if (connection.responseCode >= 400 && connection.responseCode < 501)
                        return null // Error
                    else {
                        // The device type is checked before the model, so a model without a device
                        // type still gets the short key. For brand 5 and type "logo", the keys are
                        // "5_logo", "5_logo_scooter" or "5_logo_scooter_x". An identical key from
                        // a later asset overwrites the earlier bitmap.
                        if (brands[i].assets!![j].deviceType == null) {
                            bitmaps[brands[i].id.toString() + "_" + brands[i].assets!![j].type] =
                                    BitmapFactory.decodeStream(`is`)
                        } else if (brands[i].assets!![j].deviceTypeModel != null) {
                            bitmaps[brands[i].id.toString() + "_" + brands[i].assets!![j].type + "_" +
                                    brands[i].assets!![j].deviceType + "_" +
                                    brands[i].assets!![j].deviceTypeModel] =
                                    BitmapFactory.decodeStream(`is`)
                        } else {
                            bitmaps[brands[i].id.toString() + "_" + brands[i].assets!![j].type + "_" +
                                    brands[i].assets!![j].deviceType] =
                                    BitmapFactory.decodeStream(`is`)
                        }
                    }
                    } finally {
                        `is`.close()
                    }
                    } finally {
                        connection.disconnect()
                    }
                }
            }
        } catch (e: IOException) {
            // Any I/O failure on any asset discards all results.
            println(e)
            return null
        }

        return bitmaps
    }

    override fun onPostExecute(result: HashMap<String, Bitmap>?) {
        activityReference.get()?.setBitmaps(result as HashMap<String, Bitmap?>?)
    }
}
