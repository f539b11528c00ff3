/*
 * Two callbacks: delete the bet at a position, reload the footer.
 */
package golden.khaiwal.xyz.ui.delhi

interface DelhiRecyclerViewDelegate {
    fun deleteBetClicked(pos : Int)
    fun reloadFooterView()
}
