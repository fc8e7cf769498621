package quavebex.sk.smartcity

import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.recyclerview.widget.RecyclerView
import java.io.File
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * The README's start command: starts the stand-in server, launches LoginActivity under Robolectric
 * as the launcher does, follows the app to the dashboard and writes what the screen shows to
 * target/start.png. Not part of the test suite (its name doesn't end in Test).
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class Start {
    @Test
    fun start() {
        AppHost.signedIn()
        val main = AppHost.launch()
        val list = AppHost.content(main)!!.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        AppHost.waitUntil { (list.adapter?.itemCount ?: 0) > 0 }
        val screen = main.window.decorView
        val bitmap = Bitmap.createBitmap(screen.width, screen.height, Bitmap.Config.ARGB_8888)
        screen.draw(Canvas(bitmap))
        val file = File("target/start.png")
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Dashboard of ${AppHost.server.address}: ${main.categories!!.visibleCategories.map { it.name }}; screenshot: $file")
    }
}
