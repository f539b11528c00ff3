/*
 * Shows one row per Delhi market with its name, yesterday's and today's number and a time, and
 * styles each row's play area by the market's status. onCreateViewHolder inflates the row and
 * stores the parent's context, which onBindViewHolder then uses to load drawables. Only active
 * rows pass a tap to the delegate with the row position; any other row vibrates the phone instead.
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
import golden.khaiwal.xyz.ui.home.ListViewActionsInterface
import golden.khaiwal.xyz.utils.Utilities

open class DelhiMarketListAdapter(private var marketList: List<DelhiMarket>,
                             private val delegate: ListViewActionsInterface
) : RecyclerView.Adapter<DelhiMarketListAdapter.MyViewHolder>() {
    var lastPosition = -1
    /**
     * Assigned in onCreateViewHolder, so it is set before any bind reads it to load a drawable.
     */
    lateinit var context: Context

    inner class MyViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var tvName: TextView = view.findViewById(R.id.tvTitle)
        var tvTime: TextView = view.findViewById(R.id.tvTime)
        var tvPrev: TextView = view.findViewById(R.id.tvPrev)
        var tvToday: TextView = view.findViewById(R.id.tvToday)
        var playLy: ConstraintLayout = view.findViewById(R.id.playLy)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.cell_delhi_market, parent, false)
        context = parent.context
        return MyViewHolder(view)
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {

        val market = marketList.get(position)
        holder.tvName.text = market.marketName
        holder.tvPrev.text = market.delhiNumberYesterday
        holder.tvToday.text = market.delhiNumber
        holder.tvTime.text = "Close Time: "+market.marketOpenTime

        // Lowercasing makes the match case-insensitive, so "Active" or "ACTIVE" count too; any
        // other value, empty included, takes the closed branch.
        val status = market.marketActiveStatus.lowercase()
        if (status == "active") {
            holder.playLy.background = context.getDrawable(R.drawable.market_btn_back_open)
            val params = holder.tvTime.layoutParams
                    as ViewGroup.MarginLayoutParams
            // setMargins takes pixels, so this gives a 10px right margin and zero on the other
            // sides.
            params.setMargins(0, 0, 10, 0)
            holder.tvTime.layoutParams = params
            holder.playLy.setOnClickListener {
                // Passes the position captured at bind time, which the delegate can use as an
                // index into the same list.
                delegate.onItemClick(position)
            }
        } else {
            holder.playLy.background = context.getDrawable(R.drawable.market_btn_back_close)
            holder.playLy.setOnClickListener{
                Utilities.vibratePhone(context)
            }
        }



    }

    override fun getItemCount(): Int {
        return marketList.size
    }
}
