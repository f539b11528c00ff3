/*
 * Lists game rates, one row per GameRate: the game name followed by " : ", and the amount with a
 * rupee sign in front, so an amount of 95 reads "₹95".
 */
package golden.khaiwal.xyz.adapters

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import golden.khaiwal.xyz.R
import golden.khaiwal.xyz.models.delhi.rate.GameRate

/**
 * The list is fixed at construction; nothing shown here replaces it.
 */
class GameRateListAdapter(private var gameRateList: List<GameRate>) :
    RecyclerView.Adapter<GameRateListAdapter.MyViewHolder>() {

    inner class MyViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var tvGame: TextView = view.findViewById(R.id.tvGame)
        var tvRate: TextView = view.findViewById(R.id.tvRate)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.cell_game_rates, parent, false)
        return MyViewHolder(view)
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        val rate = gameRateList.get(position)
        holder.tvGame.text = rate.gameName + " : "
        holder.tvRate.text = "₹" + rate.gameAmount
    }

    override fun getItemCount(): Int {
        return gameRateList.size
    }
}
