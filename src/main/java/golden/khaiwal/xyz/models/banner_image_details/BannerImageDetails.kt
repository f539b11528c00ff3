/*
 * Reply of the banner request: a status and an optional list of image and link pairs.
 */
package golden.khaiwal.xyz.models.banner_image_details

data class BannerImageDetails(
    val alloffercode: List<BannerImage>?,
    val status: String
)

/**
 * url may be empty, and then a tap on the banner opens nothing.
 */
data class BannerImage(
    val offerimages: String,
    val url: String
)
