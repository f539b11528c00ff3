// Stand-in for the ProgressDialog library (techiness), which no registry serves: a plain dialog holding a spinner.
package com.techiness.progressdialoglibrary

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.ContextWrapper
import android.view.Window
import android.widget.ProgressBar

/** Non-cancelable spinner dialog; [mode] is kept for API compatibility only. */
class ProgressDialog(context: Context, val mode: Int = 0) {
    private val activity = generateSequence(context) { (it as? ContextWrapper)?.baseContext }
        .firstNotNullOfOrNull { it as? Activity }
    private val dialog = Dialog(context).apply {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(ProgressBar(context))
        setCancelable(false)
    }

    /** Shows the dialog once; does nothing if already showing or the activity is finishing. */
    fun show() {
        val a = activity
        if (dialog.isShowing || a != null && (a.isFinishing || a.isDestroyed)) return
        runCatching { dialog.show() }
    }

    fun dismiss() {
        if (dialog.isShowing) runCatching { dialog.dismiss() }
    }
}
