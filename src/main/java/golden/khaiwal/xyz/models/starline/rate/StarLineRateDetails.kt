/*
 * Pairs the list of star line rates with the reply's status string.
 */
package golden.khaiwal.xyz.models.starline.rate

data class StarLineRateDetails(
        val starLineRateList: List<StarLineRate>,
        val status : String
)
