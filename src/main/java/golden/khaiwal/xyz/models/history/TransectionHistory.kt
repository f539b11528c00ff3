/*
 * Describes one transaction entirely in strings: sender and receiver, bet and game details,
 * amount, id, title, type and update date.
 */
package golden.khaiwal.xyz.models.history

data class TransectionHistory(
    val ReciverName: String,
    val SenderName: String,
    val bat_number: String,
    val bet_type: String?,
    val game_name: String,
    val market_name: String,
    val transaction_amount: String,
    val transaction_id: String,
    val transaction_title: String,
    val transaction_type: String?,
    val transaction_update_date: String,
    val transferTo: String
)
