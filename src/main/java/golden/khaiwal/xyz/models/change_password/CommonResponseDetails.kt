/*
 * Status and message reply shared by the password and payment detail updates.
 */
package golden.khaiwal.xyz.models.change_password

data class CommonResponseDetails(
    val message: String,
    val status: String
)
