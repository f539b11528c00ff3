/*
 * Signs the member in. It checks the two fields, posts the login, stores the reply in SharedData
 * and the prefs, and then loads the profile before opening MainActivity. One progress dialog
 * covers both requests, and each path dismisses it where it ends.
 */
package golden.khaiwal.xyz.ui.login

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.techiness.progressdialoglibrary.ProgressDialog
import golden.khaiwal.xyz.MainActivity
import golden.khaiwal.xyz.databinding.ActivityLoginBinding
import golden.khaiwal.xyz.models.login.LoginDetails
import golden.khaiwal.xyz.models.profile.ProfileDetails
import golden.khaiwal.xyz.services.admin.ProfileRepo
import golden.khaiwal.xyz.services.common.SharedData
import golden.khaiwal.xyz.services.common.SharedPrefs
import golden.khaiwal.xyz.services.login.LoginRepo
import golden.khaiwal.xyz.ui.forget_password.ForgetPasswordActivity
import golden.khaiwal.xyz.ui.registration.RegistrationActivity
import golden.khaiwal.xyz.ui.storeProfile

class LoginActivity : AppCompatActivity(), LoginRepo.ApiCallback, ProfileRepo.ApiCallback {

    private var _binding: ActivityLoginBinding? = null
    private val binding get() = checkNotNull(_binding)
    /**
     * Shown when login is sent and dismissed by a login failure or by the profile reply.
     */
    private lateinit var progressDialog: ProgressDialog

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        _binding = ActivityLoginBinding.inflate(layoutInflater)
        setContentView(binding.root)
        progressDialog = ProgressDialog(this, 1)

        binding.tvForgot.setOnClickListener { startActivity(Intent(this, ForgetPasswordActivity::class.java)) }
        binding.tvRegister.setOnClickListener {
            startActivity(Intent(this, RegistrationActivity::class.java))
            // Finishing here keeps back from registration from returning to this screen.
            finish()
        }
        binding.tvLogin.setOnClickListener {
            // The mobile field is checked before the password, and only the first empty one is
            // flagged.
            if (binding.etMobile.text.toString().isEmpty()) {
                binding.etMobile.error = "Please enter Mobile Number"
                SharedData.toastError(this, "Please enter Mobile Number")
            } else if (binding.etPassword.text.toString().isEmpty()) {
                binding.etPassword.error = "Please enter Password"
                SharedData.toastError(this, "Please enter Password")
            } else {
                progressDialog.show()
                LoginRepo.getLoginDetails(binding.etMobile.text.toString(), binding.etPassword.text.toString(), this)
            }
        }
    }

    /** Stores the login as SplashActivity reads it on the next start, then loads the profile. */
    override fun loginResponse(model: LoginDetails?, error: String) {
        val memberId = model?.member_id
        // A reply with no member_id counts as a failure even when error is empty.
        if (error.isNotEmpty() || memberId == null) {
            progressDialog.dismiss()
            SharedData.toastError(this, error)
            return
        }
        SharedData.loginDetails = model
        // The flag is stored as the string "1", because SharedPrefs holds only strings.
        SharedPrefs.setData(this, "keyIsLoggedIn", "1")
        SharedPrefs.setData(this, "keyLoginDetails", SharedData.gson.toJson(model))
        // The profile request follows so that MainActivity opens with the profile in memory.
        ProfileRepo.getProfileDetails(memberId, this)
    }

    override fun profileResponse(model: ProfileDetails?, error: String) {
        progressDialog.dismiss()
        // A failed profile reply stores nothing, and MainActivity still opens.
        storeProfile(model)
        startActivity(Intent(this, MainActivity::class.java))
        // Removes the login screen from the back stack.
        finish()
    }
}
