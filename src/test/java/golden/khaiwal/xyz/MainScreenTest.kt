/*
 * Checks the main screen after member(): drawer and toolbar items for active and inactive members,
 * the home banners, markets and buttons, and how home behaves when the profile call fails, the
 * server is down, or the user leaves before replies arrive.
 */
package golden.khaiwal.xyz

import android.content.Context
import android.os.Vibrator
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.navigation.NavigationView
import golden.khaiwal.xyz.models.login.LoginDetails
import golden.khaiwal.xyz.services.common.SharedData
import golden.khaiwal.xyz.ui.add_fund.AddFundActivity
import golden.khaiwal.xyz.ui.enquiry.EnquiryActivity
import golden.khaiwal.xyz.ui.game_rates.GameRatesActivity
import golden.khaiwal.xyz.ui.history.HistoryFragment
import golden.khaiwal.xyz.ui.my_wallet.MyWalletActivity
import golden.khaiwal.xyz.ui.notification.NotificaionActivity
import golden.khaiwal.xyz.ui.profile.ProfileActivity
import golden.khaiwal.xyz.ui.starline.SpecialGameActivity
import golden.khaiwal.xyz.ui.web.WebActivity
import golden.khaiwal.xyz.ui.withdraw.WithdrawActivity
import golden.khaiwal.xyz.utils.Constants
import org.imaginativeworld.whynotimagecarousel.ImageCarousel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

class MainScreenTest : AppTest() {

    private fun drawer(main: MainActivity) = main.findViewById<NavigationView>(R.id.nav_view).menu

    @Test
    fun activeMemberGetsFullMenusAndEachItemOpensItsScreen() {
        val main = member()
        assertEquals(View.VISIBLE, main.findViewById<BottomNavigationView>(R.id.bottomNavigationView).visibility)
        val opens = mapOf(
            R.id.nav_profile to ProfileActivity::class.java, R.id.nav_add_fund to AddFundActivity::class.java,
            R.id.nav_with_fund to WithdrawActivity::class.java, R.id.nav_enquiry to EnquiryActivity::class.java,
            R.id.nav_rate to GameRatesActivity::class.java, R.id.nav_privacy_policy to WebActivity::class.java
        )
        opens.forEach { (item, screen) ->
            main.onNavigationItemSelected(drawer(main).findItem(item))
            // Takes this item's intent before the next item is tapped, so each check sees its own
            // screen.
            next(main, screen)
        }
        // Win history swaps in a fragment rather than opening a screen, so it is checked through
        // the fragment manager and SharedData.
        main.onNavigationItemSelected(drawer(main).findItem(R.id.nav_win_history))
        idleUntil { main.supportFragmentManager.fragments.any { it is HistoryFragment } }
        assertEquals(Constants.HistoryType.WIN, SharedData.selectedHistoryType)
        val toolbar = main.findViewById<Toolbar>(R.id.toolbar)
        toolbar.menu.performIdentifierAction(R.id.action_wallet, 0)
        next(main, MyWalletActivity::class.java)
        toolbar.menu.performIdentifierAction(R.id.action_notification, 0)
        next(main, NotificaionActivity::class.java)
        main.onBackPressedDispatcher.onBackPressed()
        // Back on the main screen asks for confirmation in a dialog instead of closing.
        assertTrue((ShadowDialog.getLatestDialog() as AlertDialog).isShowing)
    }

    @Test
    fun inactiveMemberGetsNoMoneyMenusNorBottomBar() {
        val main = member(status = "inactive")
        // Inactive members lose the money items: the drawer's add fund entry, the bottom bar, the
        // wallet action and the card view.
        assertNull(drawer(main).findItem(R.id.nav_add_fund))
        assertEquals(View.GONE, main.findViewById<BottomNavigationView>(R.id.bottomNavigationView).visibility)
        assertNull(main.findViewById<Toolbar>(R.id.toolbar).menu.findItem(R.id.action_wallet))
        assertEquals(View.GONE, main.findViewById<View>(R.id.cardView).visibility)
    }

    @Test
    fun homeOpensBannersMarketsAndItsButtons() {
        val main = member()
        val markets = main.findViewById<RecyclerView>(R.id.listMarket)
        row(markets, 1).performClick()
        assertTrue(shadowOf(main.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator).isVibrating)
        main.findViewById<ImageCarousel>(R.id.carousel).performClick()
        // A banner tap is recorded as a view intent with the page address as its data.
        assertEquals("https://backend.example/offers", next(main).dataString)
        assertEquals("9000000000", main.findViewById<TextView>(R.id.tv1).text.toString())
        main.findViewById<View>(R.id.ll1).performClick()
        // The number shown in tv1, prefixed as Utilities.openWhatsapp does it.
        assertEquals("http://api.whatsapp.com/send?phone=+919000000000", next(main).dataString)
        main.findViewById<View>(R.id.ll4).performClick()
        assertEquals("https://backend.example/payment-proof", next(main).dataString)
        main.findViewById<View>(R.id.ll3).performClick()
        next(main, SpecialGameActivity::class.java)
        // The third button opens the special game screen set to the Delhi type.
        assertEquals(Constants.SpecialGameType.DELHI, SharedData.specialGameType)
    }

    @Test
    fun homeListsNoMarketsWhenTheProfileCallFails() {
        // A login for a member id the backend is not expected to know, set directly so no screens
        // run first.
        SharedData.loginDetails = LoginDetails("99999", "Nobody", "7000000000", "", "success")
        val main = start<MainActivity>()
        idleUntil { SharedData.adminDetails != null }
        // The profile reply comes next; a market list would follow it within this time.
        settle()
        // No adapter means the market list was never filled.
        assertNull(main.findViewById<RecyclerView>(R.id.listMarket).adapter)
        assertEquals("Golden Khaiwal", main.findViewById<Toolbar>(R.id.toolbar).title.toString())
    }

    @Test
    fun homeWithTheServerDownKeepsTheProfile() {
        member()
        // Set after member() so only the new main screen's calls fail.
        backend.unavailable = true
        start<MainActivity>()
        settle()
        // The failed calls must leave the profile loaded earlier in place.
        assertEquals("active", SharedData.profileDetails?.member_status)
    }

    @Test
    fun leavingHomeBeforeItsRepliesArriveKeepsTheAppRunning() {
        val main = member()
        val tabs = main.findViewById<BottomNavigationView>(R.id.bottomNavigationView)
        tabs.selectedItemId = R.id.tab_home
        // Runs the pending fragment swap now, so home is really shown before the next tab replaces
        // it.
        main.supportFragmentManager.executePendingTransactions()
        tabs.selectedItemId = R.id.tab_statement
        main.supportFragmentManager.executePendingTransactions()
        // Lets the home fragment's replies arrive after it is gone; the check is that the app
        // survives and the statement tab stays.
        settle()
        assertTrue(main.supportFragmentManager.fragments.any { it is HistoryFragment })
    }

    @Test
    fun helpWithNoLinkNorAppToOpenItSaysSo() {
        val main = member()
        SharedData.adminDetails = null
        // Makes Robolectric throw ActivityNotFoundException when no activity matches a started
        // intent.
        shadowOf(main.application).checkActivities(true)
        main.onNavigationItemSelected(drawer(main).findItem(R.id.nav_help))
        // The text Utilities.openLink toasts when startActivity throws.
        assertEquals("No app can open this link", toast())
    }
}
