// Stand-in for the SDK's rate dialog: a plain yes/no dialog that records the answer as "rate_intent".
package com.zipoapps.premiumhelper.ui.rate

import android.app.Activity
import android.content.Context
import androidx.appcompat.app.AlertDialog
import com.zipoapps.premiumhelper.PremiumHelper
import rating.RateDialogCallback

object h_2 {
    /** Shows the rate dialog; an answer is stored, then the callback runs. */
    @JvmStatic
    fun d(activity: Activity, callback: RateDialogCallback) {
        build(activity) { callback.run() }.show()
    }

    internal fun build(context: Context, afterAnswer: () -> Unit): AlertDialog {
        fun answer(intent: String) {
            PremiumHelper.getInstance().rateHelper.b.edit().putString("rate_intent", intent).apply()
            afterAnswer()
        }
        return AlertDialog.Builder(context)
            .setTitle("Rate this app")
            .setMessage("Do you enjoy this app?")
            .setPositiveButton("Yes") { _, _ -> answer("positive") }
            .setNegativeButton("No") { _, _ -> answer("negative") }
            .create()
    }
}
