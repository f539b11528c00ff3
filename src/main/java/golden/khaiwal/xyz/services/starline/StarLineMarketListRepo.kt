/*
 * Fetches the Starline market list and reports the model or an error to an ApiCallback.
 */
package golden.khaiwal.xyz.services.starline

import golden.khaiwal.xyz.models.starline.market.StarLineMarketListDetails
import golden.khaiwal.xyz.services.common.ApiService
import golden.khaiwal.xyz.services.common.ServiceBuilder
import golden.khaiwal.xyz.services.common.deliver

class StarLineMarketListRepo {

    companion object {
        /**
         * A single service instance, built when the companion first loads and then shared by later
         * calls.
         */
        private val destinationService: ApiService = ServiceBuilder.buildService(ApiService::class.java)

        /**
         * deliver gets only the status reader, and the reply lands in StarLineMarketListResponse.
         */
        fun getMarketDetailsList(callback: ApiCallback) =
            destinationService.getStarLineMarket().deliver({ it.status }, result = callback::StarLineMarketListResponse)
    }

    interface ApiCallback {
        fun StarLineMarketListResponse(model: StarLineMarketListDetails?, error: String)
    }
}
