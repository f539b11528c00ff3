/*
 * Registers a device push token for a member and reports the reply to an ApiCallback, holding back
 * the model on failure.
 */
package golden.khaiwal.xyz.services.pushToken

import golden.khaiwal.xyz.models.push_notification.PushTokenDetails
import golden.khaiwal.xyz.services.common.ApiService
import golden.khaiwal.xyz.services.common.ServiceBuilder
import golden.khaiwal.xyz.services.common.deliver

class PushTokenRepo {

    companion object {
        /**
         * One service instance, created on first use of the companion and kept for every token
         * post.
         */
        private val destinationService: ApiService = ServiceBuilder.buildService(ApiService::class.java)

        /** Hands on a reply only when it succeeded, since its message names the topic to subscribe to. */
        fun postDeviceToken(memberId: String, token: String, callback: ApiCallback) =
            destinationService.postDeviceToken(memberId, token)
                .deliver({ it.status }, { it.message }) { model, error -> callback.pushTokenResponse(model.takeIf { error.isEmpty() }, error) }
    }

    interface ApiCallback {
        /**
         * model is non-null only when error is empty, because postDeviceToken drops it on any
         * error. An implementation can therefore test model alone.
         */
        fun pushTokenResponse(model: PushTokenDetails?, error: String)
    }
}
