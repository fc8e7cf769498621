// Part of the device stand-ins under Robolectric (see MapStandIn.kt): state of the phone's Google
// services that must not leak from one test into the next.
package stubs.device

import android.app.Application
import org.robolectric.RuntimeEnvironment

/**
 * A value that lives as long as one Robolectric application, that is one test or one start: the
 * first use under a new application makes it afresh, so callbacks of an earlier test's fragments
 * are never called again.
 */
internal class PerApplication<T : Any>(private val fresh: () -> T) {
    private var application: Application? = null
    private lateinit var value: T

    @Synchronized
    fun get(): T {
        val current = RuntimeEnvironment.getApplication()
        if (current !== application) {
            application = current
            value = fresh()
        }
        return value
    }
}
