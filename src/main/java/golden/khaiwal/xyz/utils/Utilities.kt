/*
 * Holds small screen helpers: opening a link in whichever app handles it, with a toast when none
 * can, and a short vibration.
 */
package golden.khaiwal.xyz.utils

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.VibrationEffect
import android.os.Vibrator
import androidx.appcompat.app.AppCompatActivity
import golden.khaiwal.xyz.services.common.SharedData

object Utilities {

    /** Opens a WhatsApp chat with an Indian number given without its country code. */
    fun openWhatsapp(activity: AppCompatActivity, context: Context, number: String) =
        openLink(activity, context, "http://api.whatsapp.com/send?phone=+91$number")

    fun openLink(activity: AppCompatActivity, context: Context, link: String) {
        try {
            activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(link)))
        } catch (e: Exception) {
            SharedData.toastError(context, "No app can open this link")
        }
    }

    fun vibratePhone(context: Context) {
        val vibrator = context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
        // API 26 and later take a one-shot VibrationEffect; older versions use the deprecated
        // call, both for 200 ms.
        if (Build.VERSION.SDK_INT >= 26) {
            vibrator.vibrate(VibrationEffect.createOneShot(200, VibrationEffect.DEFAULT_AMPLITUDE))
        } else {
            @Suppress("DEPRECATION")
            vibrator.vibrate(200)
        }
    }
}
