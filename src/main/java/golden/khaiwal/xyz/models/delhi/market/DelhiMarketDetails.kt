/*
 * Reply of the Delhi market list: a status plus markets with id, name, open time, status and two
 * numbers.
 */
package golden.khaiwal.xyz.models.delhi.market

data class DelhiMarketDetails(
    val marketList: List<DelhiMarket>,
    val status: String
)

/**
 * marketActiveStatus "active" (any case) means the market takes bets.
 */
data class DelhiMarket(
    val id: String,
    val marketName: String,
    val marketOpenTime: String,
    val marketActiveStatus: String,
    val delhiNumber: String,
    val delhiNumberYesterday: String
)
