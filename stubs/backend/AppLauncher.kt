// The start command's launcher (see README): runs the app under Robolectric, its host here, against the
// backend stand-in, from SplashActivity to the main screen, and prints what each screen shows.
package backend

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import golden.khaiwal.xyz.MainActivity
import golden.khaiwal.xyz.R
import golden.khaiwal.xyz.ui.login.LoginActivity
import golden.khaiwal.xyz.ui.registration.RegistrationActivity
import golden.khaiwal.xyz.ui.splash.SplashActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class AppLauncher {

    @Test
    fun launch() {
        val backend = Backend().start(Integer.getInteger("backend.port", 0))
        System.setProperty("backend.domain", "http://127.0.0.1:${backend.port}/")
        var intent = Intent(RuntimeEnvironment.getApplication(), SplashActivity::class.java)
        while (true) {
            @Suppress("UNCHECKED_CAST")
            val screen = Class.forName(intent.component!!.className) as Class<Activity>
            val activity = Robolectric.buildActivity(screen, intent).setup().get()
            repeat(20) { idle() }
            println("== ${screen.simpleName}\n" + texts(activity.window.decorView).joinToString("\n") { "   $it" })
            if (activity is MainActivity) break
            // A new install registers the demo member; the login screen logs it in.
            if (activity is RegistrationActivity) fill(activity, R.id.etName to "Demo Member", R.id.etPasscode to "1234")
            if (activity is RegistrationActivity || activity is LoginActivity) {
                fill(activity, R.id.etMobile to "9999900000", R.id.etPassword to "demo123")
                activity.findViewById<View>(if (activity is LoginActivity) R.id.tvLogin else R.id.tvRegister).performClick()
            }
            while (shadowOf(activity).peekNextStartedActivity() == null) idle()
            intent = shadowOf(activity).nextStartedActivity
        }
        backend.stop()
    }

    private fun idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        Thread.sleep(20)
    }

    private fun fill(activity: Activity, vararg fields: Pair<Int, String>) =
        fields.forEach { activity.findViewById<TextView>(it.first).text = it.second }

    private fun texts(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        view is TextView -> listOfNotNull((view.text.ifEmpty { view.hint })?.toString()?.takeIf { it.isNotBlank() })
        else -> emptyList()
    }
}
