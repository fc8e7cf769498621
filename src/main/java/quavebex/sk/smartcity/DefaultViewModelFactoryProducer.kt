/*
 * Function that returns the activity's default ViewModelProvider.Factory, read from the activity
 * each time it is invoked.
 */
package quavebex.sk.smartcity

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

class DefaultViewModelFactoryProducer(private val activity: ComponentActivity):
    Function0<ViewModelProvider.Factory> {
    override fun invoke(): ViewModelProvider.Factory {
        return activity.defaultViewModelProviderFactory
    }
}
