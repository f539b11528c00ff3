/*
 * Mirrors each edit of a jodi row's amount field into the shared SharedData.jodiBettingData map,
 * then asks the delegate to refresh its footer. The row position comes from the view's tag, which
 * the adapter sets on bind. Non-empty text stores the amount; empty text removes the key.
 */
package golden.khaiwal.xyz.adapters.deshawar_games

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import golden.khaiwal.xyz.services.common.SharedData
import golden.khaiwal.xyz.ui.deshawar_games.deshawar_jodi.JodiGameInterface

class GenericTextWatcher(private val view: View, private val delegate: JodiGameInterface, private val minBet: Int, private val maxBet: Int) :
    TextWatcher {


    override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {
    }

    override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {
    }

    override fun afterTextChanged(editable: Editable) {
        // The tag must already hold an Int when the text changes, or this cast throws.
        val position = (view.tag as Int)
        // Jodi keys are always two digits, e.g. "05"
        var keyString = "" + position
        // Position 7 becomes "07", and 42 stays "42".
        if (position < 10) {
            keyString = "0$position"
        }

        val enteredValue = editable.toString()
        if (enteredValue.isEmpty()) {
            // The footer reloads only when an entry was actually removed.
            if (SharedData.jodiBettingData.keys.contains(keyString)) {
                SharedData.jodiBettingData.remove(keyString)
                delegate.reloadFooterView()
            }
        } else {
            SharedData.jodiBettingData[keyString] = enteredValue
            delegate.reloadFooterView()
        }
    }

}
