/*
 * Lists markets in a fragment. When the view is created, it builds a progress dialog and asks
 * DelhiMarketListRepo for market details, passing itself as the callback. On a successful reply it
 * keeps the list and binds it to a RecyclerView on the UI thread. A tapped row comes back through
 * onItemClick, which puts that market into SharedData and opens DeshawarGameListActivity.
 */
package golden.khaiwal.xyz.ui.deshawar_games.play_games

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import com.techiness.progressdialoglibrary.ProgressDialog
import golden.khaiwal.xyz.MainActivity
import golden.khaiwal.xyz.adapters.PlayDelhiMarketListAdapter
import golden.khaiwal.xyz.databinding.FragmentPlayGameBinding
import golden.khaiwal.xyz.models.delhi.market.DelhiMarket
import golden.khaiwal.xyz.models.delhi.market.DelhiMarketDetails
import golden.khaiwal.xyz.services.common.SharedData
import golden.khaiwal.xyz.services.delhi.DelhiMarketListRepo
import golden.khaiwal.xyz.ui.deshawar_games.deshawar_game_list.DeshawarGameListActivity

class PlayGameFragment : Fragment(), DelhiListActionsInterface, DelhiMarketListRepo.ApiCallback {

    private var _binding : FragmentPlayGameBinding?=null
    /**
     * This is valid only between onCreateView and onDestroyView; outside that window checkNotNull
     * throws.
     */
    private val binding : FragmentPlayGameBinding
        get() = checkNotNull(_binding)

    private lateinit var progressDialog: ProgressDialog

    private var delhiMarketList = ArrayList<DelhiMarket>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding= FragmentPlayGameBinding.inflate(inflater,container,false)

        val root:View=binding.root

        progressDialog = checkNotNull(context?.let { ProgressDialog(it,1) })

        DelhiMarketListRepo.getMarketDetailsList(this)

        return root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding=null
    }

    override fun DelhiMarketListResponse(model: DelhiMarketDetails?, error: String) {
        progressDialog.dismiss()
        // A non-empty error, a null model or any status other than "success" leaves the current
        // list and view as they were.
        if(error.isEmpty() && model!=null && model.status == "success"){
            activity?.runOnUiThread {
                // The cast needs marketList to be an ArrayList at runtime. The same list object is
                // kept so onItemClick indexes exactly what the adapter shows.
                delhiMarketList=model.marketList as ArrayList<DelhiMarket>
                loadDelhiMarketList(delhiMarketList)
            }
        }
    }

    private fun loadDelhiMarketList(marketList: ArrayList<DelhiMarket>) {
        val adapter= PlayDelhiMarketListAdapter(marketList, this@PlayGameFragment)
        binding.delhiList.layoutManager= LinearLayoutManager(context,LinearLayoutManager.VERTICAL,false)
        binding.delhiList.itemAnimator=DefaultItemAnimator()
        binding.delhiList.adapter=adapter
    }

    override fun onItemClick(pos: Int) {
        // Clears the other market selections and flags so the next screen sees only the Delhi
        // market as chosen.
        SharedData.selectedMarket = null
        SharedData.selectedStarLineMarket = null
        SharedData.calledFromStarline=false
        SharedData.selectedDelhiMarket = delhiMarketList[pos]
        SharedData.calledFromDelhiMarket = true
        val intent= Intent(context, DeshawarGameListActivity::class.java)
        startActivity(intent)
        MainActivity.setHomeTabSelected()
    }
}
