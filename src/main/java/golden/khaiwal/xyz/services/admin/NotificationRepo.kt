/*
 * Fetches a member's notifications and reports them through NotificationRepo.ApiCallback. A null
 * member id is sent as an empty string, and a failed reply's error is the reason phrase or the
 * default text.
 */
package golden.khaiwal.xyz.services.admin

import golden.khaiwal.xyz.models.notification.NotificationData
import golden.khaiwal.xyz.services.common.ApiService
import golden.khaiwal.xyz.services.common.ServiceBuilder
import golden.khaiwal.xyz.services.common.deliver

class NotificationRepo {

    companion object {
        private val destinationService: ApiService = ServiceBuilder.buildService(ApiService::class.java)

        /** Asks for every notification after id 0, so the whole list comes back. */
        fun getNotificationData(memberId: String?, callback: ApiCallback) =
            destinationService.getNotificationList(memberId.orEmpty(), "0").deliver({ it.status }, result = callback::notificationResponse)
    }

    interface ApiCallback {
        fun notificationResponse(model: NotificationData?, error: String)
    }
}
