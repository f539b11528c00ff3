/*
 * Shows game rates and markets for the special game type held in SharedData.specialGameType, with
 * a STARTLINE branch using the Starline repos and adapters and another branch using the Delhi
 * ones. Each branch runs in two steps: the rate callback fills listGameRate and only then starts
 * the market request, whose callback fills listMarket and keeps the list in a field. Row clicks
 * come back through onItemClick, which reads that field at the clicked position. The choices the
 * user makes are written to SharedData before the next screen is started.
 */
package golden.khaiwal.xyz.ui.starline

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.techiness.progressdialoglibrary.ProgressDialog
import golden.khaiwal.xyz.MainActivity
import golden.khaiwal.xyz.adapters.DelhiMarketListAdapter
import golden.khaiwal.xyz.adapters.GameRateListAdapter
import golden.khaiwal.xyz.adapters.StarlineGameRateListAdapter
import golden.khaiwal.xyz.adapters.StarlineMarketListAdapter
import golden.khaiwal.xyz.databinding.ActivityStarlineBinding
import golden.khaiwal.xyz.models.delhi.market.DelhiMarket
import golden.khaiwal.xyz.models.delhi.market.DelhiMarketDetails
import golden.khaiwal.xyz.models.delhi.rate.DelhiRateDetails
import golden.khaiwal.xyz.models.delhi.rate.GameRate
import golden.khaiwal.xyz.models.starline.market.StarLineMarket
import golden.khaiwal.xyz.models.starline.market.StarLineMarketListDetails
import golden.khaiwal.xyz.models.starline.rate.StarLineRate
import golden.khaiwal.xyz.models.starline.rate.StarLineRateDetails
import golden.khaiwal.xyz.services.common.SharedData
import golden.khaiwal.xyz.services.delhi.DelhiMarketListRepo
import golden.khaiwal.xyz.services.delhi.DelhiRatesRepo
import golden.khaiwal.xyz.services.starline.StarLineMarketListRepo
import golden.khaiwal.xyz.services.starline.StarlineRatesRepo
import golden.khaiwal.xyz.ui.game.GameListActivity
import golden.khaiwal.xyz.ui.home.ListViewActionsInterface
import golden.khaiwal.xyz.ui.result_chart.ResultChartActivity
import golden.khaiwal.xyz.utils.Constants

class SpecialGameActivity : AppCompatActivity(), StarlineRatesRepo.ApiCallback,
    StarLineMarketListRepo.ApiCallback, ListViewActionsInterface,
    DelhiRatesRepo.ApiCallback, DelhiMarketListRepo.ApiCallback {

    private var _binding: ActivityStarlineBinding? = null
    private val binding get() = _binding!!
    private lateinit var progressDialog: ProgressDialog
    /**
     * Set by DelhiMarketListResponse and read by onItemClick in the Delhi branch. marketList plays
     * the same role for Starline; each is replaced whole on every reply, so positions match the
     * adapter built from it.
     */
    private var delhiMarketList: ArrayList<DelhiMarket> = ArrayList()
    private var marketList: ArrayList<StarLineMarket> = ArrayList()


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        _binding = ActivityStarlineBinding.inflate(layoutInflater)
        setContentView(binding.root)

        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                backPressed()
            }
        })


        binding.tvNavTitle.text = SharedData.specialGameType.getGameName()
        // A no-op listener. The Starline branch below replaces it, and the Delhi branch hides the
        // button.
        binding.imgBtnChart.setOnClickListener { }
        binding.imgBtnBack.setOnClickListener { backPressed() }


        progressDialog = ProgressDialog(this, 1)
        // Shown for the rate request. Each rate and market callback dismisses it, and loadRateList
        // or loadDelhiRateList shows it again for the second request.
        progressDialog.show()

        if (SharedData.specialGameType == Constants.SpecialGameType.STARTLINE) {
            StarlineRatesRepo.getGameRate(this)
            binding.imgBtnChart.visibility = View.VISIBLE
            binding.imgBtnChart.setOnClickListener {
                // The chart URL is Constants.starlineChartUrl with "1" appended.
                SharedData.resultChartUrl = Constants.starlineChartUrl + "1"
                startActivity(Intent(this, ResultChartActivity::class.java))
            }
        } else {
            DelhiRatesRepo.getGameRate(this)
            binding.imgBtnChart.visibility = View.GONE

        }

        // Bid and Win pick the history type that matches the current game type, then open
        // MainActivity and finish this screen.
        binding.tvBid.setOnClickListener {
            if (SharedData.specialGameType == Constants.SpecialGameType.STARTLINE) {
                SharedData.selectedHistoryType = Constants.HistoryType.STARLINE_BID
            } else {
                SharedData.selectedHistoryType = Constants.HistoryType.DELHI_BID
            }
            startActivity(Intent(this, MainActivity::class.java))
            finish()
        }

        binding.tvWin.setOnClickListener {
            if (SharedData.specialGameType == Constants.SpecialGameType.STARTLINE) {
                SharedData.selectedHistoryType = Constants.HistoryType.STARLINE_WIN
            } else {
                SharedData.selectedHistoryType = Constants.HistoryType.DELHI_WIN
            }
            startActivity(Intent(this, MainActivity::class.java))
            finish()
        }

    }

    private fun backPressed() {
        finish()
    }


    override fun starlineRateResponse(model: StarLineRateDetails?, error: String) {
        progressDialog.dismiss()
        // Status is compared in any letter case. A null model or status shows the toast. On
        // success with a null list, nothing is loaded and the market request is never made.
        if (model?.status?.lowercase() == "success") {
            model?.starLineRateList?.let {
                loadRateList(it)
            }
        } else {
            SharedData.toastError(this, "Something went wrong, please try again")
        }
    }

    private fun loadRateList(rateList: List<StarLineRate>) {

        val recyclerView = binding.listGameRate
        val mAdapter = StarlineGameRateListAdapter(rateList)
        // Rates are laid out in two columns.
        recyclerView.layoutManager = GridLayoutManager(this, 2)
        recyclerView.itemAnimator = DefaultItemAnimator()
        recyclerView.adapter = mAdapter
        // Shown again because the rate callback has just dismissed it; StarLineMarketListResponse
        // dismisses it once more.
        progressDialog.show()
        StarLineMarketListRepo.getMarketDetailsList(this)
    }

    override fun StarLineMarketListResponse(model: StarLineMarketListDetails?, error: String) {
        progressDialog.dismiss()
        // An error, a null model or a status other than exactly "success" (case-sensitive here,
        // unlike the rate check) leaves the list empty and shows no message.
        if (error.isEmpty()) {
            if (model != null && model.status == "success") {
                runOnUiThread {
                    marketList = model.starLineMarketList as ArrayList<StarLineMarket>
                    loadMarketList(marketList)
                }
            }
        }
    }

    private fun loadMarketList(marketList: ArrayList<StarLineMarket>) {

        val recyclerView = binding.listMarket
        val mAdapter = StarlineMarketListAdapter(marketList, this)
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.itemAnimator = DefaultItemAnimator()
        recyclerView.adapter = mAdapter
    }

    override fun onItemClick(pos: Int) {

        // In each branch two market selections are cleared and one is set, with the matching
        // calledFrom flag, so only one source stays selected in SharedData.
        if (SharedData.specialGameType == Constants.SpecialGameType.STARTLINE) {
            SharedData.selectedMarket = null
            SharedData.selectedDelhiMarket = null
            SharedData.calledFromDelhiMarket = false
            // pos indexes the list last stored by StarLineMarketListResponse, which is the list
            // this adapter was built from.
            SharedData.selectedStarLineMarket = marketList.get(pos)
            SharedData.calledFromStarline = true

        } else {
            SharedData.selectedMarket = null
            SharedData.selectedStarLineMarket = null
            SharedData.calledFromStarline = false
            SharedData.selectedDelhiMarket = delhiMarketList.get(pos)
            SharedData.calledFromDelhiMarket = true
        }

        startActivity(Intent(this, GameListActivity::class.java))
        finish()
    }

    /**
     * Reached through ListViewActionsInterface with a URL from the caller. It stores the URL for
     * ResultChartActivity and, unlike onItemClick, keeps this screen open.
     */
    override fun resultChartButtonClicked(url: String) {
        SharedData.resultChartUrl = url
        startActivity(Intent(this, ResultChartActivity::class.java))
    }

    override fun delhiRateResponse(model: DelhiRateDetails?, error: String) {
        progressDialog.dismiss()
        // Mirrors starlineRateResponse: any letter case of "success" loads the Delhi rates, and a
        // null list skips the market request.
        if (model?.status?.lowercase() == "success") {
            model?.delhigamePriceList?.let {
                loadDelhiRateList(it)
            }
        } else {
            SharedData.toastError(this, "Something went wrong, please try again")
        }
    }

    /**
     * Same steps as loadRateList with the Delhi adapter. It ends by starting the Delhi market
     * request.
     */
    private fun loadDelhiRateList(rateList: List<GameRate>) {

        val recyclerView = binding.listGameRate
        val mAdapter = GameRateListAdapter(rateList)
        recyclerView.layoutManager = GridLayoutManager(this, 2)
        recyclerView.itemAnimator = DefaultItemAnimator()
        recyclerView.adapter = mAdapter
        progressDialog.show()
        DelhiMarketListRepo.getMarketDetailsList(this)
    }


    override fun DelhiMarketListResponse(model: DelhiMarketDetails?, error: String) {
        progressDialog.dismiss()
        if (error.isEmpty()) {
            // Same rules as the Starline market callback: only an exact "success" with no error
            // fills the list.
            if (model != null && model.status == "success") {
                runOnUiThread {
                    delhiMarketList = model.marketList as ArrayList<DelhiMarket>
                    loadDelhiMarketList(delhiMarketList)
                }
            }
        }
    }

    private fun loadDelhiMarketList(marketList: ArrayList<DelhiMarket>) {

        val recyclerView = binding.listMarket
        val mAdapter = DelhiMarketListAdapter(marketList, this)
        // Delhi markets use a two-column grid, while Starline markets use a single-column list.
        recyclerView.layoutManager = GridLayoutManager(this,2)
        recyclerView.itemAnimator = DefaultItemAnimator()
        recyclerView.adapter = mAdapter
    }
}
