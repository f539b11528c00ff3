/*
 * Walks a logged-in member through adding funds, withdrawing and the wallet statement, including
 * saving a UPI number. The add-fund limits are checked on the entered points, and the balance
 * changes only through deposit() or a withdrawal that is accepted. Each test starts from the zero
 * balance of a new member and deposits what it needs first.
 */
package golden.khaiwal.xyz

import android.widget.EditText
import android.widget.RadioButton
import golden.khaiwal.xyz.services.common.SharedData
import golden.khaiwal.xyz.ui.add_fund.AddFundActivity
import golden.khaiwal.xyz.ui.manage_pay_details.upi.ManageUPIActivity
import golden.khaiwal.xyz.ui.my_wallet.MyWalletActivity
import golden.khaiwal.xyz.ui.profile.ProfileActivity
import golden.khaiwal.xyz.ui.withdraw.WithdrawActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class WalletTest : AppTest() {

    @Test
    fun addFundChecksLimitsAndAddsOnlyPaidPoints() {
        val main = member()
        val addFund = start<AddFundActivity>()
        click(addFund, R.id.tv500)
        // The quick 500 button only fills the points field.
        assertEquals("500", text(addFund, R.id.etPoint))
        type(addFund, R.id.etPoint to "50")
        // 50 is under the minimum of 100, so the error is set on the points field itself.
        click(addFund, R.id.tvAddPoint)
        assertEquals("Minimum Deposit Amount 100", addFund.findViewById<EditText>(R.id.etPoint).error)
        type(addFund, R.id.etPoint to "60000")
        click(addFund, R.id.tvAddPoint)
        assertEquals("Maximum Deposit Amount 50000", addFund.findViewById<EditText>(R.id.etPoint).error)
        type(addFund, R.id.etPoint to "500")
        // A valid amount through the default payment route is expected to end in a failure toast,
        // and the balance stays at zero, as checked below.
        click(addFund, R.id.tvAddPoint)
        idleUntil { toast() == "Last transaction failed, please try again" }
        // Choosing WhatsApp sends the user to a chat with the admin number instead of to a
        // payment.
        addFund.findViewById<RadioButton>(R.id.rbWhatsapp).isChecked = true
        click(addFund, R.id.tvAddPoint)
        assertEquals("http://api.whatsapp.com/send?phone=+919000000000", next(addFund).dataString)
        assertEquals("0", SharedData.profileDetails?.member_wallet_balance)
        // Only this deposit, not the attempts above, raises the balance, and the toolbar wallet
        // item follows it.
        deposit("500")
        assertEquals("Points added to wallet successfully!", toast())
        assertEquals("500", SharedData.profileDetails?.member_wallet_balance)
        assertEquals(main.getString(R.string.rs) + "500", MainActivity.wallet.title.toString())
    }

    @Test
    fun withdrawRefusesEmptyAndOverBalanceAmounts() {
        member()
        deposit("300")
        val withdraw = start<WithdrawActivity>()
        click(withdraw, R.id.tvSubmit)
        // An empty amount is refused with a toast at once, with no wait needed.
        assertEquals("Please enter Points", toast())
        type(withdraw, R.id.etAmount to "301")
        // One point over the 300 deposited. The refusal arrives asynchronously, hence the wait.
        click(withdraw, R.id.tvSubmit)
        idleUntil { toast() == "Insufficient balance" }
        type(withdraw, R.id.etAmount to "100")
        click(withdraw, R.id.tvSubmit)
        // 100 is accepted, and the screen then shows 300 − 100 = 200.
        idleUntil { text(withdraw, R.id.tvBalance) == "Balance: 200 pts" }
    }

    @Test
    fun walletListsTheStatementAndManagesUpiNumbers() {
        member()
        deposit("200")
        val wallet = start<MyWalletActivity>()
        assertEquals("200 pts", text(wallet, R.id.tvBalance))
        // The first statement row is the 200 deposit.
        assertTrue(row(list(wallet, R.id.listWallet), 0).findViewById<android.widget.TextView>(R.id.tvAmount).text.startsWith("200"))
        click(wallet, R.id.tvManageGPay)
        // The Google Pay link opens ManageUPIActivity, which is then started directly so it can be
        // tested.
        next(wallet, ManageUPIActivity::class.java)
        val upi = start<ManageUPIActivity>()
        click(upi, R.id.tvSubmit)
        assertEquals("Please enter Mobile Number", toast())
        type(upi, R.id.etNumber to "9123456789")
        click(upi, R.id.tvSubmit)
        // A saved number closes the screen, and the profile details then list it under Google Pay.
        idleUntil { upi.isFinishing }
        assertTrue(text(start<ProfileActivity>(), R.id.tvDetails).contains("Google Pay: 9123456789"))
    }
}
