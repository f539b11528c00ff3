/*
 * Lists 20 harup rows, each with a digit label and an amount field, and keeps the fields tied to
 * SharedData.jodiBettingData. On each bind it tags the field with its position and restores any
 * saved amount under the key position.toString(). It then replaces the row's watcher, so later
 * edits are written back under that same key.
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
import golden.khaiwal.xyz.ui.deshawar_games.deshawar_harup.HarupGameInterface

class HarupListAdapter(private val delegate: HarupGameInterface, private val minBet: Int, private val maxBet: Int) : RecyclerView.Adapter<HarupListAdapter.MyViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val view: View = LayoutInflater.from(parent.context).inflate(R.layout.cell_digit, parent, false)
        return MyViewHolder(view)
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
      // The key is the position, not the shown digit, so row 5 shows "2" but uses key "5".
      val digit = position.toString()
        val digitList = getDigitList()
        holder.tvDigit.text = digitList[position]

        // The tag is set before setText, so a watcher still attached from an earlier bind reads
        // this row's position when setText fires it.
        holder.etDigit.tag = position
        if (SharedData.jodiBettingData.keys.contains(digit)) {
            holder.etDigit.setText((SharedData.jodiBettingData[digit]))
        } else {
            holder.etDigit.setText("")
        }

      // A recycled row drops the watcher of its last bind.
      holder.etDigit.removeTextChangedListener(holder.watcher)
      // The watcher is added after setText, so restoring the saved text does not trigger it.
      holder.watcher = HarupGenericTextWatcher(holder.etDigit, delegate, minBet, maxBet).also { holder.etDigit.addTextChangedListener(it) }

    }


  // Each digit appears twice, one row per harup side
  fun getDigitList(): ArrayList<String> {
    // The list is rebuilt on every bind, and index i holds the digit i / 2, so index 7 gives "3".
    val digitList = ArrayList<String>()
    digitList.add("0")
    digitList.add("0")
    digitList.add("1")
    digitList.add("1")
    digitList.add("2")
    digitList.add("2")
    digitList.add("3")
    digitList.add("3")
    digitList.add("4")
    digitList.add("4")
    digitList.add("5")
    digitList.add("5")
    digitList.add("6")
    digitList.add("6")
    digitList.add("7")
    digitList.add("7")
    digitList.add("8")
    digitList.add("8")
    digitList.add("9")
    digitList.add("9")
    return digitList
  }

  override fun getItemCount(): Int {
       // This must not exceed the 20 entries of getDigitList, because onBindViewHolder indexes
       // that list by position.
       return 20
    }

    inner class MyViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var tvDigit: TextView = view.findViewById(R.id.tvDigit)
        var etDigit: EditText = view.findViewById(R.id.etDigit)
        /**
         * This stays null until the first bind, and it lets the next bind detach the watcher.
         */
        var watcher: TextWatcher? = null
    }
}
