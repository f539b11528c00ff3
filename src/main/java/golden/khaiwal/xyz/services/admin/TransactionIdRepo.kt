/*
 * Requests a transaction id for a member and reports the reply through
 * TransactionIdRepo.ApiCallback. A null member id is sent as an empty string, and no message
 * reader is passed to deliver.
 */
package golden.khaiwal.xyz.services.admin

import golden.khaiwal.xyz.models.add_point.TransactionIdData
import golden.khaiwal.xyz.services.common.ApiService
import golden.khaiwal.xyz.services.common.ServiceBuilder
import golden.khaiwal.xyz.services.common.deliver

class TransactionIdRepo {

    companion object {
        private val destinationService: ApiService = ServiceBuilder.buildService(ApiService::class.java)

        fun postTransactionIdData(memberId: String?, activity: ApiCallback) =
            destinationService.postTransectionId(memberId.orEmpty()).deliver({ it.status }, result = activity::transactionIdResponse)
    }

    interface ApiCallback {
        fun transactionIdResponse(model: TransactionIdData?, error: String)
    }
}
