/*
 * Wraps one private SharedPreferences file with string-only reads and writes. apply() updates the
 * in-memory copy at once and writes to disk in the background.
 */
package golden.khaiwal.xyz.services.common

import android.content.Context

/**
 * What outlives a start: the login flag and the member's JSON, in the app's private preferences.
 */
object SharedPrefs {
    private const val NAME = "golden.khaiwal.xyz.prefs"

    private fun prefs(context: Context) = context.getSharedPreferences(NAME, Context.MODE_PRIVATE)

    /** An unset key reads as "". */
    fun getData(context: Context, key: String): String = prefs(context).getString(key, "") ?: ""

    fun setData(context: Context, key: String, value: String) = prefs(context).edit().putString(key, value).apply()

    /**
     * Removes every key, including keyIsLoggedIn and the stored login and profile JSON.
     */
    fun clearPrefs(context: Context) = prefs(context).edit().clear().apply()
}
