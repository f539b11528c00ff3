/*
 * Bet submission as data only. Each nested Bet pairs a numeric game id with a text number and text
 * points.
 */
package golden.khaiwal.xyz.models.game

/**
 * The bet JSON that the play screens post as openGame_bet_datails (Delhi) or star_line_bid
 * (Starline): one market, one row per number with its points.
 */
data class BetPayload(
    val member_id: String,
    val market_id: String,
    val market_name: String,
    val bets: List<Bet>
) {
    data class Bet(val game_id: Int, val game_name: String, val number: String, val points: String)
}
