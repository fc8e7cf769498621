/*
 * Inflates each generated view binding class found in the compiled classes folder through its
 * static inflate method under Robolectric, so a layout that no longer fits its binding fails with
 * that binding's name.
 */
package quavebex.sk.smartcity.databinding

import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import androidx.test.core.app.ApplicationProvider
import androidx.viewbinding.ViewBinding
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import quavebex.sk.smartcity.R

@RunWith(RobolectricTestRunner::class)
class BindingsTest {
    @Test
    fun everyBindingInflatesItsLayoutAndFindsItsViews() {
        // The app theme wraps the context so that theme attributes used in the layouts resolve
        // during inflation.
        val inflater = LayoutInflater.from(ContextThemeWrapper(ApplicationProvider.getApplicationContext(), R.style.AppTheme))
        // The path is relative to the working directory. If the folder is missing, list() gives
        // null and the test fails at !!. Only files ending in Binding.class are kept, which leaves
        // out nested classes.
        val names = File("target/classes/quavebex/sk/smartcity/databinding").list()!!
            .filter { it.endsWith("Binding.class") }.map { it.removeSuffix(".class") }
        // Pins the number of bindings, so adding or removing a layout without updating this number
        // fails the test.
        assertEquals(175, names.size)
        for (name in names) {
            val inflate = Class.forName("quavebex.sk.smartcity.databinding.$name").getMethod("inflate", LayoutInflater::class.java)
            // bind() throws when a view it looks up is missing or of another type.
            try { inflate.invoke(null, inflater) as ViewBinding } catch (e: Exception) { throw AssertionError(name, e.cause ?: e) }
        }
    }
}
