/*
 * Shared frame for every play screen. A subclass supplies the title, the map of entered points,
 * the way one entry becomes a BetPayload.Bet, and how to clear its store. Submit reads the
 * calledFromStarline flag to choose the Starline or Delhi endpoint. A successful reply clears the
 * points and then asks for a fresh profile so the bar shows the new balance. The progress dialog
 * stays up from submit until the bet reply arrives.
 */
package golden.khaiwal.xyz.ui.game

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import com.techiness.progressdialoglibrary.ProgressDialog
import golden.khaiwal.xyz.databinding.ActivityBetBinding
import golden.khaiwal.xyz.models.game.BetPayload
import golden.khaiwal.xyz.models.game.OpenGameDetails
import golden.khaiwal.xyz.models.profile.ProfileDetails
import golden.khaiwal.xyz.services.admin.OpenGameRepo
import golden.khaiwal.xyz.services.admin.ProfileRepo
import golden.khaiwal.xyz.services.common.SharedData
import golden.khaiwal.xyz.services.starline.OpenStarlineGameRepo
import golden.khaiwal.xyz.ui.loadAppBar
import golden.khaiwal.xyz.ui.storeProfile

/**
 * The frame of the play screens: a list of numbers to enter points for, a footer with the count of
 * bets and their total, and a submit that posts them as one BetPayload for the market in SharedData,
 * to Starline when the screen was called from there and to Delhi otherwise. The server refuses
 * points past the balance; the wallet is reloaded after a bet.
 */
abstract class BetActivity : AppCompatActivity(), OpenGameRepo.ApiCallback, OpenStarlineGameRepo.ApiCallback,
    ProfileRepo.ApiCallback {

    private var _binding: ActivityBetBinding? = null
    /**
     * Throws if it is read before onCreate has set _binding. Subclasses may use it right after
     * their call to super.onCreate.
     */
    protected val binding get() = checkNotNull(_binding)
    /**
     * Created in onCreate, shown by submit and dismissed in betResponse.
     */
    private lateinit var progressDialog: ProgressDialog

    /**
     * Read in onCreate and again after each profile reload, when the bar is redrawn.
     */
    abstract val screenTitle: String

    /** Points by number of the bets entered so far. */
    abstract fun bets(): Map<String, String>
    /**
     * Turns one entry of bets() into the payload line for the concrete game.
     */
    abstract fun bet(number: String, points: String): BetPayload.Bet
    /**
     * Runs on create, so a screen never starts with points left in SharedData by an earlier
     * screen, and again after each successful bet.
     */
    abstract fun clearBets()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        _binding = ActivityBetBinding.inflate(layoutInflater)
        setContentView(binding.root)
        progressDialog = ProgressDialog(this, 1)
        loadAppBar(binding.appBar, screenTitle)
        binding.listDigits.layoutManager = LinearLayoutManager(this)
        binding.tvSubmit.setOnClickListener { submit() }
        // Clearing before the first footer makes it read "Bets: 0" and "Points: 0".
        clearBets()
        showFooter()
    }

    protected fun showFooter() {
        val bets = bets()
        binding.tvCount.text = "Bets: ${bets.size}"
        // Blank or non-numeric points still count as a bet but add 0 to the total. For example,
        // {"1":"10","2":""} shows "Bets: 2" and "Points: 10".
        binding.tvTotal.text = "Points: ${bets.values.sumOf { it.toIntOrNull() ?: 0 }}"
    }

    private fun submit() {
        val bets = bets()
        if (bets.isEmpty()) {
            SharedData.toastError(this, "Please enter points for at least one number")
            return
        }
        // The flag is read when submit is pressed, not when the screen opened.
        val starline = SharedData.calledFromStarline
        // If no market is selected, the id and name become empty strings and are still posted.
        val marketId = if (starline) SharedData.selectedStarLineMarket?.id else SharedData.selectedDelhiMarket?.id
        val marketName = if (starline) SharedData.selectedStarLineMarket?.marketName else SharedData.selectedDelhiMarket?.marketName
        val payload = BetPayload(
            SharedData.loginDetails?.member_id.orEmpty(), marketId.orEmpty(), marketName.orEmpty(),
            bets.map { bet(it.key, it.value) }
        )
        // This is the only show call, and only betResponse dismisses the dialog.
        progressDialog.show()
        if (starline) {
            OpenStarlineGameRepo.postStarlineGameDetails(SharedData.gson.toJson(payload), this)
        } else {
            OpenGameRepo.postDelhiGameDetails(SharedData.gson.toJson(payload), this)
        }
    }

    override fun openGameResponse(model: OpenGameDetails?, error: String) = betResponse(model, error)

    override fun openStarlineGameResponse(model: OpenGameDetails?, error: String) = betResponse(model, error)

    /**
     * A null model means failure and its error is toasted. The entered points stay in place so the
     * member can submit again.
     */
    private fun betResponse(model: OpenGameDetails?, error: String) {
        progressDialog.dismiss()
        if (model == null) {
            SharedData.toastError(this, error)
            return
        }
        SharedData.toastSuccess(this, model.message)
        // Clears the stored points, then redraws the list and the footer so the rows show empty.
        clearBets()
        binding.listDigits.adapter?.notifyDataSetChanged()
        showFooter()
        // Reloads the profile so the balance in the bar reflects the bet. Nothing is requested
        // when no member id is held.
        SharedData.loginDetails?.member_id?.let { ProfileRepo.getProfileDetails(it, this) }
    }

    /**
     * Also called with a null model. In that case storeProfile keeps the old profile and the bar
     * is redrawn unchanged.
     */
    override fun profileResponse(model: ProfileDetails?, error: String) {
        storeProfile(model)
        loadAppBar(binding.appBar, screenTitle)
    }
}
