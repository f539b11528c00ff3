/*
 * Contact screen that shows the admin's WhatsApp and phone numbers from SharedData.adminDetails
 * and makes each one a link. WhatsApp opens through an api.whatsapp.com send URL and the phone
 * number opens in the dialer. The app bar shows the wallet balance with a button to
 * MyWalletActivity, and both are visible only for an active member. The back button and back
 * presses both finish the activity.
 */
package golden.khaiwal.xyz.ui.enquiry

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity
import golden.khaiwal.xyz.R
import golden.khaiwal.xyz.databinding.ActivityEnquiryBinding
import golden.khaiwal.xyz.services.common.SharedData
import golden.khaiwal.xyz.ui.my_wallet.MyWalletActivity

class EnquiryActivity : AppCompatActivity() {

    private var _binding: ActivityEnquiryBinding?=null
    private val binding : ActivityEnquiryBinding
        get() = checkNotNull(_binding)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        _binding=ActivityEnquiryBinding.inflate(layoutInflater)

        val root: View =binding.root
        setContentView(root)

        //To handle back click callBack
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
               backPressed()
            }
        })

        loadAppBar()
        setupUI()
    }

    fun backPressed(){
        finish()
    }

    fun loadAppBar() {
        binding.imgBtnBack.setOnClickListener {
            finish()
        }

        // With no profile loaded, the safe call yields null, and toString renders it as the text
        // "null" after the currency string.
        binding.tvWallet.text=getString(R.string.rs)+SharedData.profileDetails?.member_wallet_balance.toString()

        binding.imgBtnWallet.setOnClickListener {
            val intent= Intent(this@EnquiryActivity, MyWalletActivity::class.java)
            startActivity(intent)
        }

        // The comparison ignores case; a null profile or null status hides both wallet views.
        if(SharedData.profileDetails?.member_status?.lowercase()=="active"){
            binding.imgBtnWallet.visibility=View.VISIBLE
            binding.tvWallet.visibility=View.VISIBLE
        }else{
            binding.imgBtnWallet.visibility=View.GONE
            binding.tvWallet.visibility=View.GONE
        }

    }

    fun setupUI() {
        binding.tvChat.text= SharedData.adminDetails?.whatsapp_number
        binding.tvChat.setOnClickListener {
            try {
                val intent=Intent(Intent.ACTION_VIEW)
                // Builds the link from the displayed text with +91 put in front of it.
                val url="http://api.whatsapp.com/send?phone=+91"+binding.tvChat.text
                intent.data= Uri.parse(url)
                startActivity(intent)
            }catch (e:Exception){
                e.printStackTrace()
                Toast.makeText(applicationContext,"it may be dont have whatsapp application",Toast.LENGTH_SHORT).show()
            }
        }

        binding.tvCall.text= SharedData.adminDetails?.mobile
        binding.tvCall.setOnClickListener {
            val callIntent= Intent(Intent.ACTION_DIAL)
            // ACTION_DIAL only opens the dialer with the number filled in, and the user still
            // places the call.
            callIntent.data= Uri.parse("tel:"+binding.tvCall.text)
            startActivity(callIntent)
        }
    }
}
