package quavebex.sk.smartcity.upgrade

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.net.URL
import javax.net.ssl.HttpsURLConnection
import org.json.JSONObject
import org.robolectric.Shadows.shadowOf
import quavebex.sk.smartcity.AppHost
import quavebex.sk.smartcity.R

/** The phone's side of taking a photo: the app's own picker dialog, and a gallery app that answers ACTION_PICK. */
object Device {
    private var picked = 0

    /** Taps the gallery row of the picker dialog [owner] shows, and answers the pick with a new image. */
    fun pickFromGallery(activity: Activity, owner: Fragment) {
        AppHost.waitUntil { owner.childFragmentManager.findFragmentByTag("imagePickerDialog") is DialogFragment }
        val dialog = owner.childFragmentManager.findFragmentByTag("imagePickerDialog") as DialogFragment
        val rows = dialog.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        AppHost.waitUntil { rows.findViewHolderForAdapterPosition(1) != null }
        rows.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        val request = shadowOf(activity).nextStartedActivityForResult
        check(request.intent.action == Intent.ACTION_PICK) { "no gallery pick: ${request.intent}" }
        val uri = Uri.parse("content://media/external/images/media/${++picked}")
        val image = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.GRAY) }
        val jpeg = ByteArrayOutputStream().also { image.compress(Bitmap.CompressFormat.JPEG, 90, it) }.toByteArray()
        shadowOf(activity.contentResolver).registerInputStreamSupplier(uri) { ByteArrayInputStream(jpeg) }
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, Intent().setData(uri))
        AppHost.waitUntil { true }
    }

    /** The signed-in user's account as the server holds it. */
    fun account(): JSONObject {
        val connection = URL("${AppHost.server.address}/api/account").openConnection() as HttpsURLConnection
        connection.setRequestProperty("Authorization", "Bearer " + AppHost.preferences.getString("accessToken", ""))
        return JSONObject(connection.inputStream.bufferedReader().readText())
    }

    /** (type, state) of each document of the signed-in user. */
    fun documents(): List<Pair<String, String>> = account().getJSONArray("documents").let { list ->
        (0 until list.length()).map { list.getJSONObject(it).getString("type") to list.getJSONObject(it).getString("state") }
    }
}
