/*
 * Pairs a list of this package's GameRate entries with a status string.
 */
package golden.khaiwal.xyz.models.delhi.rate

data class DelhiRateDetails(
    val delhigamePriceList: List<GameRate>,
    val status: String
)
