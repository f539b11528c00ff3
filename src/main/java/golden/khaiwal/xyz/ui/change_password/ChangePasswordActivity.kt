/*
 * Lets a logged-in member change their password: three fields with show/hide toggles are checked
 * locally, and only a fully valid form is sent through ChangePasswordRepo, which reports back to
 * changePasswordResponse on this activity. The app bar shows the wallet balance and a link to the
 * wallet screen only for members whose status is active. Back, the back arrow and a successful
 * change all end by finishing the activity.
 */
package golden.khaiwal.xyz.ui.change_password

import android.content.Intent
import android.os.Bundle
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity
import com.techiness.progressdialoglibrary.ProgressDialog
import golden.khaiwal.xyz.R
import golden.khaiwal.xyz.databinding.ActivityChangePasswordBinding
import golden.khaiwal.xyz.models.change_password.CommonResponseDetails
import golden.khaiwal.xyz.services.admin.ChangePasswordRepo
import golden.khaiwal.xyz.services.common.SharedData
import golden.khaiwal.xyz.ui.my_wallet.MyWalletActivity

class ChangePasswordActivity : AppCompatActivity(), ChangePasswordRepo.ApiCallback {

    private var _binding : ActivityChangePasswordBinding? = null
    private val binding : ActivityChangePasswordBinding get() = _binding!!
    private lateinit var progressDialog: ProgressDialog

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        _binding = ActivityChangePasswordBinding.inflate(layoutInflater)
        setContentView(binding.root)

        onBackPressedDispatcher.addCallback(this, object :OnBackPressedCallback(true){
            override fun handleOnBackPressed() {
                backPressed()
            }
        })
        // Must exist before any response arrives, since changePasswordResponse calls dismiss on
        // it.
        progressDialog = ProgressDialog(this, 1)
        loadAppBar()
        setupUI()
    }

    fun backPressed(){
        finish()
    }
    fun loadAppBar(){
        binding.imgBtnBack.setOnClickListener {
            finish()
        }

        // The balance is read from cached profile data once, when the screen opens, and is not
        // refreshed afterwards.
        binding.tvWallet.text = getString(R.string.rs)+ SharedData.profileDetails?.member_wallet_balance
        binding.imgBtnWallet.setOnClickListener {
            startActivity(Intent(this, MyWalletActivity::class.java))
        }

        // The match ignores case, so "Active" or "ACTIVE" shows the wallet; a missing profile or
        // status takes the else branch and hides it.
        if(SharedData.profileDetails?.member_status?.lowercase() == "active"){
            binding.imgBtnWallet.visibility = View.VISIBLE
            binding.tvWallet.visibility = View.VISIBLE
        }else{
            binding.imgBtnWallet.visibility = View.GONE
            binding.tvWallet.visibility = View.GONE
        }
    }
    fun setupUI(){
        binding.imgShowOld.setOnClickListener {
            // Each toggle compares against the shared HideReturns singleton: if the text is shown
            // it masks it again, and any other state, including the initial one, reveals it.
            if(binding.etOldPass.transformationMethod == HideReturnsTransformationMethod.getInstance()){
                binding.etOldPass.transformationMethod = PasswordTransformationMethod.getInstance()
            }else{
                binding.etOldPass.transformationMethod = HideReturnsTransformationMethod.getInstance()
            }
        }
        binding.imgShowNew.setOnClickListener {
            if(binding.etNewPass.transformationMethod == HideReturnsTransformationMethod.getInstance()){
                binding.etNewPass.transformationMethod = PasswordTransformationMethod.getInstance()
            }else{
                binding.etNewPass.transformationMethod = HideReturnsTransformationMethod.getInstance()
            }
        }
        binding.imgShowConfirm.setOnClickListener {
            if(binding.etConfirm.transformationMethod == HideReturnsTransformationMethod.getInstance()){
                binding.etConfirm.transformationMethod = PasswordTransformationMethod.getInstance()
            }else{
                binding.etConfirm.transformationMethod = HideReturnsTransformationMethod.getInstance()
            }
        }
        binding.tvSubmit.setOnClickListener {
            // Rules run in order and only the first failure is reported; isEmpty means a field of
            // spaces passes, e.g. new " " and confirm " " match and are submitted.
            if(binding.etOldPass.text.toString().isEmpty()){
                binding.etOldPass.error = "Please enter Old Password"
                SharedData.toastError(this,"Please enter Old Password")
            }else if(binding.etNewPass.text.toString().isEmpty()){
                binding.etNewPass.error = "Please enter New Password"
                SharedData.toastError(this,"Please enter New Password")
            }else if(binding.etConfirm.text.toString().isEmpty()){
                binding.etConfirm.error = "Please enter Confirm Password"
                SharedData.toastError(this,"Please enter Confirm Password")
            }else if(binding.etNewPass.text.toString() != binding.etConfirm.text.toString()){
                SharedData.toastError(this,"Both passwords not matching")
            }else{
                // The activity passes itself as the callback, so the result lands in
                // changePasswordResponse.
                ChangePasswordRepo.postChangePassword(SharedData.loginDetails?.member_id,binding.etOldPass.text.toString(),binding.etNewPass.text.toString(),this)
            }
        }
    }

    override fun changePasswordResponse(model: CommonResponseDetails?, error: String) {
        progressDialog.dismiss()
        // Only a status equal to success, in any case, closes the screen; a null model or any
        // other status leaves the form open without a message.
        if(model?.status?.lowercase() == "success"){
            SharedData.toastSuccess(this,"Password Chnaged Successfully")
            finish()
        }

    }
}
