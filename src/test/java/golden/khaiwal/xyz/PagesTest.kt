/*
 * Drives the history, rates, notification, notice-board, enquiry, web and chart screens through
 * Robolectric and checks what each one shows. Each test first sets up a logged-in member with the
 * shared helpers and creates the records it needs, and only then opens the screen, because the
 * screens load their lists asynchronously. Waits use idleUntil on a condition rather than a fixed
 * number of looper turns. That way a fragment or list is checked only once it has been attached or
 * filled.
 */
package golden.khaiwal.xyz

import android.content.Intent
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.google.android.material.navigation.NavigationView
import golden.khaiwal.xyz.models.game.BetPayload
import golden.khaiwal.xyz.models.game.OpenGameDetails
import golden.khaiwal.xyz.services.admin.OpenGameRepo
import golden.khaiwal.xyz.services.common.SharedData
import golden.khaiwal.xyz.services.starline.OpenStarlineGameRepo
import golden.khaiwal.xyz.ui.enquiry.EnquiryActivity
import golden.khaiwal.xyz.ui.game_rates.GameRatesActivity
import golden.khaiwal.xyz.ui.history.HistoryFragment
import golden.khaiwal.xyz.ui.notice_board.NoticeBoardFragment
import golden.khaiwal.xyz.ui.notification.NotificaionActivity
import golden.khaiwal.xyz.ui.result_chart.ResultChartActivity
import golden.khaiwal.xyz.ui.web.WebActivity
import golden.khaiwal.xyz.utils.Constants.HistoryType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import java.time.LocalDate

class PagesTest : AppTest() {

    @Test
    fun eachHistoryTypeListsItsOwnRecords() {
        val main = member()
        deposit("100")
        var replies = 0
        // Builds the JSON bet body for one market: a single 10-point SingleDigit bet on the given
        // number, under the logged-in member's id. loginDetails must already be set by member(),
        // or the !! throws.
        val payload = { market: String, number: String -> SharedData.gson.toJson(
            BetPayload(SharedData.loginDetails!!.member_id!!, market, "", listOf(BetPayload.Bet(1, "SingleDigit", number, "10")))) }
        // Both bids go straight through the repositories rather than through the bid screens.
        // Their 20 points together fit inside the 100 deposited above.
        OpenGameRepo.postDelhiGameDetails(payload("11", "4"), object : OpenGameRepo.ApiCallback {
            // The reply is counted whether or not error is set, so the wait below ends even if a
            // bid fails. The count check afterwards then catches such a failure.
            override fun openGameResponse(model: OpenGameDetails?, error: String) { replies++ }
        })
        OpenStarlineGameRepo.postStarlineGameDetails(payload("21", "6"), object : OpenStarlineGameRepo.ApiCallback {
            override fun openStarlineGameResponse(model: OpenGameDetails?, error: String) { replies++ }
        })
        idleUntil { replies == 2 }
        // ISO yyyy-MM-dd text, the same text the date-from field is expected to show further down.
        val today = LocalDate.now().toString()
        // NONE is left out because it names no list. Every other type is queried for today only.
        val counts = HistoryType.values().filter { it != HistoryType.NONE }.associateWith { history(it, today, today).size }
        // Three wallet rows are expected: the deposit plus one debit for each bid. BID covers both
        // markets, and nothing has been won.
        assertEquals(mapOf(HistoryType.BID to 2, HistoryType.WALLET to 3, HistoryType.WIN to 0, HistoryType.STARLINE_BID to 1,
            HistoryType.STARLINE_WIN to 0, HistoryType.DELHI_BID to 1, HistoryType.DELHI_WIN to 0), counts)
        // The starline list holds only the bid on number 6, not the one on 4.
        assertEquals("6", history(HistoryType.STARLINE_BID).single().bat_number)
        // A range long past must return nothing, which shows the date bounds actually filter the
        // results.
        assertEquals(0, history(HistoryType.BID, "2000-01-01", "2000-01-02").size)

        // Calls the drawer handler directly, as a tap on the bid-history menu item would.
        main.onNavigationItemSelected(main.findViewById<NavigationView>(R.id.nav_view).menu.findItem(R.id.nav_bid_history))
        idleUntil { main.supportFragmentManager.fragments.any { it is HistoryFragment && it.view != null } }
        assertEquals("Bid History", main.findViewById<Toolbar>(R.id.toolbar).title.toString())
        assertEquals(View.VISIBLE, main.findViewById<View>(R.id.dateRow).visibility)
        assertEquals(today, main.findViewById<TextView>(R.id.tvDateFrom).text.toString())
        // The fragment fetches its list after attaching, so the test waits for the two rows, which
        // are the two bids placed above.
        idleUntil { main.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.listHistory).adapter?.itemCount == 2 }
    }

    @Test
    fun ratesAndNotificationsAreListed() {
        member()
        val rates = start<GameRatesActivity>()
        // Counts are waited for, not asserted at once, because both lists are filled by
        // asynchronous calls after the activity starts.
        idleUntil { list(rates, R.id.listRates).adapter?.itemCount == 5 }
        assertEquals("Single Digit : ", row(list(rates, R.id.listRates), 0).findViewById<TextView>(R.id.tvGame).text)
        val notifications = start<NotificaionActivity>()
        idleUntil { list(notifications, R.id.listNotification).adapter?.itemCount == 3 }
    }

    @Test
    fun noticeBoardAndEnquiryShowTheAdminRecord() {
        val main = member()
        // The test expects this bottom tab to bring up NoticeBoardFragment.
        main.findViewById<com.google.android.material.bottomnavigation.BottomNavigationView>(R.id.bottomNavigationView)
            .selectedItemId = R.id.tab_share_app
        idleUntil { main.supportFragmentManager.fragments.any { it is NoticeBoardFragment && it.view != null } }
        assertTrue(main.findViewById<TextView>(R.id.tvNotice).text.startsWith("Welcome!"))
        val enquiry = start<EnquiryActivity>()
        click(enquiry, R.id.tvChat)
        // Chat and call use the same admin number. Chat gets it as a WhatsApp send link in
        // international form, and call gets it as a dial intent without the prefix.
        assertEquals("http://api.whatsapp.com/send?phone=+919000000000", next(enquiry).dataString)
        click(enquiry, R.id.tvCall)
        assertEquals(Intent.ACTION_DIAL to "tel:9000000000", next(enquiry).let { it.action to it.dataString })
    }

    @Test
    fun webPagesAndChartsLoadTheirLinks() {
        // The screen takes its title and address from the title and link extras.
        val web = start<WebActivity>(Intent().putExtra("title", "Privacy Policy").putExtra("link", "https://app.example/p"))
        assertEquals("Privacy Policy", text(web, R.id.tvTitle))
        // The shadow WebView records the last address passed to loadUrl, so this checks the page
        // was requested without any network.
        assertEquals("https://app.example/p", shadowOf(web.findViewById<WebView>(R.id.webView)).lastLoadedUrl)
        // Set before start because the chart screen reads this address during startup; the loaded
        // URL is checked right after start.
        SharedData.resultChartUrl = "https://app.example/chart?id=5"
        val chart = start<ResultChartActivity>()
        assertEquals("https://app.example/chart?id=5", shadowOf(chart.findViewById<WebView>(R.id.webView)).lastLoadedUrl)
    }
}
