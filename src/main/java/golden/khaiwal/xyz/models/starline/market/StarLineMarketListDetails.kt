/*
 * Reply of the Starline market list: a status plus markets whose id, name, time, result and status
 * are all non-null text.
 */
package golden.khaiwal.xyz.models.starline.market

data class StarLineMarketListDetails(
    val starLineMarketList: List<StarLineMarket>,
    val status: String
)

/**
 * marketStatus "active" (any case) means the market takes bets; marketResult is the declared pana and digit.
 */
data class StarLineMarket(
    val id: String,
    val marketName: String,
    val marketTime: String,
    val marketResult: String,
    val marketStatus: String
)
