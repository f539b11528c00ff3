/*
 * Lists the member's notifications. onCreate binds the layout, sends system back to backPressed,
 * fills the app bar, shows the progress dialog and requests data from NotificationRepo with this
 * activity as the callback. notificationResponse closes the dialog, then either builds the
 * RecyclerView from the returned list or shows an error toast.
 */
package golden.khaiwal.xyz.ui.notification

import android.os.Bundle
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.techiness.progressdialoglibrary.ProgressDialog
import golden.khaiwal.xyz.R
import golden.khaiwal.xyz.adapters.NotificationListAdapter
import golden.khaiwal.xyz.databinding.ActivityNotificaionBinding
import golden.khaiwal.xyz.models.notification.NotificationData
import golden.khaiwal.xyz.models.notification.Notificationlist
import golden.khaiwal.xyz.services.admin.NotificationRepo
import golden.khaiwal.xyz.services.common.SharedData
import java.util.Locale

class NotificaionActivity : AppCompatActivity(), NotificationRepo.ApiCallback {
    private var _binding: ActivityNotificaionBinding? = null
    private val binding get() = checkNotNull(_binding)

    private lateinit var progressDialog: ProgressDialog

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        _binding = ActivityNotificaionBinding.inflate(layoutInflater)
        setContentView(binding.root)

        onBackPressedDispatcher.addCallback(this,
            object: OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    this@NotificaionActivity.backPressed()
                }
            }
        )
        progressDialog = ProgressDialog(this, 1)

        loadAppBar()

        progressDialog.show()

        NotificationRepo.getNotificationData(SharedData.loginDetails?.member_id, this)
    }

    fun backPressed(){
        finish()
    }

    fun loadAppBar(){
        binding.imgBtnBack.setOnClickListener {
            finish()
        }
        // The balance is shown as it is, prefixed with the rs string resource and with no unit
        // suffix.
        binding.tvWallet.text = "${getString(R.string.rs)}${SharedData.profileDetails?.member_wallet_balance}"
    }

    override fun notificationResponse(model: NotificationData?, error: String) {
        progressDialog.dismiss()
        // The status is lowercased with Locale.ROOT first, so "SUCCESS" also matches. A null model
        // gives a null left side, which equals treats as not equal, so that case falls through to
        // the error toast. The error argument is never checked.
        if(model?.status?.lowercase(Locale.ROOT).equals("success",false)){
            if (model != null) {
                // A success reply with no list returns quietly, leaving the list empty and showing
                // no toast.
                val list = model.notificationlist ?: return
                reloadNotificationList(list)
            }
        }else{
            SharedData.toastError(this, "No New Notifications Found!")
        }
    }

    fun reloadNotificationList(list : List<Notificationlist>){
        // A vertical, non-reversed linear layout. The adapter is replaced on every call.
        binding.listNotification.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL,false)
        binding.listNotification.itemAnimator = DefaultItemAnimator()
        binding.listNotification.adapter = NotificationListAdapter(list)
    }
}
