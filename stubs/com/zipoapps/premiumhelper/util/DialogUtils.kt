// Stand-in for the SDK's DialogUtils: shows a plain message dialog.
package com.zipoapps.premiumhelper.util

import android.app.Activity
import androidx.appcompat.app.AlertDialog

object DialogUtils {
    @JvmStatic
    fun showDialog(activity: Activity, title: String, message: String) {
        AlertDialog.Builder(activity)
            .setTitle(title)
            .setMessage(message)
            .setPositiveButton(android.R.string.ok, null)
            .show()
    }
}
