/*
 * Holds one game's name and its amount, both kept as plain strings.
 */
package golden.khaiwal.xyz.models.delhi.rate

data class GameRate(
    val gameAmount: String,
    val gameName: String
)
