/*
 * Shows the wallet screen: the balance from shared profile data, buttons that open the withdraw,
 * add-fund and UPI screens, and a statement list loaded through HistoryRepo. loadUI wires the
 * listeners and starts the history request, with this activity as the callback.
 * bettingHistoryResponse stores the transactions and only then builds the RecyclerView, so the
 * list stays empty until a successful reply.
 */
package golden.khaiwal.xyz.ui.my_wallet

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import com.techiness.progressdialoglibrary.ProgressDialog
import golden.khaiwal.xyz.adapters.WalletStatementListAdapter
import golden.khaiwal.xyz.databinding.ActivityMyWalletBinding
import golden.khaiwal.xyz.models.history.BettingHistoryDetails
import golden.khaiwal.xyz.models.history.TransectionHistory
import golden.khaiwal.xyz.services.admin.HistoryRepo
import golden.khaiwal.xyz.services.common.SharedData
import golden.khaiwal.xyz.ui.add_fund.AddFundActivity
import golden.khaiwal.xyz.ui.manage_pay_details.upi.ManageUPIActivity
import golden.khaiwal.xyz.ui.withdraw.WithdrawActivity
import golden.khaiwal.xyz.utils.Constants

class MyWalletActivity : AppCompatActivity(), HistoryRepo.ApiCallback {
    private var _binding: ActivityMyWalletBinding? = null
    /**
     * Throws IllegalStateException if read while _binding is still null, that is, before onCreate
     * inflates the layout.
     */
    private val binding get() = checkNotNull(_binding)

    private lateinit var progressDialog : ProgressDialog

    /**
     * Assigned only on the successful response path, so loadBettingHistoryList must never run
     * before that assignment.
     */
    private lateinit var historyList : ArrayList<TransectionHistory>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        _binding = ActivityMyWalletBinding.inflate(layoutInflater)
        setContentView(binding.root)

        progressDialog = ProgressDialog(this, 1)

        loadUI()
    }

    fun loadUI(){
        binding.tvBalance.text = "${SharedData.profileDetails?.member_wallet_balance.toString()} pts"

        // System back does the same as the toolbar back button: it just finishes this screen.
        onBackPressedDispatcher.addCallback(
            this,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    finish()
                }
            })
        binding.imgBtnBack.setOnClickListener {
            finish()
        }

        // Requests wallet-type history for the logged-in member, passing the two empty strings as
        // they are. The result comes back through bettingHistoryResponse on this activity.
        HistoryRepo.postHistoryDetails(
            Constants.HistoryType.WALLET,
            SharedData.loginDetails?.member_id, "", "",
            this
        )

        // Each payment option is hidden only when its flag is exactly "0". Any other value, such
        // as "1", or missing admin details, leaves it visible.
        if (SharedData.adminDetails?.is_paytm_enabled == "0")
            binding.tvManagePaytm.visibility = View.GONE
        if (SharedData.adminDetails?.is_gpay_enable == "0")
            binding.tvManageGPay.visibility = View.GONE
        if (SharedData.adminDetails?.is_phonepe_enable == "0")
            binding.tvManagePhonePe.visibility = View.GONE

        binding.tvWithdraw.setOnClickListener {
            val intent = Intent(this,WithdrawActivity::class.java)
            startActivity(intent)
        }

        binding.tvAddFund.setOnClickListener {
            val intent = Intent(this, AddFundActivity::class.java)
            startActivity(intent)
        }

        binding.tvManagePaytm.setOnClickListener {
            // The chosen method is stored in SharedData.upiType before ManageUPIActivity starts,
            // instead of being put in the intent.
            SharedData.upiType = Constants.PaymentMethod.Paytm
            val intent = Intent(this, ManageUPIActivity::class.java)
            startActivity(intent)
        }

        binding.tvManageGPay.setOnClickListener {
            SharedData.upiType = Constants.PaymentMethod.GPay
            val intent = Intent(this, ManageUPIActivity::class.java)
            startActivity(intent)
        }

        binding.tvManagePhonePe.setOnClickListener {
            SharedData.upiType = Constants.PaymentMethod.PhonePay
            val intent = Intent(this, ManageUPIActivity::class.java)
            startActivity(intent)
        }
    }

    override fun bettingHistoryResponse(model: BettingHistoryDetails?, error: String) {
        progressDialog.dismiss()
        // An empty error string marks success. On any error, a null model or a status other than
        // "success", nothing changes and the list stays as it was.
        if(error=="")
        {
            if(model!=null && model.status == "success")
                // Setting historyList and building the list are posted to the UI thread, so the
                // views are set up there whatever thread delivers the callback.
                runOnUiThread {
                    historyList = model.TransectionHistoryList as ArrayList<TransectionHistory>
                    loadBettingHistoryList()
                }
        }
    }

    private fun loadBettingHistoryList(){
        // Each call installs a fresh layout manager, animator and adapter rather than updating the
        // existing adapter.
        binding.listWallet.layoutManager = LinearLayoutManager(this)
        binding.listWallet.itemAnimator = DefaultItemAnimator()
        binding.listWallet.adapter = WalletStatementListAdapter(historyList)
    }
}
