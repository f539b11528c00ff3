/*
 * Builds harup bets, which are andar and bahar picks on a single digit, on top of BetActivity. The
 * harup list writes points into SharedData.jodiBettingData keyed by row and calls back to refresh
 * the footer. bet() turns each row key into a left-digit or right-digit bet.
 */
package golden.khaiwal.xyz.ui.deshawar_games.deshawar_harup

import android.os.Bundle
import golden.khaiwal.xyz.adapters.deshawar_games.HarupListAdapter
import golden.khaiwal.xyz.models.game.BetPayload
import golden.khaiwal.xyz.services.common.SharedData
import golden.khaiwal.xyz.ui.game.BetActivity
import golden.khaiwal.xyz.utils.Constants

/**
 * Harup bets on the Delhi market in SharedData: each digit has two rows, andar (the left digit of
 * the result) and then bahar (the right digit).
 */
class HarupGameActivity : BetActivity(), HarupGameInterface {

    override val screenTitle get() = "Harup: Andar, Bahar"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The adapter keeps a minimum and maximum bet that it does not check.
        binding.listDigits.adapter = HarupListAdapter(this, 1, Int.MAX_VALUE)
    }

    override fun reloadHarupFooterView() = showFooter()

    /**
     * Uses the same map as the jodi screen. toMap copies it, so the footer and submit each work on
     * a snapshot.
     */
    override fun bets() = SharedData.jodiBettingData.toMap()

    /** number is the row: even rows are andar, odd rows bahar, of the digit row / 2. */
    override fun bet(number: String, points: String): BetPayload.Bet {
        // Keys must be numeric strings, because toInt throws on anything else. For example, row 6
        // is even and becomes a LEFT_DIGIT bet on 3, and row 7 is odd and becomes a RIGHT_DIGIT
        // bet on 3.
        val row = number.toInt()
        val game = if (row % 2 == 0) Constants.GameType.LEFT_DIGIT else Constants.GameType.RIGHT_DIGIT
        return BetPayload.Bet(game.getId(), game.getGameName(), "${row / 2}", points)
    }

    override fun clearBets() = SharedData.jodiBettingData.clear()
}
