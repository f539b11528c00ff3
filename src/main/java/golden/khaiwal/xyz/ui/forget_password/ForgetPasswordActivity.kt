/*
 * Forgot-password screen that shows the admin mobile number from SharedData with a "Mo:" label,
 * and closes on a back press.
 */
package golden.khaiwal.xyz.ui.forget_password

import android.os.Bundle
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity
import golden.khaiwal.xyz.databinding.ActivityForgetPasswordBinding
import golden.khaiwal.xyz.services.common.SharedData

class ForgetPasswordActivity : AppCompatActivity() {

    private var _binding: ActivityForgetPasswordBinding?=null
    private val binding: ActivityForgetPasswordBinding
        get() = checkNotNull(_binding)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        _binding=ActivityForgetPasswordBinding.inflate(layoutInflater)

        val root: View =binding.root
        setContentView(root)

        //To handle back click callBack
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                backPressed()
            }
        })

        loadUI()
    }

    fun loadUI() {
        // The string template prints "null" when adminDetails or its mobile number is missing.
        binding.tvMobile.text="Mo: ${SharedData.adminDetails?.mobile}"
    }

    /**
     * The registered back callback calls this; it only finishes the activity and saves nothing.
     */
    fun backPressed(){
        finish()
    }
}
