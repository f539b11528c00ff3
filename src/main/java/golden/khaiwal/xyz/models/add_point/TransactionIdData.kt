/*
 * Pairs a status with a transection_id, and @Keep keeps the class and its names through shrinking.
 */
package golden.khaiwal.xyz.models.add_point

import androidx.annotation.Keep

@Keep
data class TransactionIdData(
  val status: String,
  val transection_id: String
)
