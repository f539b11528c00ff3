/*
 * Bundles three separate lists of TransectionHistory records with a status string; all three lists
 * share that one record type.
 */
package golden.khaiwal.xyz.models.history

data class BettingHistoryDetails(
    val TransectionHistoryList: List<TransectionHistory>,
    val starLineTransectionHistory: List<TransectionHistory>,
    val starLineWinHistory: List<TransectionHistory>,
    val status: String
)
