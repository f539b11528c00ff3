/*
 * Reply to a withdrawal request: a message under the capitalised key Message, and a status.
 */
package golden.khaiwal.xyz.models.withdraw_point

data class WithdrawPointData(
        val Message: String,
        val status: String
)
