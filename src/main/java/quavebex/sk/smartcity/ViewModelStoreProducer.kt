/*
 * Function that returns the activity's ViewModelStore, read from the activity on each call.
 */
package quavebex.sk.smartcity

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

class ViewModelStoreProducer(private val activity: ComponentActivity): Function0<ViewModelStore> {
    override fun invoke(): ViewModelStore {
        return activity.viewModelStore
    }
}
