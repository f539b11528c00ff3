/*
 * Drives the account screens against the local test backend: registration and its checks, login
 * and the flags it saves, password change, and the profile with logout. Each test builds screens
 * with start, enters text with type and follows the intents they fire with next, so every screen
 * is started by hand rather than by the app.
 */
package golden.khaiwal.xyz

import android.content.Context
import androidx.appcompat.app.AlertDialog
import android.content.DialogInterface
import com.google.android.material.navigation.NavigationView
import golden.khaiwal.xyz.services.common.SharedData
import golden.khaiwal.xyz.services.common.SharedPrefs
import golden.khaiwal.xyz.ui.change_password.ChangePasswordActivity
import golden.khaiwal.xyz.ui.forget_password.ForgetPasswordActivity
import golden.khaiwal.xyz.ui.login.LoginActivity
import golden.khaiwal.xyz.ui.profile.ProfileActivity
import golden.khaiwal.xyz.ui.registration.RegistrationActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog

class AccountTest : AppTest() {

    private val context: Context get() = RuntimeEnvironment.getApplication()

    @Test
    fun registrationRefusesEmptyAndTakenFields() {
        val registration = start<RegistrationActivity>()
        type(registration, R.id.etName to "A", R.id.etMobile to "9000000001", R.id.etPassword to "pw")
        click(registration, R.id.tvRegister)
        // Read without idling, since the empty-field check runs on the device before any request.
        assertEquals("Please enter Passcode", toast())
        type(registration, R.id.etPasscode to "1234")
        click(registration, R.id.tvRegister)
        // The backend is expected to hold this mobile already, so registration fails and stays on
        // the form.
        idleUntil { toast() == "Mobile number already registered" }
        click(registration, R.id.tvLogin)
        next(registration, LoginActivity::class.java)
    }

    @Test
    fun loginStoresWhatTheStartReadsAndRefusesAWrongPassword() {
        val mobile = TestBackend.newMobile()
        member(mobile = mobile)
        // member() has logged in through the screens, so these are the saved values the launcher
        // reads.
        assertEquals("1", SharedPrefs.getData(context, "keyIsLoggedIn"))
        assertTrue(SharedPrefs.getData(context, "keyLoginDetails").contains(mobile))
        val login = start<LoginActivity>()
        type(login, R.id.etMobile to mobile, R.id.etPassword to "wrong")
        click(login, R.id.tvLogin)
        idleUntil { toast() == "Invalid mobile number or password" }
        click(login, R.id.tvForgot)
        next(login, ForgetPasswordActivity::class.java)
        // Not the member's own number, which newMobile always starts with 7.
        assertEquals("Mo: 9000000000", text(start<ForgetPasswordActivity>(), R.id.tvMobile))
    }

    @Test
    fun changedPasswordIsTheNextLogin() {
        val mobile = TestBackend.newMobile()
        member(mobile = mobile)
        val screen = start<ChangePasswordActivity>()
        type(screen, R.id.etOldPass to "secret", R.id.etNewPass to "better", R.id.etConfirm to "other")
        click(screen, R.id.tvSubmit)
        // Shown at once, before any request, when the confirmation differs.
        assertEquals("Both passwords not matching", toast())
        type(screen, R.id.etConfirm to "better")
        click(screen, R.id.tvSubmit)
        // The screen finishing is taken as the change being done.
        idleUntil { screen.isFinishing }
        val login = start<LoginActivity>()
        type(login, R.id.etMobile to mobile, R.id.etPassword to "better")
        click(login, R.id.tvLogin)
        next(login, MainActivity::class.java)
    }

    @Test
    fun profileShowsTheMemberAndLogoutForgetsIt() {
        val main = member()
        val details = text(start<ProfileActivity>(), R.id.tvDetails)
        assertTrue(details, details.contains("Name: Test Member") && details.contains("Status: active"))
        val navView = main.findViewById<NavigationView>(R.id.nav_view)
        // Logout asks first; the dialog's positive button on the next line confirms it.
        main.onNavigationItemSelected(navView.menu.findItem(R.id.nav_logout))
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        next(main, LoginActivity::class.java)
        assertEquals("", SharedPrefs.getData(context, "keyIsLoggedIn"))
        // Logout must clear both the saved flag and the in-memory login.
        assertEquals(null, SharedData.loginDetails)
    }
}
