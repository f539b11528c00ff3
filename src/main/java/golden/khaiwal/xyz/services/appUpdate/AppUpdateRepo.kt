/*
 * Fetches the server's app update details and hands them to AppUpdateRepo.ApiCallback through
 * deliver. A failed reply reports the reason phrase or the default text, since no message reader
 * is passed.
 */
package golden.khaiwal.xyz.services.appUpdate

import golden.khaiwal.xyz.models.app_update.AppUpdateDetails
import golden.khaiwal.xyz.services.common.ApiService
import golden.khaiwal.xyz.services.common.ServiceBuilder
import golden.khaiwal.xyz.services.common.deliver

class AppUpdateRepo {

    companion object {
        private val destinationService: ApiService = ServiceBuilder.buildService(ApiService::class.java)

        fun getAppUpdateDetails(callback: ApiCallback) =
            destinationService.getAppUpdates().deliver({ it.status }, result = callback::appUpdateResponse)
    }

    interface ApiCallback {
        fun appUpdateResponse(model: AppUpdateDetails?, error: String)
    }
}
