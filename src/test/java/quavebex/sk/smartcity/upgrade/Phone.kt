package quavebex.sk.smartcity.upgrade

import android.app.Activity
import android.content.ContextWrapper
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.os.Looper
import android.view.View
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isDisplayed
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.performSemanticsAction
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.net.URL
import java.time.Duration
import javax.net.ssl.HttpsURLConnection
import org.json.JSONObject
import org.robolectric.Shadows.shadowOf
import quavebex.sk.smartcity.AppHost
import quavebex.sk.smartcity.R
import quavebex.sk.smartcity.tap

/** Runs the main looper with the phone's clock moving (the screens poll and delay), until [condition] holds. */
fun await(condition: () -> Boolean) = AppHost.waitUntil {
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
    condition()
}

/** The nodes [activity] shows (the rule also finds those of earlier tests' activities, which stay registered). */
fun on(activity: Activity) = SemanticsMatcher("shown by $activity") { node ->
    var context = (node.root as? ViewRootForTest)?.view?.context
    while (context is ContextWrapper && context !== activity) context = context.baseContext
    context === activity
}

/**
 * Taps the node [activity] shows with [text] as a user does: a half-open sheet pulled up and a
 * scrolling one scrolled until it is in view, then touched where it is displayed.
 */
fun ComposeTestRule.tap(activity: Activity, text: String) {
    waitForIdle()
    val node = onAllNodes(hasText(text) and on(activity))[0]
    generateSequence(node.fetchSemanticsNode().parent) { it.parent }.firstOrNull { SemanticsActions.Expand in it.config }?.let { sheet ->
        if (!node.isDisplayed()) onNode(SemanticsMatcher("the sheet") { it.id == sheet.id }).performSemanticsAction(SemanticsActions.Expand)
    }
    node.tap()
}

/** The item view of [position] in [list], scrolled to and laid out. */
fun row(list: RecyclerView, position: Int): View {
    list.scrollToPosition(position)
    await { list.findViewHolderForAdapterPosition(position) != null }
    return list.findViewHolderForAdapterPosition(position)!!.itemView
}

/** The phone's gallery app: it answers the app's ACTION_PICK with a new JPEG the content resolver serves. */
object Gallery {
    private var picked = 0

    /** Taps the gallery row of the picker dialog [owner] shows and picks a new image. */
    fun pick(activity: Activity, owner: Fragment): Uri {
        await { owner.childFragmentManager.findFragmentByTag("imagePickerDialog") is DialogFragment }
        val dialog = owner.childFragmentManager.findFragmentByTag("imagePickerDialog") as DialogFragment
        row(dialog.requireView().findViewById(R.id.recyclerView), 1).tap()
        val request = shadowOf(activity).nextStartedActivityForResult
        check(request.intent.action == Intent.ACTION_PICK) { "no gallery pick: ${request.intent}" }
        val uri = Uri.parse("content://media/external/images/media/${++picked}")
        val image = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.GRAY) }
        val jpeg = ByteArrayOutputStream().also { image.compress(Bitmap.CompressFormat.JPEG, 90, it) }.toByteArray()
        shadowOf(activity.contentResolver).registerInputStreamSupplier(uri) { ByteArrayInputStream(jpeg) }
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, Intent().setData(uri))
        await { true }
        return uri
    }
}

/** The signed-in user's account as the stand-in server holds it, read with the app's token. */
object Account {
    fun onServer(): JSONObject {
        val connection = URL("${AppHost.server.address}/api/account").openConnection() as HttpsURLConnection
        connection.setRequestProperty("Authorization", "Bearer " + AppHost.preferences.getString("accessToken", ""))
        return JSONObject(connection.inputStream.bufferedReader().readText())
    }

    /** Type to state of each document. */
    fun documents(): Map<String, String> = onServer().getJSONArray("documents").let { list ->
        (0 until list.length()).associate { list.getJSONObject(it).getString("type") to list.getJSONObject(it).getString("state") }
    }
}
