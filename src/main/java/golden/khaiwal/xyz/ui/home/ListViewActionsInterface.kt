/*
 * Callbacks through which a list reports item taps and result-chart taps.
 */
package golden.khaiwal.xyz.ui.home

interface ListViewActionsInterface {
    fun onItemClick(pos: Int)
    fun resultChartButtonClicked(url: String)
}
