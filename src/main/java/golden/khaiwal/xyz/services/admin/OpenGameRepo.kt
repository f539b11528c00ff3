/*
 * Sends a bet payload to the open game or Delhi game endpoint and turns each reply into exactly
 * one openGameResponse call on an ApiCallback. Both send methods share one ApiService proxy,
 * created when the companion is first used, and the same reply handler. A model is passed only
 * when the body's status reads success; every other outcome passes null with an error text.
 */
package golden.khaiwal.xyz.services.admin

import golden.khaiwal.xyz.models.game.OpenGameDetails
import golden.khaiwal.xyz.services.common.ApiService
import golden.khaiwal.xyz.services.common.ServiceBuilder
import java.util.Locale
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class OpenGameRepo {

    companion object {

        private var destinationService: ApiService = ServiceBuilder.buildService(ApiService::class.java)
        fun postOpenGameDetails(bet: String, callback: ApiCallback){

            destinationService.postOpenGameDetails(bet).enqueue(reply(callback))
        }

        /**
         * The Delhi bet takes the same payload and reply as the open game bet, and the same callback.
         */
        fun postDelhiGameDetails(bet: String, callback: ApiCallback) {
            destinationService.postDelhiGameDetails(bet).enqueue(reply(callback))
        }

        /**
         * A new Callback is made per request, and it runs on the main thread because
         * ServiceBuilder posts callbacks to the main looper.
         */
        private fun reply(callback: ApiCallback) = object : Callback<OpenGameDetails>{
                override fun onResponse(call: Call<OpenGameDetails>, response: Response<OpenGameDetails>) {
                    // The status is lowercased with Locale.ROOT, so "SUCCESS" also passes; a 2xx
                    // reply with any other status, or with no body, drops to the error branches.
                    if(response.isSuccessful && response.body()?.status?.lowercase(Locale.ROOT) == "success"){
                        callback.openGameResponse(response.body())
                    }else
                    if(response.message() == ""){
                        // With no body message either, a general one is given.
                        callback.openGameResponse(null, response.body()?.message ?: "Something went wrong, please try again")
                    }else{
                        // Retrofit gives no parsed body for a non-2xx reply, so there the HTTP
                        // reason phrase is used, e.g. "Not Found" for a 404.
                        callback.openGameResponse(null, response.body()?.message ?: response.message())
                    }
                }

                override fun onFailure(call: Call<OpenGameDetails>, t: Throwable) {
                    // Reached on transport errors and on a body Gson could not parse; a throwable
                    // with no message gets the fixed text.
                    callback.openGameResponse(null, t.message ?: "Network error, please try again")
                }

            }
    }

    interface ApiCallback{
        /**
         * error defaults to empty, so the success path passes only the model.
         */
        fun openGameResponse(model: OpenGameDetails?, error: String = "")
    }
}
