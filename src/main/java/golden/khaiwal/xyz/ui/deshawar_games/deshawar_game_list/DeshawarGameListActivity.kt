/*
 * Shows the two Deshawar games, jodi and harup, for the Delhi market a previous screen chose, and
 * opens the play screen for whichever one is tapped.
 */
package golden.khaiwal.xyz.ui.deshawar_games.deshawar_game_list

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import golden.khaiwal.xyz.databinding.ActivityDeshawarGameListBinding
import golden.khaiwal.xyz.services.common.SharedData
import golden.khaiwal.xyz.ui.deshawar_games.deshawar_harup.HarupGameActivity
import golden.khaiwal.xyz.ui.deshawar_games.deshawar_jodi.JodiGameActivity
import golden.khaiwal.xyz.ui.loadAppBar

/**
 * The games of SharedData.selectedDelhiMarket: jodi and harup.
 */
class DeshawarGameListActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = ActivityDeshawarGameListBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // The title is the market name a previous screen put in SharedData. With no market it is
        // blank.
        loadAppBar(binding.appBar, SharedData.selectedDelhiMarket?.marketName.orEmpty())
        // Both play screens extend BetActivity, and both clear the shared jodiBettingData when
        // they are created. Each one therefore opens without the other's points.
        binding.tvJodi.setOnClickListener { startActivity(Intent(this, JodiGameActivity::class.java)) }
        binding.tvHarup.setOnClickListener { startActivity(Intent(this, HarupGameActivity::class.java)) }
    }
}
