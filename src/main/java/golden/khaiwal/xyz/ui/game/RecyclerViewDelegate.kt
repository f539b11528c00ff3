/*
 * Implemented by DigitGameActivity, which redraws its count and total footer.
 */
package golden.khaiwal.xyz.ui.game

/**
 * Told by the digit list after every change of an amount.
 */
interface RecyclerViewDelegate {
    fun reloadFooterView()
}
