package golden.khaiwal.xyz.models.push_notification

/**
 * message names the push topic this device is subscribed to.
 */
data class PushTokenDetails(
    val message: String,
    val status: String
)
