/*
 * Reply that carries only a status, with no market data.
 */
package golden.khaiwal.xyz.models.market

data class MarketList(
    val status: String
)
