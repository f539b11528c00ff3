/*
 * Lets the member view and change their number for the payment method chosen on an earlier screen.
 * A successful update is followed by a profile reload so the stored profile holds the new number,
 * and then the screen closes. The progress dialog runs from submit until one of those two replies
 * ends the flow.
 */
package golden.khaiwal.xyz.ui.manage_pay_details.upi

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.techiness.progressdialoglibrary.ProgressDialog
import golden.khaiwal.xyz.databinding.ActivityManageUpiBinding
import golden.khaiwal.xyz.models.change_password.CommonResponseDetails
import golden.khaiwal.xyz.models.profile.ProfileDetails
import golden.khaiwal.xyz.services.admin.ProfileRepo
import golden.khaiwal.xyz.services.admin.UPIDetailsRepo
import golden.khaiwal.xyz.services.common.SharedData
import golden.khaiwal.xyz.ui.loadAppBar
import golden.khaiwal.xyz.ui.storeProfile

/**
 * Shows and changes the member's number for the method in SharedData.upiType.
 */
class ManageUPIActivity : AppCompatActivity(), UPIDetailsRepo.ApiCallback, ProfileRepo.ApiCallback {

    private var _binding: ActivityManageUpiBinding? = null
    private val binding get() = checkNotNull(_binding)
    private lateinit var progressDialog: ProgressDialog
    /**
     * Read when the activity is built, so the method chosen before launch holds for the life of
     * this screen.
     */
    private val method = SharedData.upiType

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        _binding = ActivityManageUpiBinding.inflate(layoutInflater)
        setContentView(binding.root)
        progressDialog = ProgressDialog(this, 1)
        // The title is the payment type plus " Number".
        loadAppBar(binding.appBar, method.getPaymentType() + " Number")
        // A method with no stored details shows "not set".
        binding.tvCurrent.text = "Current number: " + (method.getUserUPIDetails() ?: "not set")

        binding.tvSubmit.setOnClickListener {
            // Only an empty field is refused. Anything else goes to the server exactly as typed.
            if (binding.etNumber.text.toString().isEmpty()) {
                binding.etNumber.error = "Please enter Mobile Number"
                SharedData.toastError(this, "Please enter Mobile Number")
            } else {
                progressDialog.show()
                // member_id may be null and is passed to the repo as it is.
                UPIDetailsRepo.postUPIDetails(SharedData.loginDetails?.member_id, method.getType(), binding.etNumber.text.toString(), this)
            }
        }
    }

    override fun upiDetailsResponse(model: CommonResponseDetails?, error: String) {
        // Success is judged by the error string and the member id alone. The reply model is not
        // read.
        val memberId = SharedData.loginDetails?.member_id
        if (error.isNotEmpty() || memberId == null) {
            progressDialog.dismiss()
            SharedData.toastError(this, error)
        } else {
            // The dialog stays up through the reload and is dismissed in profileResponse.
            ProfileRepo.getProfileDetails(memberId, this)
        }
    }

    /**
     * The success toast and finish run even when the profile reply fails, because the update
     * itself has already succeeded.
     */
    override fun profileResponse(model: ProfileDetails?, error: String) {
        progressDialog.dismiss()
        storeProfile(model)
        SharedData.toastSuccess(this, method.getPaymentType() + " number updated")
        finish()
    }
}
