/*
 * Submits a starline bid string through the shared ApiService and reports the result to a
 * caller-supplied ApiCallback once Retrofit's asynchronous call finishes. A result counts as
 * success only when the HTTP code is successful and the body's status equals "success", ignoring
 * case. Every other outcome, including a network failure, delivers a null model with a non-empty
 * message.
 */
package golden.khaiwal.xyz.services.starline

import golden.khaiwal.xyz.models.game.OpenGameDetails
import golden.khaiwal.xyz.services.common.ApiService
import golden.khaiwal.xyz.services.common.ServiceBuilder
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.util.Locale

class OpenStarlineGameRepo {

    /**
     * The model is non-null only on success, and in that case error keeps its empty default.
     */
    interface ApiCallback {
        fun openStarlineGameResponse(model: OpenGameDetails?, error: String = "")
    }

    companion object{

        /**
         * Built once, when the companion object is first used, and shared by every bid request.
         */
        private val destinationService: ApiService = ServiceBuilder.buildService(ApiService::class.java)

        fun postStarlineGameDetails(bet: String, callback: ApiCallback) {

            val requestCall: Call<OpenGameDetails> = destinationService.postStarLineBid(bet)

            requestCall.enqueue(object: Callback<OpenGameDetails> {
                override fun onResponse(call: Call<OpenGameDetails>, response: Response<OpenGameDetails>) {
                    if (response.isSuccessful && response.body()?.status?.lowercase(Locale.ROOT) == "success") {
                        callback.openStarlineGameResponse(response.body())
                    }
                    else{
                        // The message comes from the server body first, then the HTTP reason
                        // phrase, then a fixed fallback when the reason phrase is empty.
                        if (response.message()==""){
                            callback.openStarlineGameResponse(null, response.body()?.message ?: "Something went wrong, please try again")
                        }
                        else{
                            callback.openStarlineGameResponse(null, response.body()?.message ?: response.message())
                        }
                    }
                }

                override fun onFailure(call: Call<OpenGameDetails>, t: Throwable) {
                    callback.openStarlineGameResponse(null, t.message ?: "Network error, please try again")
                }
            })

        }
    }
}
