/*
 * Starts OneSignal when the process starts, using the app id from the string resources.
 */
package golden.khaiwal.xyz

import android.app.Application
import com.onesignal.OneSignal

/**
 * Starts OneSignal before any screen reads the push subscription id.
 */
class App : Application() {
    override fun onCreate() {
        super.onCreate()
        OneSignal.initWithContext(this, getString(R.string.onesignal_app_id))
    }
}
