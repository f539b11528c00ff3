/*
 * Shows one cell_starline_market row per Starline market, with name, time, result, status and a
 * chart button. Whether a market is open decides the row's background and what a tap does. Taps on
 * open rows and every chart tap go to the ListViewActionsInterface given at construction.
 */
package golden.khaiwal.xyz.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import golden.khaiwal.xyz.R
import golden.khaiwal.xyz.models.starline.market.StarLineMarket
import golden.khaiwal.xyz.ui.home.ListViewActionsInterface
import golden.khaiwal.xyz.utils.Constants
import golden.khaiwal.xyz.utils.Utilities

/**
 * A row per Starline market. As with the Delhi list, an open row passes taps to the delegate and a
 * closed one vibrates; every row's chart button opens that market's chart.
 */
class StarlineMarketListAdapter(private val marketList: List<StarLineMarket>, private val delegate: ListViewActionsInterface) :
    RecyclerView.Adapter<StarlineMarketListAdapter.MyViewHolder>() {

    inner class MyViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var tvTitle: TextView = view.findViewById(R.id.tvTitle)
        var tvTime: TextView = view.findViewById(R.id.tvTime)
        var tvResult: TextView = view.findViewById(R.id.tvResult)
        var tvStatus: TextView = view.findViewById(R.id.tvStatus)
        var imgBtnChart: Button = view.findViewById(R.id.imgBtnChart)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = MyViewHolder(
        LayoutInflater.from(parent.context).inflate(R.layout.cell_starline_market, parent, false)
    )

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        val market = marketList[position]
        // The status is compared lower-cased, so "Active" and "ACTIVE" count as open; any other
        // text, empty included, counts as closed.
        val open = market.marketStatus.lowercase() == "active"
        holder.tvTitle.text = market.marketName
        holder.tvTime.text = "Time: " + market.marketTime
        holder.tvResult.text = "Result: " + market.marketResult
        holder.tvStatus.text = if (open) "Market open" else "Market closed"
        // Both branches set a background on every bind, so a recycled row never keeps the previous
        // market's colour.
        holder.itemView.setBackgroundResource(if (open) R.drawable.market_btn_back_open else R.drawable.market_btn_back_close)
        // The listener is replaced on each bind, so it captures this row's position and open flag
        // rather than a recycled holder's old ones.
        holder.itemView.setOnClickListener {
            if (open) delegate.onItemClick(position) else Utilities.vibratePhone(it.context)
        }
        // The chart URL is starlineChartUrl with the market id appended as text, e.g. id "12"
        // added straight onto the end of the base.
        holder.imgBtnChart.setOnClickListener { delegate.resultChartButtonClicked(Constants.starlineChartUrl + market.id) }
    }

    override fun getItemCount() = marketList.size
}
