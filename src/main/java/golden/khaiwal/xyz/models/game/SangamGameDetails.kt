/*
 * Holds a bet id string, an integer wallet amount and a status string.
 */
package golden.khaiwal.xyz.models.game

data class SangamGameDetails(
    val betid: String,
    val get_new_wallet_amt_openGame: Int,
    val status: String
)
