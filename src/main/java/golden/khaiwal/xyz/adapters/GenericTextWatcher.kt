/*
 * Mirrors one input box into SharedData.bettingData. After each change it finds the key in list
 * from the view's 1-based tag. It stores the text under that key, or removes the key when the text
 * is empty. Then it asks the delegate to reload the footer.
 */
package golden.khaiwal.xyz.adapters

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import golden.khaiwal.xyz.services.common.SharedData
import golden.khaiwal.xyz.ui.game.RecyclerViewDelegate

open class GenericTextWatcher(
    private val view: View,
    private val list: Array<String>,
    private val delegate: RecyclerViewDelegate
) : TextWatcher {

    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

    }

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

    }

    override fun afterTextChanged(editable: Editable) {
        // The cast needs an Int tag; DigitListAdapter sets it before it attaches the watcher.
        val pos = view.tag as Int
        val key = list[pos - 1]
        val value = "$editable"

        if (value.isEmpty()) {
            if (SharedData.bettingData.keySet().contains(key))
                SharedData.bettingData.remove(key)
        } else {
            SharedData.bettingData.addProperty(key, value)
        }
        delegate.reloadFooterView()
    }

}
