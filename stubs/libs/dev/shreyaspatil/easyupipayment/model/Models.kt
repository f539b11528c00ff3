// Stand-in for the EasyUpiPayment library, which no registry serves: payment data types.
package dev.shreyaspatil.easyupipayment.model

enum class TransactionStatus { SUCCESS, FAILURE, SUBMITTED }

enum class PaymentApp { ALL, AMAZON_PAY, BHIM_UPI, GOOGLE_PAY, PHONE_PE, PAYTM }

data class TransactionDetails(
    val transactionId: String?,
    val amount: String?,
    val transactionStatus: TransactionStatus,
)
