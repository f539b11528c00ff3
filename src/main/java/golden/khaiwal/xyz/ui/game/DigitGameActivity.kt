/*
 * Runs the digit and pana play screens chosen in GameListActivity. The game type comes from the
 * intent on every read. A game with its own digits fills the list at once. Otherwise a row of ten
 * digit buttons picks which panas to list. Points are kept in SharedData.bettingData, so they
 * survive a change of digit.
 */
package golden.khaiwal.xyz.ui.game

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import com.google.gson.JsonObject
import golden.khaiwal.xyz.adapters.DigitListAdapter
import golden.khaiwal.xyz.models.game.BetPayload
import golden.khaiwal.xyz.services.common.SharedData
import golden.khaiwal.xyz.utils.Constants

/**
 * Bets on the digits or panas of the game in the "game" extra (a Constants.GameType name). A game
 * without digits of its own is a pana game: its panas show once a digit 0-9 is picked.
 */
class DigitGameActivity : BetActivity(), RecyclerViewDelegate {

    /**
     * valueOf throws if the extra is missing or is not a GameType name, so callers must pass
     * game.name as GameListActivity does.
     */
    private val gameType get() = Constants.GameType.valueOf(intent.getStringExtra("game").orEmpty())
    override val screenTitle get() = gameType.getGameName()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A game with its own digits gets its list at once, with pana -1. Any other game waits for
        // a digit button.
        if (gameType.getDigits().isNotEmpty()) {
            showNumbers(-1)
            return
        }
        binding.digitRow.visibility = View.VISIBLE
        for (digit in 0..9) {
            // The ten buttons share the row by equal weight. Zero minimum widths let them shrink
            // to fit.
            binding.digitRow.addView(Button(this).apply {
                text = "$digit"
                minWidth = 0
                minimumWidth = 0
                layoutParams = LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f)
                setOnClickListener { showNumbers(digit) }
            })
        }
    }

    /**
     * Each pick builds a new adapter. Points already entered stay in bettingData and still count
     * in the footer.
     */
    private fun showNumbers(pana: Int) {
        binding.listDigits.adapter = DigitListAdapter(gameType, pana, this)
    }

    override fun reloadFooterView() = showFooter()

    /**
     * asString reads each JSON value as text, so {"128":"50"} becomes "128" to "50".
     */
    override fun bets() = SharedData.bettingData.entrySet().associate { it.key to it.value.asString }

    override fun bet(number: String, points: String) = BetPayload.Bet(gameType.getId(), gameType.getGameName(), number, points)

    override fun clearBets() {
        // Replaces the object rather than emptying it, as SharedData.clearData does.
        SharedData.bettingData = JsonObject()
    }
}
