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

        /**
         * One ApiService is shared by every call and is built once, when the companion is first
         * used.
         */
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

        private fun reply(callback: ApiCallback) = object : Callback<OpenGameDetails>{
                override fun onResponse(call: Call<OpenGameDetails>, response: Response<OpenGameDetails>) {
                    // Success needs both an HTTP 2xx and a status of "success" in any letter case.
                    // Locale.ROOT keeps the case folding independent of the device locale.
                    if(response.isSuccessful && response.body()?.status?.lowercase(Locale.ROOT) == "success"){
                        callback.openGameResponse(response.body(),)
                    }else
                    if(response.message() == ""){
                        // If the body message is also null, the callback never fires.
                        response.body()?.message?.let { callback.openGameResponse(null, it) }
                    }else{
                        callback.openGameResponse(null, response.message().toString())
                    }
                }

                override fun onFailure(call: Call<OpenGameDetails>, t: Throwable) {
                    // A failure with a null message never reaches the callback.
                    t.message?.let { callback.openGameResponse(null, it) }
                }

            }
    }

    interface ApiCallback{
        fun openGameResponse(model: OpenGameDetails?, error: String = "")
    }
}
