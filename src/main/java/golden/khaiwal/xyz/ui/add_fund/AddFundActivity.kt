/*
 * Lets the user pick a deposit amount and payment method, then runs a chain of repository calls:
 * fetch a transaction id, launch a UPI payment with it, and after a successful payment post the
 * points and refresh the profile. Each step's result arrives through one of the ApiCallback
 * methods this activity implements, and each of those dismisses the shared progress dialog before
 * starting the next step. The click handler sets pointsToAdd, transactionId and
 * selectedPaymentType before the chain starts, and later steps read them, so they must not change
 * between the click and the final callback. Payment options, limits and payee details are read
 * from SharedData.adminDetails.
 */
package golden.khaiwal.xyz.ui.add_fund

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.Html
import android.util.Log
import android.view.View
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity
import com.squareup.picasso.Picasso
import com.techiness.progressdialoglibrary.ProgressDialog
import dev.shreyaspatil.easyupipayment.EasyUpiPayment
import dev.shreyaspatil.easyupipayment.listener.PaymentStatusListener
import dev.shreyaspatil.easyupipayment.model.TransactionDetails
import dev.shreyaspatil.easyupipayment.model.TransactionStatus
import golden.khaiwal.xyz.MainActivity
import golden.khaiwal.xyz.R
import golden.khaiwal.xyz.databinding.ActivityAddFundBinding
import golden.khaiwal.xyz.models.add_point.AddPointData
import golden.khaiwal.xyz.models.add_point.TransactionIdData
import golden.khaiwal.xyz.models.profile.ProfileDetails
import golden.khaiwal.xyz.services.admin.AddPointsRepo
import golden.khaiwal.xyz.services.admin.ProfileRepo
import golden.khaiwal.xyz.services.admin.TransactionIdRepo
import golden.khaiwal.xyz.services.common.SharedData
import golden.khaiwal.xyz.services.common.SharedPrefs
import golden.khaiwal.xyz.ui.my_wallet.MyWalletActivity
import golden.khaiwal.xyz.utils.Constants

class AddFundActivity : AppCompatActivity(), View.OnClickListener, PaymentStatusListener, TransactionIdRepo.ApiCallback, AddPointsRepo.ApiCallback, ProfileRepo.ApiCallback{
    private var _binding: ActivityAddFundBinding?=null
    /**
     * Valid only after onCreate inflates the layout; reading it while _binding is null throws.
     */
    private val binding get() = _binding!!

    private lateinit var progressDialog: ProgressDialog
    /**
     * Holds the amount validated on the Add Point click; it is reused as the UPI amount and as the
     * points that are posted.
     */
    private var pointsToAdd = 0
    /**
     * Must be assigned by setSelectedPaymentType before it is read, because lateinit throws when
     * read unset.
     */
    private lateinit var selectedPaymentType: Constants.PaymentMethod
    /**
     * The server-issued id from transactionIdResponse, used as both the UPI transaction id and the
     * reference id, then sent along with the added points.
     */
    private var transactionId = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        _binding = ActivityAddFundBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Handle Device Back Button
        this.onBackPressedDispatcher.addCallback(this,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    finish()
                }
            })

        progressDialog = ProgressDialog(this@AddFundActivity, 1)

        binding.imgBtnBack.setOnClickListener {
            finish()
        }

        binding.imgBtnWallet.setOnClickListener {
            val intent = Intent(this@AddFundActivity,  MyWalletActivity::class.java)
            startActivity(intent)
        }

        updateUI()
        setOnClickListeners()
    }

    /**
     * Fills in the balance, notice, method visibility and QR card from SharedData, and installs
     * the Add Point handler that validates the amount and picks the next step.
     */
    fun updateUI() {
        binding.tvBalance.text = getString(R.string.rs) + SharedData.profileDetails?.member_wallet_balance.toString()
        binding.tvNotice.text = Html.fromHtml(SharedData.adminDetails?.app_deposit_notice)

        // A method is hidden only when its admin flag is exactly "0"; a null flag or any other
        // value leaves it visible.
        binding.rbAMZPay.visibility = getVisibility(SharedData.adminDetails?.is_amazon_pay_enabled)
        binding.rbPaytm.visibility = getVisibility(SharedData.adminDetails?.is_paytm_enabled)
        binding.rbGPay.visibility = getVisibility(SharedData.adminDetails?.is_gpay_enable)
        binding.rbPhonePay.visibility = getVisibility(SharedData.adminDetails?.is_phonepe_enable)
        binding.rbWhatsapp.visibility = getVisibility(SharedData.adminDetails?.is_whatsapp_pay_enabled)

        if (SharedData.adminDetails?.upi_qr != null && SharedData.adminDetails?.upi_qr != ""){
            binding.cardQR.visibility = View.VISIBLE
            Picasso.get().load(SharedData.adminDetails?.upi_qr).into(binding.imgvQR)
        }
        else{
            binding.cardQR.visibility = View.GONE
        }

        binding.tvAddPoint.setOnClickListener {
            setSelectedPaymentType()
            if (binding.etPoint.text.toString().isNotEmpty()){
                val points = binding.etPoint.text.toString().toInt()
                // If either limit is missing from adminDetails, the click does nothing.
                val minDepositRate = SharedData.adminDetails?.min_deposit_rate ?: return@setOnClickListener
                val maxDepositRate = SharedData.adminDetails?.max_deposite_rate ?: return@setOnClickListener

                // Example: with limits 100 and 10000, entering 50 shows the minimum error, 20000
                // shows the maximum error, and 500 goes on to WhatsApp or to the transaction-id
                // request.
                if (points < minDepositRate.toInt()) {
                    binding.etPoint.error = "Minimum Deposit Amount " + minDepositRate

                }
                else if (points > maxDepositRate.toInt()) {
                    binding.etPoint.error = "Maximum Deposit Amount " + maxDepositRate
                }
                else if (selectedPaymentType == Constants.PaymentMethod.Whatsapp) {
                    openWhatsapp()
                }
                else {
                    pointsToAdd = points
                    progressDialog.show()
                    // The answer arrives in transactionIdResponse, which dismisses the dialog.
                    TransactionIdRepo.postTransactionIdData(SharedData.loginDetails?.member_id, activity = this)
                }

            }
            else{
                // Empty input shows the minimum amount as the error, if one is configured.
                SharedData.adminDetails?.min_deposit_rate?.let {
                    it.toInt()
                    binding.etPoint.error = "Minimum Deposit Amount " + it
                }
            }
        }
    }

    fun setSelectedPaymentType(){
        val selectedId = binding.rbgMethod.checkedRadioButtonId
        // If no radio button matches, the previous selection is kept.
        when(selectedId){
            binding.rbGPay.id->{
                selectedPaymentType = Constants.PaymentMethod.GPay
            }
            binding.rbAMZPay.id->{
                selectedPaymentType = Constants.PaymentMethod.Amazon
            }
            binding.rbPhonePay.id->{
                selectedPaymentType = Constants.PaymentMethod.PhonePay
            }
            binding.rbPaytm.id->{
                selectedPaymentType = Constants.PaymentMethod.Paytm
            }
            binding.rbWhatsapp.id->{
                selectedPaymentType = Constants.PaymentMethod.Whatsapp
            }
        }
    }

    fun getVisibility(flag: String?): Int{
        return if (flag=="0") View.GONE
            else View.VISIBLE
    }

    fun setOnClickListeners(){
        binding.tv500.setOnClickListener(this)
        binding.tv1000.setOnClickListener(this)
        binding.tv2000.setOnClickListener(this)
        binding.tv5000.setOnClickListener(this)
        binding.tv10000.setOnClickListener(this)
        binding.tv50000.setOnClickListener(this)
        binding.tv100000.setOnClickListener(this)
    }

    /**
     * Registered only on the preset amount views, so v is one of those TextViews, and its label
     * becomes the amount text.
     */
    override fun onClick(v: View?) {
        val amount = v as TextView
        binding.etPoint.setText(amount.text.toString())
    }

    fun openUPIApp() {
        try {
            val upiId = SharedData.adminDetails?.googlepay_upiid
            val name = SharedData.adminDetails?.name
            val marchantCode = SharedData.adminDetails?.marchant_code

            // The payment is built only when the UPI id, name and merchant code are all present;
            // otherwise easyUpiPayment is null and nothing is launched.
            val easyUpiPayment = upiId?.let { payeeVpa ->
                name?.let { payeeName ->
                    marchantCode?.let { merchantCode ->
                        EasyUpiPayment.Builder(this@AddFundActivity)
                            .with(selectedPaymentType.getAppType())
                            .setPayeeVpa(payeeVpa)
                            .setPayeeName(payeeName)
                            .setTransactionId(transactionId)
                            .setTransactionRefId(transactionId)
                            .setPayeeMerchantCode(merchantCode)
                            .setDescription("Add money")
                            .setAmount(pointsToAdd.toDouble().toString())
                            .build()
                    }
                }
            }
            easyUpiPayment?.setPaymentStatusListener(this@AddFundActivity)
            easyUpiPayment?.startPayment()
        } catch (e: Exception) {
            e.printStackTrace()
            SharedData.toastError(this@AddFundActivity, "${selectedPaymentType.getPaymentType()} app not installed")
        }
    }

    override fun onTransactionCancelled() {
        SharedData.toastError(this, "Last transaction cancelled, please try again")
    }

    /**
     * Only SUCCESS credits points; pointsToAdd and transactionId still hold the values used to
     * start this payment.
     */
    override fun onTransactionCompleted(transactionDetails: TransactionDetails) {
        Log.d("TransactionDetails", transactionDetails.toString())
        if (transactionDetails.transactionStatus== TransactionStatus.SUCCESS){
            progressDialog.show()
            AddPointsRepo.postAddPoint(SharedData.loginDetails?.member_id, pointsToAdd.toString(),
                transactionId, selectedPaymentType.getPaymentType(), activity = this )
        }
        else if (transactionDetails.transactionStatus== TransactionStatus.FAILURE){
            SharedData.toastError(this, "Last transaction failed, please try again")
        }
        else if (transactionDetails.transactionStatus== TransactionStatus.SUBMITTED){
            SharedData.toastWarning(this, "Transaction submitted")
        }
        else{
            SharedData.toastError(this, "Unable to process, please try again")
        }
    }

    fun openWhatsapp(){
        try {
            val intent = Intent(Intent.ACTION_VIEW)
            // Opens the chat link through ACTION_VIEW with the admin number after a +91 prefix; if
            // no app can handle it, the catch block shows a toast.
            intent.data = Uri.parse("http://api.whatsapp.com/send?phone=+91${SharedData.adminDetails?.whatsapp_number}")
            startActivity(intent)
        }
        catch (e: Exception){
            e.printStackTrace()
            SharedData.toastError(this@AddFundActivity, "it may be dont have whatsapp application")
        }
    }

    /**
     * When the id is null, the dialog closes and the flow stops without showing error.
     */
    override fun transactionIdResponse(model: TransactionIdData?, error: String) {
        progressDialog.dismiss()
        if (model?.transection_id != null){
            transactionId = model.transection_id!!
            openUPIApp()
        }
    }

    /**
     * Any status other than "failure", including a null model, counts as success and triggers a
     * profile refresh that answers in profileResponse.
     */
    override fun addPointResponse(model: AddPointData?, error: String) {
        progressDialog.dismiss()
        if (model?.status == "failure"){
            SharedData.toastError(this, error)
        }
        else{
            SharedData.loginDetails?.member_id?.let { ProfileRepo.getProfileDetails(it, activity = this) }
        }
    }

    /**
     * Shows the error when the status is failure or error is non-empty; otherwise caches the first
     * profile entry in SharedData and SharedPrefs, updates the wallet title, shows a confirmation
     * and closes.
     */
    override fun profileResponse(model: ProfileDetails?, error: String) {
        progressDialog.dismiss()
        if (model?.status == "failure" || error != "" ){
            SharedData.toastError(this, error)
        }
        else{
             if (model?.profile_details==null || model.profile_details.isNotEmpty()){
                 SharedData.profileDetails = model?.profile_details?.first()
                 val dataElement = SharedData.gson.toJson(SharedData.profileDetails)
                 SharedPrefs.setData(this, "keyProfileDetails", dataElement)

                 // Updates the wallet title held by MainActivity so the new balance shows there
                 // after this activity finishes.
                 MainActivity.wallet.title = getString(R.string.rs) + SharedData.profileDetails?.member_wallet_balance.toString()
            }

            SharedData.toastSuccess(this, "Points added to wallet successfully!")
            finish()
        }
    }

}
