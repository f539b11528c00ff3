/*
 * Fetches one kind of bet or wallet history and reports it through one callback type.
 * postHistoryDetails picks the ApiService call, and takesDates tells a screen whether a date range
 * applies. historyList pulls the right list out of the shared BettingHistoryDetails reply, so all
 * three must agree on each Constants.HistoryType.
 */
package golden.khaiwal.xyz.services.admin

import golden.khaiwal.xyz.models.history.BettingHistoryDetails
import golden.khaiwal.xyz.models.history.TransectionHistory
import golden.khaiwal.xyz.services.common.ApiService
import golden.khaiwal.xyz.services.common.ServiceBuilder
import golden.khaiwal.xyz.services.common.deliver
import golden.khaiwal.xyz.utils.Constants

class HistoryRepo {

    companion object {
        private val destinationService: ApiService = ServiceBuilder.buildService(ApiService::class.java)

        /**
         * Picks the call of each history type; the dates go only to the calls that take a range.
         * NONE asks for the wallet statement.
         */
        fun postHistoryDetails(type: Constants.HistoryType, memberId: String?, dateFrom: String, dateTo: String, callback: ApiCallback) {
            val id = memberId.orEmpty()
            // when is used as an expression, so a new HistoryType without a branch stops
            // compiling. Every branch yields a call whose body is BettingHistoryDetails, which
            // deliver passes on.
            when (type) {
                Constants.HistoryType.BID -> destinationService.getBidHistory(id, dateFrom, dateTo)
                Constants.HistoryType.WIN -> destinationService.getWinningHistory(id, dateFrom, dateTo)
                // The Starline calls take only the member id, so dateFrom and dateTo are ignored
                // for them.
                Constants.HistoryType.STARLINE_BID -> destinationService.getStarLineHistory(id)
                Constants.HistoryType.STARLINE_WIN -> destinationService.getStarLineWinHistory(id)
                Constants.HistoryType.DELHI_BID -> destinationService.getDelhiBidHistory(id, dateFrom, dateTo)
                Constants.HistoryType.DELHI_WIN -> destinationService.getDelhiWinningHistory(id, dateFrom, dateTo)
                Constants.HistoryType.WALLET, Constants.HistoryType.NONE -> destinationService.getWalletHistory(id)
            }.deliver({ it.status }, result = callback::bettingHistoryResponse)
        }

        /**
         * True for exactly the four types whose calls pass dateFrom and dateTo: e.g. WIN gives
         * true, while STARLINE_WIN and WALLET give false.
         */
        fun takesDates(type: Constants.HistoryType) = type in listOf(
            Constants.HistoryType.BID, Constants.HistoryType.WIN, Constants.HistoryType.DELHI_BID, Constants.HistoryType.DELHI_WIN
        )

        /** The list that the call of this type fills. */
        fun historyList(type: Constants.HistoryType, model: BettingHistoryDetails): List<TransectionHistory>? = when (type) {
            // The two Starline types read their own lists; every other type, WALLET and NONE
            // included, reads TransectionHistoryList, which may be null.
            Constants.HistoryType.STARLINE_BID -> model.starLineTransectionHistory
            Constants.HistoryType.STARLINE_WIN -> model.starLineWinHistory
            else -> model.TransectionHistoryList
        }
    }

    interface ApiCallback {
        fun bettingHistoryResponse(model: BettingHistoryDetails?, error: String)
    }
}
