/*
 * Pairs a list of this package's GameRate entries with a status string.
 */
package golden.khaiwal.xyz.models.game_rate

data class GameRateData(
    val gameRateList: List<GameRate>,
    val status: String
)
