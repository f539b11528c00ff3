/*
 * Fetches the Delhi game rates and passes the model or an error text to an ApiCallback.
 */
package golden.khaiwal.xyz.services.delhi

import golden.khaiwal.xyz.models.delhi.rate.DelhiRateDetails
import golden.khaiwal.xyz.services.common.ApiService
import golden.khaiwal.xyz.services.common.ServiceBuilder
import golden.khaiwal.xyz.services.common.deliver

class DelhiRatesRepo {

    companion object {
        /**
         * Created the first time the companion is touched, then reused for every rate request.
         */
        private val destinationService: ApiService = ServiceBuilder.buildService(ApiService::class.java)

        /**
         * Only the status reader goes to deliver, and the result goes to delhiRateResponse.
         */
        fun getGameRate(callback: ApiCallback) =
            destinationService.getDelhiGameRate().deliver({ it.status }, result = callback::delhiRateResponse)
    }

    interface ApiCallback {
        fun delhiRateResponse(model: DelhiRateDetails?, error: String)
    }
}
