/*
 * Builds one Retrofit instance when the object is first used, with Gson conversion and the base
 * URL from Constants, and hands out service proxies from it.
 */
package golden.khaiwal.xyz.services.common

import android.os.Handler
import android.os.Looper
import golden.khaiwal.xyz.utils.Constants
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object ServiceBuilder {

    private val okHttp = OkHttpClient.Builder()

    private val builder = Retrofit.Builder()
        .baseUrl(Constants.baseUrl)
        .callbackExecutor { Handler(Looper.getMainLooper()).post(it) }
        .addConverterFactory(GsonConverterFactory.create())
        .client(okHttp.build())

    private val retrofit = builder.build()

    fun <T> buildService(serviceType: Class<T>): T {
        return retrofit.create(serviceType)
    }
}
