/*
 * Takes the sign-up form, checks the four required fields on the device, and posts all six values
 * through RegistrationRepo with this activity as the callback. A progress dialog stays up from the
 * post until registrationResponse dismisses it. Success toasts the server's message and moves on
 * to the login screen, while an error toasts it and leaves the form as typed for another try.
 */
package golden.khaiwal.xyz.ui.registration

import android.content.Intent
import android.os.Bundle
import android.widget.EditText
import androidx.appcompat.app.AppCompatActivity
import com.techiness.progressdialoglibrary.ProgressDialog
import golden.khaiwal.xyz.databinding.ActivityRegistrationBinding
import golden.khaiwal.xyz.models.registration.RegistrationDetails
import golden.khaiwal.xyz.services.common.SharedData
import golden.khaiwal.xyz.services.registration.RegistrationRepo
import golden.khaiwal.xyz.ui.login.LoginActivity

class RegistrationActivity : AppCompatActivity(), RegistrationRepo.ApiCallback {

    private var _binding: ActivityRegistrationBinding? = null
    private val binding get() = checkNotNull(_binding)
    /**
     * Created in onCreate, so it exists before any button can be tapped.
     */
    private lateinit var progressDialog: ProgressDialog

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        _binding = ActivityRegistrationBinding.inflate(layoutInflater)
        setContentView(binding.root)
        progressDialog = ProgressDialog(this, 1)

        binding.tvLogin.setOnClickListener { openLogin() }
        binding.tvRegister.setOnClickListener {
            // Email and referral code may stay empty; the first empty required field is named.
            val missing = listOf(
                binding.etName to "Please enter Name", binding.etMobile to "Please enter Mobile Number",
                binding.etPassword to "Please enter Password", binding.etPasscode to "Please enter Passcode"
            ).firstOrNull { it.first.text.toString().isEmpty() }
            // With Name and Mobile filled but Password and Passcode empty, only Password gets the
            // field error and the toast; the check uses isEmpty, so spaces alone pass.
            if (missing != null) {
                missing.first.error = missing.second
                SharedData.toastError(this, missing.second)
            } else {
                progressDialog.show()
                RegistrationRepo.postRegistration(
                    text(binding.etName), text(binding.etMobile), text(binding.etPassword),
                    text(binding.etPasscode), text(binding.etEmail), text(binding.etReferral), this
                )
            }
        }
    }

    private fun text(field: EditText) = field.text.toString()

    private fun openLogin() {
        startActivity(Intent(this, LoginActivity::class.java))
        // Finishing keeps this screen off the back stack behind login.
        finish()
    }

    override fun registrationResponse(model: RegistrationDetails?, error: String) {
        progressDialog.dismiss()
        // An error with no characters is the success signal; a null model then falls back to the
        // fixed message.
        if (error.isEmpty()) {
            SharedData.toastSuccess(this, model?.message ?: "Registered successfully")
            openLogin()
        } else {
            SharedData.toastError(this, error)
        }
    }
}
