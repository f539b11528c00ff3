/*
 * Loads the game rates once on create and shows them as a list. A failed reply leaves the list
 * empty and shows a fixed error toast.
 */
package golden.khaiwal.xyz.ui.game_rates

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import golden.khaiwal.xyz.adapters.GameRateListAdapter
import golden.khaiwal.xyz.databinding.ActivityGameRatesBinding
import golden.khaiwal.xyz.models.delhi.rate.GameRate
import golden.khaiwal.xyz.models.game_rate.GameRateData
import golden.khaiwal.xyz.services.admin.GameRateRepo
import golden.khaiwal.xyz.services.common.SharedData
import golden.khaiwal.xyz.ui.loadAppBar

class GameRatesActivity : AppCompatActivity(), GameRateRepo.ApiCallback {

    private var _binding: ActivityGameRatesBinding? = null
    private val binding get() = checkNotNull(_binding)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Binding is set before anything else reads it.
        _binding = ActivityGameRatesBinding.inflate(layoutInflater)
        setContentView(binding.root)
        loadAppBar(binding.appBar, "Game Rates")
        binding.listRates.layoutManager = LinearLayoutManager(this)
        // The request starts at once, and the list stays empty until gameRateResponse fills it.
        GameRateRepo.getGameRate(this)
    }

    override fun gameRateResponse(model: GameRateData?, error: String) {
        // Any error text, or a null model, gives the same fixed message instead of the server's
        // text.
        if (error.isNotEmpty() || model == null) {
            SharedData.toastError(this, "Something went wrong, please try again")
            return
        }
        // The list adapter shows the rate type of the Delhi reply, which has the same two fields.
        binding.listRates.adapter = GameRateListAdapter(model.gameRateList.map { GameRate(it.gameAmount, it.gameName) })
    }
}
