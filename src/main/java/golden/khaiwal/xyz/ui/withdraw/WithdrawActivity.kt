/*
 * Requests a payout through WithdrawRepo and, once it succeeds, fetches the profile again through
 * ProfileRepo so the balance line shows the new amount. Both repos call back into this activity:
 * withdrawResponse dismisses the progress dialog and either toasts the error or clears the field
 * and asks for the profile, and profileResponse stores that profile and redraws.
 */
package golden.khaiwal.xyz.ui.withdraw

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.techiness.progressdialoglibrary.ProgressDialog
import golden.khaiwal.xyz.databinding.ActivityWithdrawBinding
import golden.khaiwal.xyz.models.profile.ProfileDetails
import golden.khaiwal.xyz.models.withdraw_point.WithdrawPointData
import golden.khaiwal.xyz.services.admin.ProfileRepo
import golden.khaiwal.xyz.services.admin.WithdrawRepo
import golden.khaiwal.xyz.services.common.SharedData
import golden.khaiwal.xyz.ui.loadAppBar
import golden.khaiwal.xyz.ui.storeProfile

/**
 * Asks the server to pay points out of the wallet; the server refuses an amount past the balance.
 */
class WithdrawActivity : AppCompatActivity(), WithdrawRepo.ApiCallback, ProfileRepo.ApiCallback {

    private var _binding: ActivityWithdrawBinding? = null
    private val binding get() = checkNotNull(_binding)
    private lateinit var progressDialog: ProgressDialog

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        _binding = ActivityWithdrawBinding.inflate(layoutInflater)
        setContentView(binding.root)
        progressDialog = ProgressDialog(this, 1)
        showBalance()

        binding.tvSubmit.setOnClickListener {
            if (binding.etAmount.text.toString().isEmpty()) {
                binding.etAmount.error = "Please enter Points"
                SharedData.toastError(this, "Please enter Points")
            } else {
                progressDialog.show()
                // The amount goes as typed text; the member id may be null when no login is held.
                WithdrawRepo.postWithdrawPoint(SharedData.loginDetails?.member_id, binding.etAmount.text.toString(), this)
            }
        }
    }

    private fun showBalance() {
        // Also re-runs loadAppBar, since profileResponse calls this to redraw.
        loadAppBar(binding.appBar, "Withdraw")
        binding.tvBalance.text = "Balance: ${SharedData.profileDetails?.member_wallet_balance} pts"
    }

    override fun withdrawResponse(model: WithdrawPointData?, error: String) {
        progressDialog.dismiss()
        if (error.isNotEmpty()) {
            SharedData.toastError(this, error)
            return
        }
        SharedData.toastSuccess(this, model?.Message ?: "Withdraw request sent")
        binding.etAmount.setText("")
        // Without a member id no refresh is asked for and the old balance stays on screen.
        SharedData.loginDetails?.member_id?.let { ProfileRepo.getProfileDetails(it, this) }
    }

    override fun profileResponse(model: ProfileDetails?, error: String) {
        // Stores whatever model arrives, error or not, then redraws the balance line.
        storeProfile(model)
        showBalance()
    }
}
