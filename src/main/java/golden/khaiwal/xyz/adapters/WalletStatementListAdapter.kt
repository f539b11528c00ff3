/*
 * Lists wallet and bet history entries in cell_wallet_statement rows. Each row builds a title from
 * up to four parts and shows the amount, type and date. The holder finds its four views once, and
 * binding only sets text.
 */
package golden.khaiwal.xyz.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import golden.khaiwal.xyz.R
import golden.khaiwal.xyz.models.history.TransectionHistory

/**
 * A row per wallet movement or bet: title (with the market, game and number of a bet), amount, type
 * and date.
 */
class WalletStatementListAdapter(private val historyList: List<TransectionHistory>) :
    RecyclerView.Adapter<WalletStatementListAdapter.MyViewHolder>() {

    inner class MyViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var tvTitle: TextView = view.findViewById(R.id.tvTitle)
        var tvAmount: TextView = view.findViewById(R.id.tvAmount)
        var tvType: TextView = view.findViewById(R.id.tvType)
        var tvDate: TextView = view.findViewById(R.id.tvDate)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = MyViewHolder(
        LayoutInflater.from(parent.context).inflate(R.layout.cell_wallet_statement, parent, false)
    )

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        val item = historyList[position]
        // Empty parts are dropped before joining, so an entry with only a title shows just that. A
        // bet shows e.g. "title | market | game | 45".
        holder.tvTitle.text = listOf(item.transaction_title, item.market_name, item.game_name, item.bat_number)
            .filter { it.isNotEmpty() }.joinToString(" | ")
        // The amount stays the server's text, with " pts" appended, e.g. "500" becomes "500 pts".
        holder.tvAmount.text = item.transaction_amount + " pts"
        // A null type is shown as an empty string.
        holder.tvType.text = item.transaction_type.orEmpty()
        holder.tvDate.text = item.transaction_update_date
    }

    override fun getItemCount() = historyList.size
}
