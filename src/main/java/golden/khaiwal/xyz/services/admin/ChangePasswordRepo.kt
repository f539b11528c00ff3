/*
 * Posts a password change for a member and reports the shared status and message reply through
 * ChangePasswordRepo.ApiCallback. A null member id goes out as an empty string, and a failure's
 * error text is the body's message when it has one.
 */
package golden.khaiwal.xyz.services.admin

import golden.khaiwal.xyz.models.change_password.CommonResponseDetails
import golden.khaiwal.xyz.services.common.ApiService
import golden.khaiwal.xyz.services.common.ServiceBuilder
import golden.khaiwal.xyz.services.common.deliver

class ChangePasswordRepo {

    companion object {
        private val destinationService: ApiService = ServiceBuilder.buildService(ApiService::class.java)

        fun postChangePassword(memberId: String?, oldPassword: String, newPassword: String, callback: ApiCallback) =
            destinationService.postChangePassword(memberId.orEmpty(), oldPassword, newPassword)
                .deliver({ it.status }, { it.message }, callback::changePasswordResponse)
    }

    interface ApiCallback {
        fun changePasswordResponse(model: CommonResponseDetails?, error: String)
    }
}
