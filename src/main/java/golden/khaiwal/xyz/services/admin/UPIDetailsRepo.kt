/*
 * Saves a member's number for one payment method and reports the shared status and message reply
 * through UPIDetailsRepo.ApiCallback. A null member id goes out empty, and a failure's error text
 * is the body's message when present.
 */
package golden.khaiwal.xyz.services.admin

import golden.khaiwal.xyz.models.change_password.CommonResponseDetails
import golden.khaiwal.xyz.services.common.ApiService
import golden.khaiwal.xyz.services.common.ServiceBuilder
import golden.khaiwal.xyz.services.common.deliver

class UPIDetailsRepo {

    companion object {
        private val destinationService: ApiService = ServiceBuilder.buildService(ApiService::class.java)

        /** status names the method, as Constants.PaymentMethod.getType() gives it. */
        fun postUPIDetails(memberId: String?, status: String, mobile: String, callback: ApiCallback) =
            destinationService.postUPIDetails(memberId.orEmpty(), status, mobile).deliver({ it.status }, { it.message }, callback::upiDetailsResponse)
    }

    interface ApiCallback {
        fun upiDetailsResponse(model: CommonResponseDetails?, error: String)
    }
}
