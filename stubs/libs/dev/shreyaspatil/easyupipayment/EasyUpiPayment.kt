// Stand-in for the EasyUpiPayment library, which no registry serves: opens no UPI app and answers unpaid (FAILURE).
package dev.shreyaspatil.easyupipayment

import android.app.Activity
import android.os.Handler
import android.os.Looper
import dev.shreyaspatil.easyupipayment.listener.PaymentStatusListener
import dev.shreyaspatil.easyupipayment.model.PaymentApp
import dev.shreyaspatil.easyupipayment.model.TransactionDetails
import dev.shreyaspatil.easyupipayment.model.TransactionStatus

class EasyUpiPayment private constructor(private val transactionId: String?, private val amount: String?) {
    private var listener: PaymentStatusListener? = null

    fun setPaymentStatusListener(listener: PaymentStatusListener) {
        this.listener = listener
    }

    /** Takes no money: posts a completion carrying [testAnswer] to the listener on the main thread. */
    fun startPayment() {
        val details = TransactionDetails(transactionId, amount, testAnswer)
        Handler(Looper.getMainLooper()).post { listener?.onTransactionCompleted(details) }
    }

    /** Collects the payment fields; only the transaction id and amount are kept (echoed back in the answer). */
    class Builder(activity: Activity) {
        private var transactionId: String? = null
        private var amount: String? = null

        fun with(app: PaymentApp) = this
        fun setPayeeVpa(vpa: String) = this
        fun setPayeeName(name: String) = this
        fun setTransactionId(id: String) = apply { transactionId = id }
        fun setTransactionRefId(refId: String) = this
        fun setPayeeMerchantCode(code: String) = this
        fun setDescription(description: String) = this
        fun setAmount(amount: String) = apply { this.amount = amount }
        /**
         * build checks nothing, so a builder with no payee or amount still builds, unlike the
         * library, which throws on missing fields.
         */
        fun build() = EasyUpiPayment(transactionId, amount)
    }

    companion object {
        /** The status every payment ends with. Only tests set this; app code never does. */
        @JvmStatic
        var testAnswer: TransactionStatus = TransactionStatus.FAILURE
    }
}
