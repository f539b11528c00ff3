/*
 * Fetches the game rates and hands them to GameRateRepo.ApiCallback through deliver. With no
 * message reader, a failed reply reports only the reason phrase or the default text.
 */
package golden.khaiwal.xyz.services.admin

import golden.khaiwal.xyz.models.game_rate.GameRateData
import golden.khaiwal.xyz.services.common.ApiService
import golden.khaiwal.xyz.services.common.ServiceBuilder
import golden.khaiwal.xyz.services.common.deliver

class GameRateRepo {

    companion object {
        private val destinationService: ApiService = ServiceBuilder.buildService(ApiService::class.java)

        fun getGameRate(callback: ApiCallback) =
            destinationService.getGameRate().deliver({ it.status }, result = callback::gameRateResponse)
    }

    interface ApiCallback {
        fun gameRateResponse(model: GameRateData?, error: String)
    }
}
