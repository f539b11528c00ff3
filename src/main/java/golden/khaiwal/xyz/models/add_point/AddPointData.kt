/*
 * Holds the Message and status fields of an add-point reply, and @Keep keeps them through code
 * shrinking.
 */
package golden.khaiwal.xyz.models.add_point

import androidx.annotation.Keep

@Keep
data class AddPointData(
  val Message: String,
  val status: String
)
