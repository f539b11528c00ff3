/*
 * Status and message reply of the registration request, both as text.
 */
package golden.khaiwal.xyz.models.registration

data class RegistrationDetails(
    val message: String,
    val status: String
)
