/*
 * Lists Starline game rates in RecyclerView rows inflated from cell_game_rates. Each row shows the
 * game name in one TextView and its rate in another. The holder finds both views once, and binding
 * only sets their text.
 */
package golden.khaiwal.xyz.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import golden.khaiwal.xyz.R
import golden.khaiwal.xyz.models.starline.rate.StarLineRate

/**
 * Starline rates in the cells of GameRateListAdapter: "name : rate".
 */
class StarlineGameRateListAdapter(private val rateList: List<StarLineRate>) :
    RecyclerView.Adapter<StarlineGameRateListAdapter.MyViewHolder>() {

    inner class MyViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var tvGame: TextView = view.findViewById(R.id.tvGame)
        var tvRate: TextView = view.findViewById(R.id.tvRate)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = MyViewHolder(
        LayoutInflater.from(parent.context).inflate(R.layout.cell_game_rates, parent, false)
    )

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        // The separator is put at the end of the name, so a name "Single Digit" with rate "9.5"
        // reads "Single Digit : " beside "9.5".
        holder.tvGame.text = rateList[position].gameName + " : "
        holder.tvRate.text = rateList[position].gameRate
    }

    override fun getItemCount() = rateList.size
}
