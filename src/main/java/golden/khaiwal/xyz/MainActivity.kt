/*
 * Hosts the signed-in member's main screen, which has a drawer, a bottom bar and an options menu.
 * Each item either swaps a fragment into the main container or starts another activity. onCreate
 * reads the member status from SharedData to pick between active and inactive menu sets, registers
 * the push subscription id through PushTokenRepo, and then loads the history or home fragment
 * based on SharedData.selectedHistoryType. History screens rely on selectedHistoryType being
 * written before loadFragment runs. The companion object keeps the drawer and bottom bar so other
 * code can rebuild or hide them, but only after onCreate has assigned them.
 */
package golden.khaiwal.xyz

import android.content.ActivityNotFoundException
import android.content.ContentValues
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ShareCompat
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import androidx.navigation.findNavController
import androidx.navigation.ui.AppBarConfiguration
import androidx.navigation.ui.navigateUp
import androidx.navigation.ui.setupActionBarWithNavController
import androidx.navigation.ui.setupWithNavController
import com.google.android.gms.tasks.Task
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.navigation.NavigationView
import com.google.firebase.messaging.FirebaseMessaging
import com.onesignal.OneSignal
import golden.khaiwal.xyz.databinding.ActivityMainBinding
import golden.khaiwal.xyz.models.push_notification.PushTokenDetails
import golden.khaiwal.xyz.services.common.SharedData
import golden.khaiwal.xyz.services.common.SharedPrefs
import golden.khaiwal.xyz.services.pushToken.PushTokenRepo
import golden.khaiwal.xyz.ui.add_fund.AddFundActivity
import golden.khaiwal.xyz.ui.change_password.ChangePasswordActivity
import golden.khaiwal.xyz.ui.enquiry.EnquiryActivity
import golden.khaiwal.xyz.ui.game_rates.GameRatesActivity
import golden.khaiwal.xyz.ui.history.HistoryFragment
import golden.khaiwal.xyz.ui.home.HomeFragment
import golden.khaiwal.xyz.ui.login.LoginActivity
import golden.khaiwal.xyz.ui.my_wallet.MyWalletActivity
import golden.khaiwal.xyz.ui.notice_board.NoticeBoardFragment
import golden.khaiwal.xyz.ui.notification.NotificaionActivity
import golden.khaiwal.xyz.ui.profile.ProfileActivity
import golden.khaiwal.xyz.ui.web.WebActivity
import golden.khaiwal.xyz.ui.withdraw.WithdrawActivity
import golden.khaiwal.xyz.utils.Constants

/**
 * Acts as both the drawer's item listener and the PushTokenRepo callback, so drawer clicks and the
 * token registration result both arrive here.
 */
class MainActivity : AppCompatActivity(), NavigationView.OnNavigationItemSelectedListener, PushTokenRepo.ApiCallback {

    /**
     * Built in onCreate and read again by onSupportNavigateUp, so up navigation depends on
     * onCreate having run.
     */
    private lateinit var appBarConfiguration: AppBarConfiguration
    private lateinit var binding: ActivityMainBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityMainBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setSupportActionBar(binding.appBarMain.toolbar)

        // Back presses go to backPressed, which asks before leaving the app instead of popping
        // fragments; with this activity as owner, the callback is removed when the activity is
        // destroyed.
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                backPressed()
            }
        })

        val loginDetails = SharedData.loginDetails
        // When no login details are stored this logs the text "null" for the member id.
        Log.e("TAG", "onCreate: " + loginDetails?.member_id)

        // Runs before any menu is built; it only posts to the server when a member id exists.
        generateTokenAndSave()

        val drawerLayout: DrawerLayout = binding.drawerLayout
        navView = binding.navView
        // Clearing first keeps a repeated inflate from appending duplicate items. Status is
        // compared lowercased, so "Active" and "ACTIVE" both match, while a null profile or status
        // picks the inactive menu.
        navView.menu.clear()
        if (SharedData.profileDetails?.member_status?.lowercase() == "active") {
            navView.inflateMenu(R.menu.activity_main_drawer)
        } else {
            navView.inflateMenu(R.menu.activity_main_drawer_inactive)
        }
        val navController = findNavController(R.id.nav_host_fragment_content_main)

        // Destinations in this set count as top-level, so the toolbar shows the drawer toggle on
        // them instead of an up arrow.
        appBarConfiguration = AppBarConfiguration(
            setOf(
                R.id.nav_home, R.id.nav_add_fund, R.id.nav_with_fund, R.id.nav_bid_history,
                R.id.nav_win_history, R.id.nav_wallet_statement, R.id.nav_enquiry, R.id.nav_about_sk_app,
                R.id.nav_term_condi, R.id.nav_delete_acc, R.id.nav_privacy_policy, R.id.nav_share,
                R.id.nav_change_password, R.id.nav_rate, R.id.nav_help, R.id.nav_logout
            ), drawerLayout
        )

        setupActionBarWithNavController(navController, appBarConfiguration)
        navView.setupWithNavController(navController)
        // Setting this after setupWithNavController replaces the listener that call installed, so
        // drawer clicks reach onNavigationItemSelected rather than the nav controller.
        navView.setNavigationItemSelectedListener(this)
        // A null tint list draws the menu icons in their own colors.
        navView.itemIconTintList = null

        // Index 0 is the first header view; a null name or mobile leaves that text view empty.
        val headerView: View = navView.getHeaderView(0)
        headerView.findViewById<TextView>(R.id.tvName).text = SharedData.loginDetails?.name
        headerView.findViewById<TextView>(R.id.tvMobile).text = SharedData.loginDetails?.mobile

        bottomNav = findViewById(R.id.bottomNavigationView)
        bottomNav.menu.clear()
        bottomNav.visibility = View.VISIBLE
        bottomNav.selectedItemId = R.id.tab_home

        if (SharedData.profileDetails?.member_status?.lowercase() == "active") {
            bottomNav.inflateMenu(R.menu.bottom_navigation)
        } else {
            bottomNav.inflateMenu(R.menu.bottom_navigation_inactive)
            // Inactive members get the inactive menu but the bar itself is hidden.
            bottomNav.visibility = View.GONE
        }

        // Branches that open a history screen write selectedHistoryType before creating the
        // fragment. Returning true marks the tapped tab as selected.
        bottomNav.setOnItemSelectedListener {
            when (it.itemId) {
                R.id.tab_home -> {
                    SharedData.selectedHistoryType = Constants.HistoryType.WALLET
                    loadFragment(HomeFragment())
                }
                R.id.tab_statement -> {
                    SharedData.selectedHistoryType = Constants.HistoryType.WALLET
                    loadFragment(HistoryFragment())
                }
                R.id.tab_logout -> {
                    SharedData.selectedHistoryType = Constants.HistoryType.DELHI_WIN
                    loadFragment(HistoryFragment())
                }
                R.id.tab_share_app -> {
                    loadFragment(NoticeBoardFragment())
                }
                R.id.tab_play_game -> {
                    // With no admin details nothing opens; a null or empty footer link falls back
                    // to a fixed page, otherwise the admin link is shown, both titled "Chart".
                    SharedData.adminDetails?.let { it1 ->
                        if (it1.home_footer_web_link.isNullOrEmpty()) {
                            loadActivity(
                                Intent(this@MainActivity, WebActivity::class.java).putExtra(
                                    "title", "Chart"
                                ).putExtra("link", "https://google.com")
                            )
                        } else {
                            loadActivity(
                                Intent(this@MainActivity, WebActivity::class.java).putExtra(
                                    "title", "Chart"
                                ).putExtra("link", it1.home_footer_web_link)
                            )
                        }
                    }
                }
            }
            true
        }

        // When a screen opened this one for a history type, that history is shown. Otherwise the
        // home fragment is loaded directly.
        if (SharedData.selectedHistoryType != Constants.HistoryType.NONE) {
            loadFragment(HistoryFragment())
        } else {
            SharedData.selectedHistoryType = Constants.HistoryType.NONE
            loadFragment(HomeFragment())
        }
    }

    /**
     * Stores the current subscription id in the companion token and posts it with the member id;
     * the server reply comes back in pushTokenResponse. Without a member id, token is still set
     * but nothing is posted.
     */
    private fun generateTokenAndSave() {
        token = oneSignalId
        SharedData.loginDetails?.member_id?.let {
            PushTokenRepo.postDeviceToken(it,oneSignalId,this)
        }
    }

    /**
     * Read from OneSignal on every access rather than cached, so generateTokenAndSave fetches it
     * twice.
     */
    val oneSignalId : String
        get() = OneSignal.User.pushSubscription.id

    /**
     * A non-empty message in the reply is used as a Firebase topic name to subscribe to, and the
     * outcome is only logged. An empty message does nothing, and a null model is logged as a
     * network issue whatever the error text says.
     */
    override fun pushTokenResponse(model: PushTokenDetails?,error:String) {
        if (model != null) {
            if (model.message.length > 0) {
                FirebaseMessaging.getInstance().subscribeToTopic(model.message)
                    .addOnCompleteListener { task: Task<Void> ->
                        var msg = "Subscribed"
                        if (!task.isSuccessful) {
                            msg = "Subscribe failed"
                        }
                        Log.e(ContentValues.TAG, msg)
                    }
            }
        } else {
            Log.e("PUSH","Network issue")
        }
    }

    /**
     * Not cancellable, so only the buttons close it. Logout clears in-memory data and stored prefs
     * before starting LoginActivity, then finishes this screen.
     */
    private fun showLogoutAlert() {
        val builder = AlertDialog.Builder(this)
        //Setting message manually and performing action on button click
        builder.setMessage("Are you sure you want to logout?").setCancelable(false)
            .setPositiveButton("Logout") { dialog: DialogInterface?, id: Int ->
                SharedData.clearData()
                SharedPrefs.clearPrefs(this)
                startActivity(Intent(this, LoginActivity::class.java))
                finish()
            }.setNegativeButton("Cancel") { dialog: DialogInterface, id: Int ->
                //  Action for 'NO' Button
                dialog.cancel()
            }
        //Creating dialog box
        val alert = builder.create()
        //Setting the title manually
        alert.setTitle("Logout?")
        alert.show()
    }

    /**
     * These fields live for the whole process and point to the views of the most recently created
     * MainActivity; touching them before any onCreate throws because they are lateinit.
     */
    companion object {
        lateinit var navView: NavigationView
        lateinit var bottomNav: BottomNavigationView
        /**
         * Last subscription id written by generateTokenAndSave; empty until that runs.
         */
        var token: String = ""

        /**
         * Rebuilds both menus from the current profile status, using the same lowercase check as
         * onCreate. Bar visibility is left as it is; setBottomNavVisibility sets it separately.
         */
        fun reload() {
            navView.menu.clear()
            if (SharedData.profileDetails?.member_status?.lowercase() == "active") {
                navView.inflateMenu(R.menu.activity_main_drawer)
            } else {
                navView.inflateMenu(R.menu.activity_main_drawer_inactive)
            }

            bottomNav.menu.clear()
            if (SharedData.profileDetails?.member_status?.lowercase() == "active") {
                bottomNav.inflateMenu(R.menu.bottom_navigation)
            } else {
                bottomNav.inflateMenu(R.menu.bottom_navigation_inactive)
            }
        }

        /**
         * If home is not already selected, this runs the bar listener from onCreate, which sets
         * the history type to WALLET and loads HomeFragment.
         */
        fun setHomeTabSelected() {
            bottomNav.selectedItemId = R.id.tab_home
        }

        fun setBottomNavVisibility(visibility: Int) {
            bottomNav.visibility = visibility
        }

        /**
         * Assigned in onCreateOptionsMenu for both menu variants, so the shown balance can be
         * updated from elsewhere.
         */
        lateinit var wallet: MenuItem
    }

    /**
     * replace swaps out whatever the main container holds. commit is applied asynchronously and
     * throws if called after the activity has saved its state.
     */
    private fun loadFragment(fragment: Fragment) {
        val transaction = supportFragmentManager.beginTransaction()
        transaction.replace(R.id.nav_host_fragment_content_main, fragment)
        transaction.commit()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        if (SharedData.profileDetails?.member_status?.lowercase() == "active") {
            menuInflater.inflate(R.menu.active_menu, menu)
            wallet = menu.findItem(R.id.action_amount)
            // Title is the currency string followed by the balance, so a balance of 250 shows that
            // string plus "250".
            wallet.title = getString(R.string.rs) + SharedData.profileDetails?.member_wallet_balance.toString()

            // Both click listeners check the status again at click time, not only when the menu
            // was built.
            menu.findItem(R.id.action_wallet).setOnMenuItemClickListener {
                if (SharedData.profileDetails?.member_status?.lowercase() == "active") {
                    loadActivity(Intent(this, MyWalletActivity::class.java))
                }
                true
            }

            menu.findItem(R.id.action_notification).setOnMenuItemClickListener {
                if (SharedData.profileDetails?.member_status?.lowercase() == "active") {
                    loadActivity(Intent(this, NotificaionActivity::class.java))
                }
                true
            }
        } else {
            // The pending menu must also contain an action_amount item, since wallet is taken from
            // it here.
            menuInflater.inflate(R.menu.pending_menu, menu)
            wallet = menu.findItem(R.id.action_amount)
        }
        return true
    }

    override fun onSupportNavigateUp(): Boolean {
        val navController = findNavController(R.id.nav_host_fragment_content_main)
        // The nav controller gets the first chance; on top-level destinations this opens the
        // drawer instead of going up.
        return navController.navigateUp(appBarConfiguration) || super.onSupportNavigateUp()
    }

    /**
     * Each branch either sets selectedHistoryType and loads a fragment, or starts an activity or
     * dialog.
     */
    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        // Handle navigation view item clicks here.
        when (item.itemId) {
            R.id.nav_home -> {
                // Home sets bar visibility from the status again, since other screens can change
                // it through the companion.
                if (SharedData.profileDetails?.member_status?.lowercase() == "active") {
                    bottomNav.visibility = View.VISIBLE
                } else {
                    bottomNav.visibility = View.GONE
                }
                SharedData.selectedHistoryType = Constants.HistoryType.DELHI_BID
                loadFragment(HomeFragment())
            }

            R.id.nav_profile -> {
                loadActivity(Intent(this, ProfileActivity::class.java))
            }

            R.id.nav_add_fund -> {
                loadActivity(Intent(this, AddFundActivity::class.java))
            }

            R.id.nav_with_fund -> {
                loadActivity(Intent(this, WithdrawActivity::class.java))
            }

            R.id.nav_bid_history -> {
                // Changing the tab first runs the bar listener, which loads HistoryFragment with
                // WALLET. This branch then overwrites the type and loads a second HistoryFragment,
                // e.g. BID here.
                bottomNav.selectedItemId = R.id.tab_statement
                SharedData.selectedHistoryType = Constants.HistoryType.BID
                loadFragment(HistoryFragment())
            }

            R.id.nav_win_history -> {
                bottomNav.selectedItemId = R.id.tab_statement
                SharedData.selectedHistoryType = Constants.HistoryType.WIN
                loadFragment(HistoryFragment())
            }

            R.id.nav_wallet_statement -> {
                bottomNav.selectedItemId = R.id.tab_statement
                SharedData.selectedHistoryType = Constants.HistoryType.WALLET
                loadFragment(HistoryFragment())
            }

            R.id.nav_enquiry -> {
                loadActivity(Intent(this, EnquiryActivity::class.java))
            }

            R.id.nav_share -> {
                shareApp()
            }

            R.id.nav_about_sk_app -> {
                loadActivity(
                    Intent(this, WebActivity::class.java).putExtra(
                        "title", "About golden.khaiwal.xyz APP"
                    ).putExtra("link", "https://app.example/app_views/about_app/")
                )
            }

            R.id.nav_term_condi -> {
                loadActivity(
                    Intent(this, WebActivity::class.java).putExtra(
                        "title", "Terms And Conditions"
                    ).putExtra("link", "https://app.example/app_views/terms_conditions/")
                )
            }

            R.id.nav_delete_acc -> {
                loadActivity(
                    Intent(this, WebActivity::class.java).putExtra(
                        "title", "Delete Account"
                    ).putExtra("link", "https://app.example/app_views/account_delete/")
                )
            }

            R.id.nav_privacy_policy -> {
                loadActivity(
                    Intent(this, WebActivity::class.java).putExtra(
                        "title", "Privacy Policy"
                    ).putExtra("link", "https://app.example/app_views/privacy_policy/")
                )
            }

            R.id.nav_change_password -> {
                loadActivity(Intent(this, ChangePasswordActivity::class.java))
            }

            R.id.nav_rate -> {
                loadActivity(Intent(this, GameRatesActivity::class.java))
            }

            R.id.nav_help -> {
                // The link comes from admin details; a null link is parsed as an empty string.
                val intent: Intent = Intent(
                    Intent.ACTION_VIEW, Uri.parse(SharedData.adminDetails?.youtube_link.orEmpty())
                )
                // If no installed app can open the link, startActivity throws
                // ActivityNotFoundException and a toast is shown instead of a crash.
                try {
                    startActivity(intent)
                } catch (e: ActivityNotFoundException) {
                    SharedData.toastError(this, "No app can open this link")
                }
            }

            R.id.nav_logout -> {
                showLogoutAlert()
            }
        }
        // The drawer closes after every item, including ones that open a dialog or another screen;
        // returning true marks the item as selected.
        binding.drawerLayout.closeDrawer(GravityCompat.START)
        return true
    }

    /**
     * Shares the admin app URL as plain text through the system chooser.
     */
    fun shareApp() {
        ShareCompat.IntentBuilder(this).setType("text/plain")
            .setChooserTitle("Share App").setText(SharedData.adminDetails?.app_url).startChooser()
    }

    /**
     * Single path used by the drawer, bottom bar and options menu to start other screens.
     */
    fun loadActivity(intent: Intent) {
        startActivity(intent)
    }

    /**
     * Cancel only dismisses the dialog. Confirm first brings up the launcher through a NEW_TASK
     * home intent, then finishAffinity closes this activity and those below it in the task that
     * share its affinity.
     */
    fun backPressed() {
        val builder = AlertDialog.Builder(this)
        builder.setCancelable(false)
        builder.setMessage("Are you sure want to exit App?")
        builder.setTitle("Alert")
        builder.setNegativeButton("Cancel") { dialog: DialogInterface, id: Int ->
            //  Action for 'NO' Button
            dialog.cancel()
        }
        builder.setPositiveButton("Confirm") { dialog: DialogInterface?, id: Int ->
            val homeIntent = Intent(Intent.ACTION_MAIN)
            homeIntent.addCategory(Intent.CATEGORY_HOME)
            homeIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            startActivity(homeIntent)
            finishAffinity()
        }
        val alert = builder.create()
        alert.show()
    }
}
