/*
 * Gives every Robolectric test one shared local backend and the helpers that drive the app's
 * screens. Robolectric records the intents an activity starts without opening them, so next waits
 * for and takes the next recorded one and start builds its target from it. Network replies arrive
 * in real time, so helpers wait with idleUntil rather than checking at once, and freshState resets
 * the backend's settings and SharedData before each test.
 */
package golden.khaiwal.xyz

import android.app.Activity
import android.content.Intent
import android.os.Looper.getMainLooper
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import dev.shreyaspatil.easyupipayment.EasyUpiPayment
import dev.shreyaspatil.easyupipayment.model.TransactionStatus
import backend.Backend
import golden.khaiwal.xyz.models.history.BettingHistoryDetails
import golden.khaiwal.xyz.models.history.TransectionHistory
import golden.khaiwal.xyz.services.admin.HistoryRepo
import golden.khaiwal.xyz.services.common.SharedData
import golden.khaiwal.xyz.utils.Constants
import golden.khaiwal.xyz.ui.add_fund.AddFundActivity
import golden.khaiwal.xyz.ui.login.LoginActivity
import golden.khaiwal.xyz.ui.registration.RegistrationActivity
import golden.khaiwal.xyz.ui.splash.SplashActivity
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/** One backend stand-in for the run: the app reads its address once, when Constants loads. */
object TestBackend {
    /**
     * Starts the server when TestBackend is first touched and sets its address as a system
     * property.
     */
    val backend: Backend = Backend().start().also { System.setProperty("backend.domain", "http://127.0.0.1:${it.port}/") }
    private var count = 0L
    /**
     * Ten digits starting with 7: the clock in ms modulo 100,000,000, times ten, plus the
     * counter's last digit, padded to nine. E.g. remainder 42 and counter 3 give 423, padded
     * "000000423", so "7000000423"; two calls match only in the same millisecond modulo
     * 100,000,000 with counters ten apart.
     */
    fun newMobile() = "7" + (System.currentTimeMillis() % 100_000_000 * 10 + count++ % 10).toString().padStart(9, '0')
}

@RunWith(RobolectricTestRunner::class)
abstract class AppTest {
    val backend get() = TestBackend.backend

    @Before
    fun freshState() {
        // Touching backend first starts TestBackend, so its address is set before the app code
        // called below runs.
        backend.newMemberStatus = "active"
        backend.appVersion = "2.1"
        backend.unavailable = false
        SharedData.clearData()
        SharedData.adminDetails = null
    }

    /** Runs the main looper, 100 ms of its clock at a time, until done() holds. */
    fun idleUntil(done: () -> Boolean) {
        // A real-time limit of ten seconds, after which check throws IllegalStateException with
        // "timed out".
        val end = System.currentTimeMillis() + 10_000
        while (!done()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(5)
        }
    }

    /** Runs the main looper for two seconds, time enough for the replies to calls already sent. */
    fun settle() {
        // Two seconds of real time, at 5 ms or more a pass, is at most 400 passes, so up to about
        // 40 seconds of looper time.
        val end = System.currentTimeMillis() + 2_000
        idleUntil { System.currentTimeMillis() > end }
    }

    inline fun <reified T : Activity> start(intent: Intent? = null): T =
        Robolectric.buildActivity(T::class.java, intent).setup().get()

    /** The next intent that [from] starts, checked to open [to] where one is given. */
    fun next(from: Activity, to: Class<*>? = null): Intent {
        idleUntil { shadowOf(from).peekNextStartedActivity() != null }
        // nextStartedActivity removes the intent it returns, so the next call sees the following
        // one.
        return shadowOf(from).nextStartedActivity.also { if (to != null) assertEquals(to.name, it.component?.className) }
    }

    fun type(activity: Activity, vararg fields: Pair<Int, String>) =
        fields.forEach { activity.findViewById<TextView>(it.first).text = it.second }

    fun click(activity: Activity, id: Int) = activity.findViewById<View>(id).performClick()

    fun text(activity: Activity, id: Int) = activity.findViewById<TextView>(id).text.toString()

    fun toast(): String? = ShadowToast.getTextOfLatestToast()

    /**
     * A new member, registered and logged in through the app's own screens, then started as the
     * launcher starts it, which loads the admin record and the profile.
     */
    fun member(status: String = "active", mobile: String = TestBackend.newMobile(), password: String = "secret"): MainActivity {
        backend.newMemberStatus = status
        val registration = start<RegistrationActivity>()
        type(registration, R.id.etName to "Test Member", R.id.etMobile to mobile, R.id.etPassword to password, R.id.etPasscode to "1234")
        click(registration, R.id.tvRegister)
        // Only a successful registration opens login here, so this waits for the server's answer.
        next(registration, LoginActivity::class.java)
        val login = start<LoginActivity>()
        type(login, R.id.etMobile to mobile, R.id.etPassword to password)
        click(login, R.id.tvLogin)
        next(login, MainActivity::class.java)
        // Replays a cold start so the saved login goes through the splash screen to the main
        // screen.
        next(start<SplashActivity>(), MainActivity::class.java)
        val main = start<MainActivity>()
        // Waits for the amount item, which the toolbar gets for inactive members too.
        idleUntil { main.findViewById<Toolbar>(R.id.toolbar).menu.findItem(R.id.action_amount) != null }
        return main
    }

    /** Points added through the add fund screen, with the payment stand-in told by this test to answer paid. */
    fun deposit(points: String) {
        EasyUpiPayment.testAnswer = TransactionStatus.SUCCESS
        val addFund = start<AddFundActivity>()
        type(addFund, R.id.etPoint to points)
        click(addFund, R.id.tvAddPoint)
        idleUntil { addFund.isFinishing }
        // Set back to failure so later payments in the same test are not paid by accident.
        EasyUpiPayment.testAnswer = TransactionStatus.FAILURE
    }

    fun row(list: RecyclerView, position: Int): View {
        idleUntil { list.findViewHolderForAdapterPosition(position) != null }
        return list.findViewHolderForAdapterPosition(position)!!.itemView
    }

    fun list(activity: Activity, id: Int) = activity.findViewById<RecyclerView>(id)

    /** The member's history of this type, as HistoryRepo hands it to the screens. */
    fun history(type: Constants.HistoryType, from: String = "", to: String = ""): List<TransectionHistory> {
        var result: List<TransectionHistory>? = null
        HistoryRepo.postHistoryDetails(type, SharedData.loginDetails?.member_id, from, to, object : HistoryRepo.ApiCallback {
            override fun bettingHistoryResponse(model: BettingHistoryDetails?, error: String) {
                // A null model becomes an empty list, which also ends the wait below.
                result = model?.let { HistoryRepo.historyList(type, it) }.orEmpty()
            }
        })
        idleUntil { result != null }
        return result!!
    }
}
