// Stand-in for Firebase Cloud Messaging (firebase-messaging 24.1.0) under Robolectric, the phone of
// the tests and the start. Without Google Play services and google-services.json no FirebaseApp
// exists, so this shadow (registered in src/test/resources/robolectric.properties) answers
// FirebaseMessaging.getInstance().token from a setting: -Ddevice.fcmToken=..., else a token made
// for the installation; a test sets it with MessagingToken.value = "...".
package stubs.device

import com.google.android.datatransport.TransportFactory
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.FirebaseApp
import com.google.firebase.events.Subscriber
import com.google.firebase.iid.internal.FirebaseInstanceIdInternal
import com.google.firebase.inject.Provider
import com.google.firebase.messaging.FirebaseMessaging
import org.robolectric.annotation.ClassName
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import java.util.UUID
import java.util.concurrent.Executor

object MessagingToken {
    private class State {
        var value = System.getProperty("device.fcmToken") ?: "installation-" + UUID.randomUUID()
    }

    private val state = PerApplication(::State)

    /** The registration token FirebaseMessaging hands out. */
    var value: String
        get() = state.get().value
        set(token) {
            state.get().value = token
        }
}

@Implements(FirebaseMessaging::class)
class ShadowFirebaseMessaging {
    /** The instance has nothing of the real one's Firebase plumbing to set up. */
    @Implementation
    fun __constructor__(
        app: FirebaseApp?, iid: FirebaseInstanceIdInternal?, transportFactory: Provider<TransportFactory>?, subscriber: Subscriber?,
        @ClassName("com.google.firebase.messaging.Metadata") metadata: Any?,
        @ClassName("com.google.firebase.messaging.GmsRpc") gmsRpc: Any?,
        taskExecutor: Executor?, initExecutor: Executor?, fileExecutor: Executor?,
    ) {}

    @Implementation
    fun getToken(): Task<String> = Tasks.forResult(MessagingToken.value)

    companion object {
        private val messaging by lazy {
            FirebaseMessaging::class.java.declaredConstructors.single { it.parameterCount == 9 }
                .apply { isAccessible = true }.newInstance(*arrayOfNulls(9)) as FirebaseMessaging
        }

        @JvmStatic
        @Implementation
        fun getInstance(): FirebaseMessaging = messaging
    }
}
