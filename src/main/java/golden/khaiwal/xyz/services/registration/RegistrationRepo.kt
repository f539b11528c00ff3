/*
 * Posts a new member's sign-up fields and passes the server's reply, or its error text, to an
 * ApiCallback.
 */
package golden.khaiwal.xyz.services.registration

import golden.khaiwal.xyz.models.registration.RegistrationDetails
import golden.khaiwal.xyz.services.common.ApiService
import golden.khaiwal.xyz.services.common.ServiceBuilder
import golden.khaiwal.xyz.services.common.deliver

class RegistrationRepo {

    companion object {
        /**
         * Built once, on first use of the companion, and reused for every registration.
         */
        private val destinationService: ApiService = ServiceBuilder.buildService(ApiService::class.java)

        /**
         * All six fields are Strings and go in the order the service method takes them. A swapped
         * pair of arguments would compile without complaint, so keep the order in line with
         * postRegistration.
         */
        fun postRegistration(name: String, mobile: String, password: String, passcode: String, email: String, referralCode: String, callback: ApiCallback) =
            destinationService.postRegistration(name, mobile, password, passcode, email, referralCode)
                .deliver({ it.status }, { it.message }, callback::registrationResponse)
    }

    interface ApiCallback {
        fun registrationResponse(model: RegistrationDetails?, error: String)
    }
}
