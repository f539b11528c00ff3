/*
 * Fetches the Starline game rates and forwards the model or an error text to an ApiCallback.
 */
package golden.khaiwal.xyz.services.starline

import golden.khaiwal.xyz.models.starline.rate.StarLineRateDetails
import golden.khaiwal.xyz.services.common.ApiService
import golden.khaiwal.xyz.services.common.ServiceBuilder
import golden.khaiwal.xyz.services.common.deliver

class StarlineRatesRepo {

    companion object {
        /**
         * Created once, on first use of the companion, and reused for every rate request.
         */
        private val destinationService: ApiService = ServiceBuilder.buildService(ApiService::class.java)

        /**
         * Passes only a status reader to deliver and routes the result to starlineRateResponse.
         */
        fun getGameRate(callback: ApiCallback) =
            destinationService.getStarLineRate().deliver({ it.status }, result = callback::starlineRateResponse)
    }

    interface ApiCallback {
        fun starlineRateResponse(model: StarLineRateDetails?, error: String)
    }
}
