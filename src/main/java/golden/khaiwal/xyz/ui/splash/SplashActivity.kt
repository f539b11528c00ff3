/*
 * Decides which screen the app opens on. It first asks AppUpdateRepo for update details; unless
 * that reply picks the update screen, it asks AdminRepo for admin details, and for a logged-in
 * member it then asks ProfileRepo for the profile. Each repo replies through the matching callback
 * on this activity, which either starts the next request or hands an Intent to loadSplashScreen.
 * Results are kept in SharedData, and the profile is also written to SharedPrefs, so later screens
 * can read them.
 */
package golden.khaiwal.xyz.ui.splash

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import androidx.appcompat.app.AppCompatActivity
import com.google.firebase.FirebaseApp
import com.techiness.progressdialoglibrary.ProgressDialog
import golden.khaiwal.xyz.MainActivity
import golden.khaiwal.xyz.databinding.ActivitySplashBinding
import golden.khaiwal.xyz.models.admin.AdminDetails
import golden.khaiwal.xyz.models.app_update.AppUpdateDetails
import golden.khaiwal.xyz.models.login.LoginDetails
import golden.khaiwal.xyz.models.profile.ProfileDetails
import golden.khaiwal.xyz.services.admin.AdminRepo
import golden.khaiwal.xyz.services.admin.ProfileRepo
import golden.khaiwal.xyz.services.appUpdate.AppUpdateRepo
import golden.khaiwal.xyz.services.common.SharedData
import golden.khaiwal.xyz.services.common.SharedPrefs
import golden.khaiwal.xyz.ui.app_update.AppUpdateActivity
import golden.khaiwal.xyz.ui.registration.RegistrationActivity

class SplashActivity : AppCompatActivity(), AdminRepo.ApiCallback, AppUpdateRepo.ApiCallback,
    ProfileRepo.ApiCallback {
    private var _binding: ActivitySplashBinding? = null
    private val binding get() = _binding!!
    private lateinit var progressDialog: ProgressDialog
    /**
     * Delay in milliseconds that loadSplashScreen waits before starting the next screen.
     */
    private var TIME_OUT = 500L

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        _binding = ActivitySplashBinding.inflate(layoutInflater)
        setContentView(binding.root)

        FirebaseApp.initializeApp(this)

        progressDialog = ProgressDialog(this, 1)

        checkAppUpdates()
    }

    private fun checkAppUpdates() {
        AppUpdateRepo.getAppUpdateDetails(this)
    }

    override fun appUpdateResponse(model: AppUpdateDetails?, error: String) {
        // The update screen opens only for a non-null reply whose status is "success" in any
        // letter case and whose appUpdateDetails differs from "2.1". A null model, another status
        // or an equal value all fall through to the admin request.
        if (model != null && model.status.lowercase() == "success" && "2.1" != model.appUpdateDetails) {
            SharedData.appUpdateUrl = model.appUpdateUrl
            loadSplashScreen(Intent(this, AppUpdateActivity::class.java))
        } else {
            AdminRepo.getAdminDetails(this)
        }
    }

    override fun adminResponse(model: AdminDetails?, error: String) {
        progressDialog.dismiss()

        if (error.isEmpty()) {
            // When model or adminData is null, the check becomes null != 0, which is true, and the
            // safe call below stores null. Only an empty list leaves the earlier adminDetails in
            // place.
            if (model?.adminData?.size != 0) {
                SharedData.adminDetails = model?.adminData?.first()
            }
        }

        if (SharedPrefs.getData(this, "keyIsLoggedIn") == "1") {
            // Stored JSON is parsed only when present. Otherwise any loginDetails already in
            // SharedData is used for the member id below.
            if (SharedPrefs.getData(this, "keyLoginDetails") != "") {
                SharedData.loginDetails =
                    SharedData.gson.fromJson(
                        SharedPrefs.getData(
                            this,
                            "keyLoginDetails"
                        ), LoginDetails::class.java
                    )
            }

            // MainActivity is opened from profileResponse. Without a member id there is no profile
            // to fetch, and the start goes on to registration as for a member not logged in.
            SharedData.loginDetails?.member_id?.let {
                ProfileRepo.getProfileDetails(it, this)
            } ?: loadSplashScreen(Intent(this, RegistrationActivity::class.java))
        } else {
            loadSplashScreen(Intent(this, RegistrationActivity::class.java))
        }
    }


    /**
     * Starts the target after TIME_OUT and finishes this activity, so the splash is removed from
     * the back stack.
     */
    private fun loadSplashScreen(intent: Intent) {
        Handler().postDelayed({
            startActivity(intent)
            finish()
        }, TIME_OUT)
    }

    override fun profileResponse(model: ProfileDetails?, error: String) {

        // The profile is skipped when no reply came, or when status is "failure" and an error is
        // also given. MainActivity opens either way.
        if (model != null && !(model.status == "failure" && error.isNotEmpty())) {
            // A null profile_details list passes this check and stores null, which is then saved
            // to prefs as JSON. An empty list skips the store.
            if (model.profile_details?.size != 0) {
                SharedData.profileDetails = model.profile_details?.first()
                SharedPrefs.setData(
                    this,
                    "keyProfileDetails",
                    SharedData.gson.toJson(SharedData.profileDetails)
                )
            }
        }
        loadSplashScreen(Intent(this, MainActivity::class.java))

    }


}
