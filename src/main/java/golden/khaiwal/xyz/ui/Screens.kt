/*
 * Gives every screen two helpers. One fills the shared app bar from the profile held in
 * SharedData. The other stores a profile reply in memory and in the prefs. A caller that wants a
 * new balance on screen calls storeProfile and then loadAppBar again, as BetActivity does.
 */
package golden.khaiwal.xyz.ui

import android.content.Context
import android.content.Intent
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import golden.khaiwal.xyz.R
import golden.khaiwal.xyz.databinding.LayoutAppBarBinding
import golden.khaiwal.xyz.models.profile.ProfileDetails
import golden.khaiwal.xyz.services.common.SharedData
import golden.khaiwal.xyz.services.common.SharedPrefs
import golden.khaiwal.xyz.ui.my_wallet.MyWalletActivity

/**
 * The back and wallet bar of a screen: back closes it, and the balance and wallet button show only
 * for an active member, as on the other screens.
 */
fun AppCompatActivity.loadAppBar(bar: LayoutAppBarBinding, title: String) {
    bar.tvTitle.text = title
    bar.imgBtnBack.setOnClickListener { finish() }
    // When there is no profile, the visibility check below hides the wallet text, so whatever is
    // set here is not seen.
    bar.tvWallet.text = getString(R.string.rs) + SharedData.profileDetails?.member_wallet_balance
    bar.imgBtnWallet.setOnClickListener { startActivity(Intent(this, MyWalletActivity::class.java)) }
    // lowercase() makes the check case-insensitive, so "Active" and "ACTIVE" both show the wallet.
    // A null profile or null status hides it.
    val shown = if (SharedData.profileDetails?.member_status?.lowercase() == "active") View.VISIBLE else View.GONE
    bar.tvWallet.visibility = shown
    bar.imgBtnWallet.visibility = shown
}

/** Keeps a fresh profile in memory and in the prefs, as the start does; a reply without one changes nothing. */
fun Context.storeProfile(model: ProfileDetails?) {
    // Only the first entry of profile_details is kept. A null model, a null list or an empty list
    // returns here, before any state changes.
    val profile = model?.profile_details?.firstOrNull() ?: return
    SharedData.profileDetails = profile
    SharedPrefs.setData(this, "keyProfileDetails", SharedData.gson.toJson(profile))
}
