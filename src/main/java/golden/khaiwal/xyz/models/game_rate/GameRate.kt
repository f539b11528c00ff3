/*
 * Holds a game name and amount as strings, as its own type apart from the Delhi GameRate.
 */
package golden.khaiwal.xyz.models.game_rate

data class GameRate(
    val gameAmount: String,
    val gameName: String
)
