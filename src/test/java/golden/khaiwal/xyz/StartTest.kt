/*
 * Checks where SplashActivity leads for a new install, for a logged-in flag alone, for a server
 * that is down and for a server reporting another app version. It also checks what the main screen
 * and the update screen then show.
 */
package golden.khaiwal.xyz

import android.widget.TextView
import com.google.android.material.navigation.NavigationView
import golden.khaiwal.xyz.services.common.SharedData
import golden.khaiwal.xyz.services.common.SharedPrefs
import golden.khaiwal.xyz.ui.app_update.AppUpdateActivity
import golden.khaiwal.xyz.ui.registration.RegistrationActivity
import golden.khaiwal.xyz.ui.splash.SplashActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment

class StartTest : AppTest() {

    @Test
    fun newInstallOpensRegistration() {
        next(start<SplashActivity>(), RegistrationActivity::class.java)
    }

    @Test
    fun loggedInFlagWithoutLoginDetailsOpensRegistration() {
        // The flag alone is not enough: without stored login details, the splash still sends the
        // user to registration.
        SharedPrefs.setData(RuntimeEnvironment.getApplication(), "keyIsLoggedIn", "1")
        next(start<SplashActivity>(), RegistrationActivity::class.java)
    }

    @Test
    fun startWithTheServerDownKeepsTheProfile() {
        member()
        // With every call failing, the splash still reaches the main screen, and the profile set
        // up by member() stays in place instead of being cleared.
        backend.unavailable = true
        next(start<SplashActivity>(), MainActivity::class.java)
        assertEquals("active", SharedData.profileDetails?.member_status)
    }

    @Test
    fun loggedInMemberReachesMainWithServerBalance() {
        val main = member()
        // The toolbar wallet item shows the currency string followed by the balance the server
        // reports, which is zero for a new member.
        assertEquals(main.getString(R.string.rs) + "0", MainActivity.wallet.title.toString())
        val header = main.findViewById<NavigationView>(R.id.nav_view).getHeaderView(0)
        assertEquals("Test Member", header.findViewById<TextView>(R.id.tvName).text.toString())
    }

    @Test
    fun otherServerVersionOpensUpdateScreen() {
        backend.appVersion = "2.2"
        next(start<SplashActivity>(), AppUpdateActivity::class.java)
        // The update screen is started again on its own so its buttons can be tested. Download is
        // expected to open the update link, and exit to finish the screen.
        val update = start<AppUpdateActivity>()
        click(update, R.id.tvDownload)
        assertEquals("https://backend.example/app/latest.apk", next(update).dataString)
        click(update, R.id.tvExit)
        assertTrue(update.isFinishing)
    }
}
