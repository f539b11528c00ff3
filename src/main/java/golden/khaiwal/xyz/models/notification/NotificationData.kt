/*
 * Notification list reply; the list is nullable, so readers need an empty fallback.
 */
package golden.khaiwal.xyz.models.notification

data class NotificationData(
    val notificationlist: List<Notificationlist>?,
    val status: String
)

data class Notificationlist(
    val id: String,
    val title: String,
    val message: String,
    val date: String
)
