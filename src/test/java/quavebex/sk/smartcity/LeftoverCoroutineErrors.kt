package quavebex.sk.smartcity

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin

/**
 * Robolectric runs every test class in one sandbox, so a request an earlier test's app still had
 * under way can fail once its application is gone. Compose's test rule would report that failure
 * against the next test; set before the first rule runs, this leaves it to the thread's handler,
 * which prints it. The switch is internal to Kotlin callers, hence the reflection. Registered in
 * META-INF/services.
 */
class LeftoverCoroutineErrors : TestEnvironmentLifecyclePlugin {
    override fun onSetupApplicationState() {
        Class.forName("kotlinx.coroutines.test.TestScopeKt")
            .getMethod("setCatchNonTestRelatedExceptions", Boolean::class.javaPrimitiveType).invoke(null, false)
    }
}
