/*
 * Fetches the admin details and reports them to an ApiCallback through deliver. No message reader
 * is passed, so a failed reply's error is the HTTP reason phrase or the default text.
 */
package golden.khaiwal.xyz.services.admin

import golden.khaiwal.xyz.models.admin.AdminDetails
import golden.khaiwal.xyz.services.common.ApiService
import golden.khaiwal.xyz.services.common.ServiceBuilder
import golden.khaiwal.xyz.services.common.deliver

class AdminRepo {

    companion object {
        private val destinationService: ApiService = ServiceBuilder.buildService(ApiService::class.java)

        fun getAdminDetails(callback: ApiCallback) =
            destinationService.getAdminDetails().deliver({ it.status }, result = callback::adminResponse)
    }

    interface ApiCallback {
        fun adminResponse(model: AdminDetails?, error: String)
    }
}
