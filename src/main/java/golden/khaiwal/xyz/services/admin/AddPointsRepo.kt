/*
 * Sends an add-points request and reports the reply through AddPointsRepo.ApiCallback via deliver.
 * The ApiService is built once, when the companion is first used, and is shared by every call.
 */
package golden.khaiwal.xyz.services.admin

import golden.khaiwal.xyz.models.add_point.AddPointData
import golden.khaiwal.xyz.services.common.ApiService
import golden.khaiwal.xyz.services.common.ServiceBuilder
import golden.khaiwal.xyz.services.common.deliver

class AddPointsRepo {

    companion object {
        private val destinationService: ApiService = ServiceBuilder.buildService(ApiService::class.java)

        /**
         * A null member id is sent as an empty string. A failed reply's error text comes from the
         * body's Message field, then from the reason phrase.
         */
        fun postAddPoint(memberId: String?, amount: String, transactionId: String, type: String, activity: ApiCallback) =
            destinationService.postAddPoint(memberId.orEmpty(), amount, transactionId, type)
                .deliver({ it.status }, { it.Message }, activity::addPointResponse)
    }

    interface ApiCallback {
        fun addPointResponse(model: AddPointData?, error: String)
    }
}
