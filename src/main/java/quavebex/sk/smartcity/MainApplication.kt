/*
 * Application subclass: attachBaseContext installs MultiDex, and onCreate stores this instance in
 * both companion fields and enables vector drawables from resources for AppCompat. get casts an
 * activity's application to this class. Both fields stay null until onCreate has run.
 */
package quavebex.sk.smartcity

import android.app.Activity
import android.app.Application
import android.content.Context
import androidx.appcompat.app.AppCompatDelegate
import androidx.multidex.MultiDex

class MainApplication : Application() {
    companion object {
        var context: Context? = null
            private set
        var appApplication: MainApplication? = null
        operator fun get(activity: Activity): MainApplication {
            return activity.application as MainApplication
        }
    }

    override fun attachBaseContext(base: Context?) {
        super.attachBaseContext(base)
        MultiDex.install(this)
    }

    override fun onCreate() {
        super.onCreate()
        context = this
        appApplication = this

        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true)
    }
}
