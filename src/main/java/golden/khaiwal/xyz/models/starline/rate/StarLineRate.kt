/*
 * Holds one star line game's name and its rate, both kept as text.
 */
package golden.khaiwal.xyz.models.starline.rate

data class StarLineRate (
    val gameName : String,
    val gameRate : String
)
