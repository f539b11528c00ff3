/*
 * Shows an update screen whose download button opens the shared update URL in an external viewer,
 * while the exit button and system back both just finish the activity.
 */
package golden.khaiwal.xyz.ui.app_update

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity
import golden.khaiwal.xyz.databinding.ActivityAppUpdateBinding
import golden.khaiwal.xyz.services.common.SharedData

class AppUpdateActivity : AppCompatActivity() {

    private var _binding : ActivityAppUpdateBinding? = null
    /**
     * Non-null view of the binding; it is only valid after onCreate assigns _binding, and reading
     * it earlier throws.
     */
    private val binding : ActivityAppUpdateBinding get() = _binding!!

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        _binding = ActivityAppUpdateBinding.inflate(layoutInflater)
        setContentView(binding.root)


        binding.tvDownload.setOnClickListener {
            val link = SharedData.appUpdateUrl
            val uri: Uri = Uri.parse(link)
            // ACTION_VIEW lets the system pick whichever app handles the URI; the new_window extra
            // travels with the intent.
            val intent = Intent(Intent.ACTION_VIEW, uri)
            val extras = Bundle()
            extras.putBoolean("new_window", true)
            intent.putExtras(extras)
            startActivity(intent)
        }
        binding.tvExit.setOnClickListener {
            backPressed()
        }

        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                backPressed()
            }
        })
    }

    fun backPressed(){
        finish()
    }
}
