// Stand-in for the SDK's remove-ads launcher: opens no paywall and grants nothing.
package com.zipoapps.premiumhelper

import android.app.Activity
import com.zipoapps.premiumhelper.util.PremiumHelperUtils

object ActivityActions {
    object Launcher {
        fun open(activity: Activity) {
            PremiumHelperUtils.open(activity, "remove_ads")
        }
    }
}
