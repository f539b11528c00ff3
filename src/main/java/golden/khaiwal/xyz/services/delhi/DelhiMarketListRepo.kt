/*
 * Fetches the list of Delhi markets and hands the parsed reply, or an error text, to the caller's
 * ApiCallback.
 */
package golden.khaiwal.xyz.services.delhi

import golden.khaiwal.xyz.models.delhi.market.DelhiMarketDetails
import golden.khaiwal.xyz.services.common.ApiService
import golden.khaiwal.xyz.services.common.ServiceBuilder
import golden.khaiwal.xyz.services.common.deliver

class DelhiMarketListRepo {

    companion object {
        /**
         * Built once, when the companion is first used, and then shared by every call made through
         * this repo.
         */
        private val destinationService: ApiService = ServiceBuilder.buildService(ApiService::class.java)

        /**
         * Gives deliver only a status reader, with no message reader as the login call has.
         */
        fun getMarketDetailsList(callback: ApiCallback) =
            destinationService.getDelhiMarket().deliver({ it.status }, result = callback::DelhiMarketListResponse)
    }

    interface ApiCallback {
        fun DelhiMarketListResponse(model: DelhiMarketDetails?, error: String)
    }
}
