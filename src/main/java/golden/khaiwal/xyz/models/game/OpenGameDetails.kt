/*
 * Carries a status string and a message string, neither one nullable.
 */
package golden.khaiwal.xyz.models.game

data class OpenGameDetails (
    val status:String,
    val message:String
        )
