/*
 * Fetches the banner images and reports them through BannerImagesRepo.ApiCallback. The shared
 * ApiService is built when the companion is first used, and failures carry the reason phrase or
 * the default text.
 */
package golden.khaiwal.xyz.services.bannerImage

import golden.khaiwal.xyz.models.banner_image_details.BannerImageDetails
import golden.khaiwal.xyz.services.common.ApiService
import golden.khaiwal.xyz.services.common.ServiceBuilder
import golden.khaiwal.xyz.services.common.deliver

class BannerImagesRepo {

    companion object {
        private val destinationService: ApiService = ServiceBuilder.buildService(ApiService::class.java)

        fun getBannerImageDetails(callback: ApiCallback) =
            destinationService.getBannerImages().deliver({ it.status }, result = callback::bannerImageResponse)
    }

    interface ApiCallback {
        fun bannerImageResponse(model: BannerImageDetails?, error: String)
    }
}
