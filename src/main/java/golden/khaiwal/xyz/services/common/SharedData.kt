/*
 * Holds the app's process-wide state in one object: the member, their profile and admin data, the
 * market and game that the open screens use, and the points being typed on a play screen. A screen
 * writes the selected market and the called-from flags before it starts the next screen, and that
 * screen reads them in onCreate, so the writes must come first. Everything here is lost when the
 * process ends. Only what goes through SharedPrefs survives.
 */
package golden.khaiwal.xyz.services.common

import android.content.Context
import android.widget.Toast
import com.google.gson.Gson
import com.google.gson.JsonObject
import golden.khaiwal.xyz.models.admin.AdminData
import golden.khaiwal.xyz.models.delhi.market.DelhiMarket
import golden.khaiwal.xyz.models.login.LoginDetails
import golden.khaiwal.xyz.models.profile.ProfileData
import golden.khaiwal.xyz.models.starline.market.StarLineMarket
import golden.khaiwal.xyz.utils.Constants

/**
 * In-memory state shared by the screens for this run of the app; clearData() forgets the member.
 */
object SharedData {
    /**
     * One Gson instance serves every screen that turns a model into JSON, whether for the prefs or
     * for a bet payload.
     */
    val gson = Gson()

    var loginDetails: LoginDetails? = null
    var profileDetails: ProfileData? = null
    var adminDetails: AdminData? = null
    var appUpdateUrl = ""

    var specialGameType = Constants.SpecialGameType.NONE
    var selectedHistoryType = Constants.HistoryType.NONE
    var upiType = Constants.PaymentMethod.GPay
    var resultChartUrl = ""

    /** No screen of this app lists the regular markets, so this is only ever cleared. */
    var selectedMarket: Any? = null
    var selectedStarLineMarket: StarLineMarket? = null
    var selectedDelhiMarket: DelhiMarket? = null
    /**
     * BetActivity and GameListActivity read only calledFromStarline. When it is false they use the
     * Delhi market, whatever calledFromDelhiMarket says.
     */
    var calledFromStarline = false
    var calledFromDelhiMarket = false

    /** Points per digit or pana of the open play screen. */
    var bettingData = JsonObject()
    /** Points per jodi number, or per harup row, of the open Deshawar screen. */
    var jodiBettingData = mutableMapOf<String, String>()

    /**
     * Drops the member, the profile, the history type and any pending points. The selected
     * markets, admin data, flags and URLs stay as they were.
     */
    fun clearData() {
        loginDetails = null
        profileDetails = null
        selectedHistoryType = Constants.HistoryType.NONE
        bettingData = JsonObject()
        jodiBettingData.clear()
    }

    fun toastError(context: Context, message: String) = toast(context, message)
    fun toastWarning(context: Context, message: String) = toast(context, message)
    fun toastSuccess(context: Context, message: String) = toast(context, message)

    private fun toast(context: Context, message: String) = Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
}
