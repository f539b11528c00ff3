/*
 * Reply of the admin details request: a status plus a list of AdminData records. The records hold
 * contact numbers, links, notices, deposit limits and per-method payment ids and switches.
 */
package golden.khaiwal.xyz.models.admin

/**
 * The admin record comes as a one-item list; its flags ("0" = off) and amounts stay the server's text.
 */
data class AdminDetails(
    val adminData: List<AdminData>,
    val status: String
)

/**
 * Every field is nullable text, so each reader needs its own fallback; nothing here parses amounts
 * or flags.
 */
data class AdminData(
    val name: String?,
    val mobile: String?,
    val whatsapp_number: String?,
    val app_url: String?,
    val youtube_link: String?,
    val home_footer_web_link: String?,
    val payment_proof: String?,
    val app_home_notice: String?,
    val app_deposit_notice: String?,
    val upi_qr: String?,
    val min_deposit_rate: String?,
    val max_deposite_rate: String?,
    val googlepay_upiid: String?,
    val amazon_pay_upiid: String?,
    val paytm_upiid: String?,
    val phonpe_upiid: String?,
    val marchant_code: String?,
    val is_gpay_enable: String?,
    val is_amazon_pay_enabled: String?,
    val is_paytm_enabled: String?,
    val is_phonepe_enable: String?,
    val is_whatsapp_pay_enabled: String?
)
