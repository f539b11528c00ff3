/*
 * Builds jodi bets on the chosen Delhi market on top of BetActivity. The jodi list stores points
 * per number in SharedData.jodiBettingData and calls reloadFooterView after each edit.
 */
package golden.khaiwal.xyz.ui.deshawar_games.deshawar_jodi

import android.os.Bundle
import golden.khaiwal.xyz.adapters.deshawar_games.JodiListAdapter
import golden.khaiwal.xyz.models.game.BetPayload
import golden.khaiwal.xyz.services.common.SharedData
import golden.khaiwal.xyz.ui.game.BetActivity
import golden.khaiwal.xyz.utils.Constants

/**
 * Jodi bets (00-99) on the Delhi market in SharedData.
 */
class JodiGameActivity : BetActivity(), JodiGameInterface {

    override val screenTitle get() = "Jodi"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The adapter keeps a minimum and maximum bet that it does not check.
        binding.listDigits.adapter = JodiListAdapter(this, 1, Int.MAX_VALUE)
    }

    override fun reloadFooterView() = showFooter()

    /**
     * A copy of the shared map, so later edits do not change a submit already in progress.
     */
    override fun bets() = SharedData.jodiBettingData.toMap()

    /**
     * Each map key is sent unchanged as the jodi number of the bet.
     */
    override fun bet(number: String, points: String) =
        BetPayload.Bet(Constants.GameType.JODI.getId(), Constants.GameType.JODI.getGameName(), number, points)

    override fun clearBets() = SharedData.jodiBettingData.clear()
}
