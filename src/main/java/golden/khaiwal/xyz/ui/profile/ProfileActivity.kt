/*
 * Fills one text view with the member's details, one "label: value" line each, rebuilt from
 * SharedData every time the screen resumes.
 */
package golden.khaiwal.xyz.ui.profile

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import golden.khaiwal.xyz.databinding.ActivityProfileBinding
import golden.khaiwal.xyz.services.common.SharedData
import golden.khaiwal.xyz.ui.loadAppBar

class ProfileActivity : AppCompatActivity() {

    private var _binding: ActivityProfileBinding? = null
    /**
     * Throws IllegalStateException if read before onCreate sets _binding.
     */
    private val binding get() = checkNotNull(_binding)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        _binding = ActivityProfileBinding.inflate(layoutInflater)
        setContentView(binding.root)
        loadAppBar(binding.appBar, "Profile")
    }

    /** Read on every return, so a number changed on another screen shows at once. */
    override fun onResume() {
        super.onResume()
        val profile = SharedData.profileDetails
        val login = SharedData.loginDetails
        // Name and mobile fall back to the login record when the profile or its field is null; any
        // other missing value prints with nothing after its label, e.g. "Email: ".
        binding.tvDetails.text = listOf(
            "Name" to (profile?.name ?: login?.name), "Mobile" to (profile?.mobile ?: login?.mobile),
            "Email" to profile?.email, "Status" to profile?.member_status,
            "Wallet" to profile?.member_wallet_balance, "Google Pay" to profile?.google_pay_no,
            "Paytm" to profile?.paytm_no, "PhonePe" to profile?.phone_pay_no
        ).joinToString("\n") { "${it.first}: ${it.second.orEmpty()}" }
    }
}
