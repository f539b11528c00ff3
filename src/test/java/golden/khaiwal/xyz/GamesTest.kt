/*
 * Plays the betting screens end to end against the local backend: starline and Delhi digit games
 * from the special game screen, jodi and harup from home, and the play tab. A typical test makes a
 * member, deposits points, reaches a game screen by following each recorded intent with start,
 * types points into digit rows, submits, then waits on the wallet balance in SharedData and reads
 * the recorded bids back with history.
 */
package golden.khaiwal.xyz

import android.content.Context
import android.os.Vibrator
import android.widget.EditText
import android.widget.LinearLayout
import golden.khaiwal.xyz.adapters.DigitListAdapter
import golden.khaiwal.xyz.services.common.SharedData
import golden.khaiwal.xyz.ui.deshawar_games.deshawar_game_list.DeshawarGameListActivity
import golden.khaiwal.xyz.ui.deshawar_games.deshawar_harup.HarupGameActivity
import golden.khaiwal.xyz.ui.deshawar_games.deshawar_jodi.JodiGameActivity
import golden.khaiwal.xyz.ui.deshawar_games.play_games.PlayGameFragment
import golden.khaiwal.xyz.ui.game.DigitGameActivity
import golden.khaiwal.xyz.ui.history.HistoryFragment
import golden.khaiwal.xyz.ui.game.GameListActivity
import golden.khaiwal.xyz.ui.result_chart.ResultChartActivity
import golden.khaiwal.xyz.ui.starline.SpecialGameActivity
import golden.khaiwal.xyz.utils.Constants
import golden.khaiwal.xyz.utils.Constants.GameType
import golden.khaiwal.xyz.utils.Constants.HistoryType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

class GamesTest : AppTest() {

    /** Opens the special game screen of this type, taps its first (open) market and picks game [game] of the list. */
    private fun playFirstMarket(type: Constants.SpecialGameType, game: Int): DigitGameActivity {
        // Set before start so the screen opens as this type.
        SharedData.specialGameType = type
        val screen = start<SpecialGameActivity>()
        row(list(screen, R.id.listMarket), 0).performClick()
        val games = start<GameListActivity>(next(screen, GameListActivity::class.java))
        games.findViewById<LinearLayout>(R.id.listGames).getChildAt(game).performClick()
        return start(next(games, DigitGameActivity::class.java))
    }

    /**
     * Setting text on a row's field is what the screen counts as a bet, as the Bets and Points
     * lines in the tests show.
     */
    private fun bet(screen: android.app.Activity, position: Int, points: String) =
        row(list(screen, R.id.listDigits), position).findViewById<EditText>(R.id.etDigit).setText(points)

    @Test
    fun starlineScreenShowsRatesMarketsAndCharts() {
        member()
        SharedData.specialGameType = Constants.SpecialGameType.STARTLINE
        val screen = start<SpecialGameActivity>()
        assertEquals("Starline Games", text(screen, R.id.tvNavTitle))
        val markets = list(screen, R.id.listMarket)
        row(markets, 1).performClick()
        // A tap on the second market is expected to vibrate the phone.
        assertTrue(shadowOf(screen.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator).isVibrating)
        row(markets, 1).findViewById<android.view.View>(R.id.imgBtnChart).performClick()
        next(screen, ResultChartActivity::class.java)
        // Checks that the chart tap stored the address ResultChartActivity will load.
        assertEquals(Constants.starlineChartUrl + "22", SharedData.resultChartUrl)
        assertEquals(4, list(screen, R.id.listGameRate).adapter?.itemCount)
        click(screen, R.id.tvBid)
        val main = start<MainActivity>(next(screen, MainActivity::class.java))
        // Waits until the history fragment has its view, since the title is checked after.
        idleUntil { main.supportFragmentManager.fragments.any { it is HistoryFragment && it.view != null } }
        assertEquals("Starline: Bid History", main.findViewById<androidx.appcompat.widget.Toolbar>(R.id.toolbar).title.toString())
    }

    @Test
    fun starlineSingleDigitBetIsDebitedAndListed() {
        member()
        deposit("500")
        val play = playFirstMarket(Constants.SpecialGameType.STARTLINE, 0)
        bet(play, 3, "100")
        assertEquals("Bets: 1", text(play, R.id.tvCount))
        assertEquals("Points: 100", text(play, R.id.tvTotal))
        click(play, R.id.tvSubmit)
        // 500 deposited minus the 100 bet; waiting on the balance covers the bet and the profile
        // refresh after it.
        idleUntil { SharedData.profileDetails?.member_wallet_balance == "400" }
        // The count resets once the bet is placed.
        assertEquals("Bets: 0", text(play, R.id.tvCount))
        // The rows bound again after the bet keep one watcher each.
        assertEquals(1, shadowOf(row(list(play, R.id.listDigits), 3).findViewById<EditText>(R.id.etDigit)).watchers.size)
        val bid = history(HistoryType.STARLINE_BID).single()
        // Row position 3 is recorded as number 3 in a SingleDigit game.
        assertEquals("3" to "SingleDigit", bid.bat_number to bid.game_name)
    }

    @Test
    fun betsWhileTheServerIsDownAreToldSo() {
        member()
        for (type in listOf(Constants.SpecialGameType.STARTLINE, Constants.SpecialGameType.DELHI)) {
            // Cleared each pass so the next game screen can load before the outage starts.
            backend.unavailable = false
            val play = playFirstMarket(type, 0)
            bet(play, 1, "10")
            backend.unavailable = true
            // Drops the last toast so one from an earlier pass cannot end the wait.
            ShadowToast.reset()
            click(play, R.id.tvSubmit)
            idleUntil { toast() == "Something went wrong, please try again" }
        }
    }

    @Test
    fun panaGamesShowThePanasOfThePickedDigit() {
        // Runs without member(): the game type comes in the "game" extra.
        val play = start<DigitGameActivity>(android.content.Intent().putExtra("game", GameType.SINGLE_PANA.name))
        // Index 7 of digitRow is expected to bring up Constants.sp7, twelve entries.
        play.findViewById<LinearLayout>(R.id.digitRow).getChildAt(7).performClick()
        val adapter = list(play, R.id.listDigits).adapter as DigitListAdapter
        assertEquals(12, adapter.itemCount)
        assertEquals(Constants.sp7.toList(), adapter.digits.toList())
    }

    @Test
    fun galiDesawarDigitBetGoesToDelhi() {
        member()
        deposit("100")
        val play = playFirstMarket(Constants.SpecialGameType.DELHI, 0)
        assertEquals("leftdigit", play.findViewById<android.widget.TextView>(R.id.tvTitle).text)
        bet(play, 5, "10")
        click(play, R.id.tvSubmit)
        idleUntil { history(HistoryType.DELHI_BID).isNotEmpty() }
        // Checks number, game name and market in one string; waiting first on isNotEmpty lets
        // single hold.
        assertEquals("5 leftdigit Delhi Bazar", history(HistoryType.DELHI_BID).single().let { "${it.bat_number} ${it.game_name} ${it.market_name}" })
    }

    @Test
    fun jodiAndHarupBetsFromHomeAreRefusedPastTheBalance() {
        val main = member()
        deposit("100")
        val home = main.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.listMarket)
        row(home, 0).performClick()
        val games = start<DeshawarGameListActivity>(next(main, DeshawarGameListActivity::class.java))
        click(games, R.id.tvJodi)
        val jodi = start<JodiGameActivity>(next(games, JodiGameActivity::class.java))
        click(jodi, R.id.tvSubmit)
        // Shown at once, before any request, when no row has points.
        assertEquals("Please enter points for at least one number", toast())
        bet(jodi, 3, "200")
        click(jodi, R.id.tvSubmit)
        // 200 exceeds the 100 deposited, so it is refused after a wait and the balance stays 100
        // for the next try.
        idleUntil { toast() == "Insufficient balance" }
        bet(jodi, 3, "60")
        click(jodi, R.id.tvSubmit)
        // 60 fits: 100 minus 60 leaves 40.
        idleUntil { SharedData.profileDetails?.member_wallet_balance == "40" }
        // The game list screen is still around, so its Harup button is tapped without reopening
        // it.
        click(games, R.id.tvHarup)
        val harup = start<HarupGameActivity>(next(games, HarupGameActivity::class.java))
        bet(harup, 3, "15")
        assertEquals("Points: 15", text(harup, R.id.tvTotal))
        click(harup, R.id.tvSubmit)
        // 40 minus the 15 harup bet.
        idleUntil { SharedData.profileDetails?.member_wallet_balance == "25" }
        val bids = history(HistoryType.DELHI_BID).map { "${it.game_name} ${it.bat_number} ${it.transaction_amount}" }
        // Compared as a set, so the order history returns does not matter; jodi row 3 is stored as
        // the two-digit "03".
        assertEquals(setOf("jodi 03 60", "rightdigit 1 15"), bids.toSet())
    }

    @Test
    fun playGameFragmentOpensAnOpenDelhiMarket() {
        val main = member()
        // commitNow puts the fragment in place at once, so its list can be searched right after.
        main.supportFragmentManager.beginTransaction().replace(R.id.nav_host_fragment_content_main, PlayGameFragment()).commitNow()
        row(main.findViewById(R.id.delhiList), 0).performClick()
        next(main, DeshawarGameListActivity::class.java)
        // The tap is expected to store the chosen market in SharedData.
        assertEquals("Delhi Bazar", SharedData.selectedDelhiMarket?.marketName)
    }
}
