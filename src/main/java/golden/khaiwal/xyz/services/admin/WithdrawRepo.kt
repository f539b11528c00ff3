/*
 * Posts a withdrawal of points for a member and reports the reply through
 * WithdrawRepo.ApiCallback. A null member id is sent as an empty string, and a failure's error
 * text comes from the body's Message field.
 */
package golden.khaiwal.xyz.services.admin

import golden.khaiwal.xyz.models.withdraw_point.WithdrawPointData
import golden.khaiwal.xyz.services.common.ApiService
import golden.khaiwal.xyz.services.common.ServiceBuilder
import golden.khaiwal.xyz.services.common.deliver

class WithdrawRepo {

    companion object {
        private val destinationService: ApiService = ServiceBuilder.buildService(ApiService::class.java)

        fun postWithdrawPoint(memberId: String?, amount: String, callback: ApiCallback) =
            destinationService.postWithdrawPoint(memberId.orEmpty(), amount).deliver({ it.status }, { it.Message }, callback::withdrawResponse)
    }

    interface ApiCallback {
        fun withdrawResponse(model: WithdrawPointData?, error: String)
    }
}
