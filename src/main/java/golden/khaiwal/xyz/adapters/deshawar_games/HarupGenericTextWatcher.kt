/*
 * Keeps harup amounts in SharedData.jodiBettingData in step with a row's field and refreshes the
 * delegate's harup footer on each change. The key is the row position read from the view's tag.
 * Empty text removes the entry, and other text stores it as typed.
 */
package golden.khaiwal.xyz.adapters.deshawar_games

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import golden.khaiwal.xyz.services.common.SharedData
import golden.khaiwal.xyz.ui.deshawar_games.deshawar_harup.HarupGameInterface

class HarupGenericTextWatcher(private val view: View, private val delegate: HarupGameInterface, val minBet: Int, val maxBet: Int) :
  TextWatcher {


  override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {
  }

  override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {
  }

  override fun afterTextChanged(editable: Editable) {
    // Keys are not padded, so position 3 gives "3" and 13 gives "13".
    val keyString = (view.tag as Int).toString()

    val enteredValue = editable.toString()
    if (enteredValue.isEmpty()) {
      if (SharedData.jodiBettingData.keys.contains(keyString)) {
        SharedData.jodiBettingData.remove(keyString)
        delegate.reloadHarupFooterView()
      }
    } else {
      SharedData.jodiBettingData[keyString] = enteredValue
      delegate.reloadHarupFooterView()
    }
  }

}
