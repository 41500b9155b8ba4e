// Stand-in for the SDK's paywall opener: says purchases are not available and never grants premium.
package com.zipoapps.premiumhelper.util

import android.app.Activity
import android.util.Log
import android.widget.Toast

object PremiumHelperUtils {
    @JvmStatic
    fun open(activity: Activity, placement: String) {
        Log.i("PremiumHelperUtils", "paywall opened: $placement")
        Toast.makeText(activity, "Purchases are not available ($placement)", Toast.LENGTH_SHORT).show()
    }
}
