package quavebex.sk.smartcity

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin

/**
 * Robolectric runs every test class in one sandbox, and runs this (registered in
 * META-INF/services) before it sets up each test's application, while the last one's still stands.
 * The activities the last test launched are destroyed, as leaving the app does, so their windows
 * don't lay out again once their application is gone. A request the last test's app still had
 * under way can fail then too: Compose's test rule would report that against the next test, so its
 * catching of such failures (internal to Kotlin callers, hence the reflection) is turned off, and
 * the thread's handler prints them.
 */
class PreviousTestLeftovers : TestEnvironmentLifecyclePlugin {
    override fun onSetupApplicationState() {
        AppHost.closeActivities()
        Class.forName("kotlinx.coroutines.test.TestScopeKt")
            .getMethod("setCatchNonTestRelatedExceptions", Boolean::class.javaPrimitiveType).invoke(null, false)
    }
}
