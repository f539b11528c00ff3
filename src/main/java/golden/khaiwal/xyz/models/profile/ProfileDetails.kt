/*
 * Profile reply: a status, an optional message and an optional list of ProfileData. Balance and
 * identity fields are non-null text, and the wallet balance is not parsed.
 */
package golden.khaiwal.xyz.models.profile

data class ProfileDetails(
    val profile_details: List<ProfileData>?,
    val message: String?,
    val status: String
)

/**
 * member_status "active" (any case) opens the full menus; the payment numbers are null until set.
 */
data class ProfileData(
    val member_id: String,
    val name: String,
    val mobile: String,
    val email: String,
    val member_status: String?,
    val member_wallet_balance: String,
    val google_pay_no: String?,
    val amazon_pay_no: String?,
    val paytm_no: String?,
    val phone_pay_no: String?,
    val whatsapp_pay_no: String?
)
