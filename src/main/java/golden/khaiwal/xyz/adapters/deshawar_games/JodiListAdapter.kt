/*
 * Lists the 100 jodi rows and binds each amount field to the SharedData.jodiBettingData entry
 * keyed by the row's two-digit number. Each bind restores the saved text, then attaches a fresh
 * GenericTextWatcher, which writes later edits under the same key.
 */
package golden.khaiwal.xyz.adapters.deshawar_games

import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import golden.khaiwal.xyz.R
import golden.khaiwal.xyz.services.common.SharedData
import golden.khaiwal.xyz.ui.deshawar_games.deshawar_jodi.JodiGameInterface

class JodiListAdapter(val delegate: JodiGameInterface, val minBet: Int, val maxBet: Int) : RecyclerView.Adapter<JodiListAdapter.MyViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val view: View = LayoutInflater.from(parent.context).inflate(R.layout.cell_jodi_digit, parent, false)
        return MyViewHolder(view)
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
      // The padding matches GenericTextWatcher, so both classes use the same key for a row, such
      // as "05".
      var keyString: String = "" + position
      if (position < 10) {
        keyString = "0$position"
      }
      holder.tvDigit.text = keyString
        // The tag is set before setText, so any watcher left from the previous bind sees this
        // row's position.
        holder.etDigit.tag = position
        if (SharedData.jodiBettingData.keys.contains(keyString)) {
            holder.etDigit.setText((SharedData.jodiBettingData[keyString]))
        } else {
            holder.etDigit.setText("")
        }

      // A recycled row drops the watcher of its last bind.
      holder.etDigit.removeTextChangedListener(holder.watcher)
      holder.watcher = GenericTextWatcher(holder.etDigit, delegate, minBet, maxBet).also { holder.etDigit.addTextChangedListener(it) }

    }

    override fun getItemCount(): Int {
       // Positions 0 to 99 cover every key from "00" to "99".
       return 100
    }

    inner class MyViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var tvDigit: TextView = view.findViewById(R.id.tvDigit)
        var etDigit: EditText = view.findViewById(R.id.etDigit)
        var watcher: TextWatcher? = null
    }
}
