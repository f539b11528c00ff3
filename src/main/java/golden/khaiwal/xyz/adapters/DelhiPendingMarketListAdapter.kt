/*
 * Shows pending Delhi markets with name, yesterday's and today's number and time, and gives each
 * row one of four background drawables in turn by its position. The context for the drawables is
 * stored in onCreateViewHolder and read in onBindViewHolder. Rows get no click handling.
 */
package golden.khaiwal.xyz.adapters

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import golden.khaiwal.xyz.R
import golden.khaiwal.xyz.models.delhi.market.DelhiMarket

class DelhiPendingMarketListAdapter(private var marketList: List<DelhiMarket>) :
    RecyclerView.Adapter<DelhiPendingMarketListAdapter.MyViewHolder>() {
    /**
     * Assigned in onCreateViewHolder, before any bind loads a background with it.
     */
    lateinit var context: Context

    inner class MyViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var tvName: TextView = view.findViewById(R.id.tvTitle)
        var tvTime: TextView = view.findViewById(R.id.tvTime)
        var tvPrev: TextView = view.findViewById(R.id.tvPrev)
        var tvToday: TextView = view.findViewById(R.id.tvToday)
        var bgView: ConstraintLayout = view.findViewById(R.id.bgView)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.cell_pending_delhi_market, parent, false)
        context = parent.context
        return MyViewHolder(view)
    }

    @SuppressLint("SetTextI18n", "UseCompatLoadingForDrawables")
    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        val market = marketList.get(position)
        holder.tvName.text = market.marketName
        holder.tvPrev.text = market.delhiNumberYesterday
        holder.tvToday.text = market.delhiNumber
        holder.tvTime.text = market.marketOpenTime

        // Cycle through the four background drawables
        var newPosition = position
        // Positions 0 to 3 pass through unchanged and higher ones wrap: position 4 gives 0, the
        // first background, and position 9 gives 9 % 4 = 1, the second.
        if (position > 3) newPosition = position % 4
        // For any non-negative position newPosition is 0 to 3, so exactly one branch runs.
        when (newPosition) {
            0 -> holder.bgView.background = context.getDrawable(R.drawable.ic_random_bg_1)
            1 -> holder.bgView.background = context.getDrawable(R.drawable.ic_random_bg_2)
            2 -> holder.bgView.background = context.getDrawable(R.drawable.ic_random_bg_3)
            3 -> holder.bgView.background = context.getDrawable(R.drawable.ic_random_bg_4)
        }

    }

    override fun getItemCount(): Int {
        return marketList.size
    }
}
