/*
 * Sends a mobile number and password to the login endpoint and reports the member details or an
 * error to an ApiCallback.
 */
package golden.khaiwal.xyz.services.login

import golden.khaiwal.xyz.models.login.LoginDetails
import golden.khaiwal.xyz.services.common.ApiService
import golden.khaiwal.xyz.services.common.ServiceBuilder
import golden.khaiwal.xyz.services.common.deliver

class LoginRepo {

    companion object {
        /**
         * Shared by every login call once the companion has been initialised.
         */
        private val destinationService: ApiService = ServiceBuilder.buildService(ApiService::class.java)

        /**
         * The credentials go as typed, and LoginActivity has already refused empty fields. Both
         * the status reader and the message reader are handed to deliver.
         */
        fun getLoginDetails(mobile: String, password: String, callback: ApiCallback) =
            destinationService.getLoginDetails(mobile, password).deliver({ it.status }, { it.message }, callback::loginResponse)
    }

    interface ApiCallback {
        fun loginResponse(model: LoginDetails?, error: String)
    }
}
