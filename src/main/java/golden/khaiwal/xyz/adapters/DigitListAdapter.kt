/*
 * Builds one row per digit or pana value, each with a label and a box for a bid amount. Each box
 * carries its 1-based position as a tag and has a GenericTextWatcher that writes edits into
 * SharedData.bettingData under the digit string. Binding refills the box from that map, so amounts
 * survive scrolling.
 */
package golden.khaiwal.xyz.adapters

import android.annotation.SuppressLint
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import golden.khaiwal.xyz.R
import golden.khaiwal.xyz.services.common.SharedData
import golden.khaiwal.xyz.ui.game.RecyclerViewDelegate
import golden.khaiwal.xyz.utils.Constants

/**
 * One input row per digit. A pana of -1 (the default) uses gameType.getDigits(); any other value uses
 * gameType.getPana(pana).
 */
class DigitListAdapter(private val gameType: Constants.GameType,
                       private val pana: Int = -1,
                       private val delegate: RecyclerViewDelegate
) : RecyclerView.Adapter<DigitListAdapter.MyViewHolder>() {

    /**
     * Only a starting value; each getItemCount call replaces it according to pana, and binds index
     * whatever it then holds.
     */
    var digits: Array<String> = gameType.getDigits()

    inner class MyViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var tvDigit: TextView = view.findViewById(R.id.tvDigit)
        var etDigit: EditText = view.findViewById(R.id.etDigit)
        var watcher: TextWatcher? = null
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.cell_digit, parent, false)
        return MyViewHolder(view)
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        holder.tvDigit.text = digits[position]
        // The watcher reads this tag back and subtracts one, so row 0 is tagged 1 and maps to
        // digits[0].
        holder.etDigit.tag = position + 1
        val savedBid = SharedData.bettingData[digits[position]]
        if (savedBid != null) {
            // The watcher stores the text as a string, which asInt parses; a saved "50" shows as
            // 50.
            val bidPoint = savedBid.asInt
            holder.etDigit.setText(bidPoint.toString())
        } else {
            // A recycled row must be cleared, or it would show the amount of the digit it last
            // held.
            holder.etDigit.setText("")
        }

        // A recycled row drops the watcher of its last bind.
        holder.etDigit.removeTextChangedListener(holder.watcher)
        holder.watcher = GenericTextWatcher(holder.etDigit, digits, delegate).also { holder.etDigit.addTextChangedListener(it) }

    }


    override fun getItemCount(): Int {
        if (pana == -1) {
            digits = gameType.getDigits()
        } else {
            // If getPana returns null, the empty array leaves the list with no rows.
            digits = gameType.getPana(pana) ?: arrayOf()
        }
        return digits.count()
    }
}
