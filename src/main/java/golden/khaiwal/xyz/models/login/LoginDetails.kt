package golden.khaiwal.xyz.models.login

/**
 * Stored as JSON under keyLoginDetails, so a later start can read it back.
 */
data class LoginDetails(
    val member_id: String?,
    val name: String?,
    val mobile: String?,
    val message: String,
    val status: String
)
