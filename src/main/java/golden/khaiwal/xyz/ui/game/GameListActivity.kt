/*
 * Lists the games available for the market in SharedData, which is Starline or Delhi depending on
 * calledFromStarline. Each game becomes a tappable cell that opens DigitGameActivity with the
 * game's enum name as an extra.
 */
package golden.khaiwal.xyz.ui.game

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import golden.khaiwal.xyz.databinding.ActivityGameListBinding
import golden.khaiwal.xyz.databinding.CellGameBinding
import golden.khaiwal.xyz.services.common.SharedData
import golden.khaiwal.xyz.ui.loadAppBar
import golden.khaiwal.xyz.utils.Constants.GameType

/**
 * The games of the Starline or Delhi market that SharedData holds; a tap opens its play screen.
 */
class GameListActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = ActivityGameListBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // The one flag picks both the market whose name is the title and the set of games shown.
        val starline = SharedData.calledFromStarline
        loadAppBar(
            binding.appBar,
            (if (starline) SharedData.selectedStarLineMarket?.marketName else SharedData.selectedDelhiMarket?.marketName).orEmpty()
        )
        // Starline gets single digit and the three pana games. Delhi gets left digit, right digit
        // and jodi.
        val games = if (starline) {
            listOf(GameType.SINGLE_DIGIT, GameType.SINGLE_PANA, GameType.DOUBLE_PANA, GameType.TRIPLE_PANA)
        } else {
            listOf(GameType.LEFT_DIGIT, GameType.RIGHT_DIGIT, GameType.JODI)
        }
        for (game in games) {
            // attachToRoot set to true adds each cell straight into listGames, in the order of the
            // list.
            val cell = CellGameBinding.inflate(layoutInflater, binding.listGames, true)
            cell.imgIcon.setImageResource(game.getIcon())
            cell.tvName.text = game.getGameName()
            cell.root.setOnClickListener {
                // Sends the enum name, which DigitGameActivity turns back into a GameType with
                // valueOf.
                startActivity(Intent(this, DigitGameActivity::class.java).putExtra("game", game.name))
            }
        }
    }
}
