// Stand-in for the ads/billing SDK's PremiumHelper: holds the app's configuration and rate settings; shows no ads.
package com.zipoapps.premiumhelper

import android.app.Activity
import android.app.Application
import android.content.Context
import com.zipoapps.ads.AdManager
import com.zipoapps.premiumhelper.configuration.appconfig.PremiumHelperConfiguration
import com.zipoapps.premiumhelper.ui.rate.RateHelper

class PremiumHelper(application: Application, val configuration: PremiumHelperConfiguration) {
    /** The rate helper: its configuration and the preferences holding "rate_intent". */
    val rateHelper = RateHelper(configuration, application.getSharedPreferences("premium_helper_rate", Context.MODE_PRIVATE))

    /** The exit-ad hook. */
    val z = AdManager()

    companion object {
        @get:JvmName("getInstanceOrNull")
        @Volatile
        var instance: PremiumHelper? = null

        fun getInstance(): PremiumHelper =
            instance ?: throw IllegalStateException("PremiumHelper is not initialized")

        @JvmStatic
        fun initialize(premiumHelper: PremiumHelper) {
            if (instance == null) instance = premiumHelper
        }

        /** The interstitial-ad hook: shows nothing. */
        @JvmStatic
        fun l(helper: PremiumHelper, activity: Activity, callback: Any?, flag: Boolean, mask: Int) {
        }
    }
}
