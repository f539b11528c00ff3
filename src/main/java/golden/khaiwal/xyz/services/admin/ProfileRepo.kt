/*
 * Fetches one member's profile and reports it through ProfileRepo.ApiCallback. Unlike most repos
 * here, the member id must be non-null, and a failure's error text prefers the body's message.
 */
package golden.khaiwal.xyz.services.admin

import golden.khaiwal.xyz.models.profile.ProfileDetails
import golden.khaiwal.xyz.services.common.ApiService
import golden.khaiwal.xyz.services.common.ServiceBuilder
import golden.khaiwal.xyz.services.common.deliver

class ProfileRepo {

    companion object {
        private val destinationService: ApiService = ServiceBuilder.buildService(ApiService::class.java)

        fun getProfileDetails(memberId: String, activity: ApiCallback) =
            destinationService.getProfileDetails(memberId).deliver({ it.status }, { it.message }, activity::profileResponse)
    }

    interface ApiCallback {
        fun profileResponse(model: ProfileDetails?, error: String)
    }
}
