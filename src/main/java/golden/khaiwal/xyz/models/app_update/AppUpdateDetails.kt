package golden.khaiwal.xyz.models.app_update

/**
 * appUpdateDetails is the server's current version name, compared as text.
 */
data class AppUpdateDetails(
    val appUpdateDetails: String,
    val appUpdateUrl: String,
    val status: String
)
