/*
 * Sets up ads, the rate dialog and the premium or paywall helper when the app process starts. Ad
 * unit IDs and rate-dialog settings are read from string resources, then copied as strings into
 * the configuration builder's config map, with a few values going into its extras bundle. A run of
 * checks then validates the assembled map and layouts, throwing an exception before anything is
 * created if a required value is missing. Last, a single PremiumHelper is created under
 * double-checked locking and stored in its static instance field.
 */
package com.dorneza.photo.compressor.reduce.size

import android.app.Application
import android.os.BaseBundle
import com.dorneza.photo.compressor.reduce.size.R
import com.dorneza.photo.compressor.reduce.size.Activities.MainActivity
import com.zipoapps.ads.config.AdManagerConfiguration
import com.zipoapps.premiumhelper.PremiumHelper
import com.zipoapps.premiumhelper.configuration.appconfig.PremiumHelperConfiguration
import com.zipoapps.premiumhelper.performance.StartupPerformanceTracker
import com.zipoapps.premiumhelper.ui.rate.RateDialogBuilder
import com.zipoapps.premiumhelper.ui.rate.RateDialogOptions
import com.zipoapps.premiumhelper.ui.rate.RateDialogStyle
import config.PaywallPlacement
import rate.SupportEmails

class MyApp : Application() {
    /**
     * Everything below runs synchronously on the main thread. Any exception thrown here stops
     * application startup.
     */
    override fun onCreate() {
        super.onCreate()
        // The banner and native resources are each used twice, so the exit banner and exit native
        // slots get the same unit IDs as the regular ones.
        val adsConfig = AdManagerConfiguration.Builder()
            .bannerAd(getString(R.string.admob_banner))
            .interstitialAd(getString(R.string.admob_inter))
            .rewardedAd(getString(R.string.admob_rewarded))
            .nativeAd(getString(R.string.admob_native))
            .exitBannerAd(getString(R.string.admob_banner))
            .exitNativeAd(getString(R.string.admob_native))
            .build()

        // Rate dialog setup
        val rateDialogBuilder = RateDialogBuilder()
        // The style builder is used only for its default text, disabled-button and background
        // colors. Only the button color is overridden.
        val styleBuilder = RateDialogStyle.Builder()
        // This is a color resource ID (an Int), not a resolved color value.
        val buttonColor = R.color.rate_button
        styleBuilder.buttonColor = buttonColor
        rateDialogBuilder.style = RateDialogStyle(
            buttonColor,
            styleBuilder.textColor,
            styleBuilder.disabledButtonColor,
            styleBuilder.backgroundColor
        )
        rateDialogBuilder.maxCount = 2
        rateDialogBuilder.supportEmail = getString(R.string.support_email)
        rateDialogBuilder.supportEmailVip = getString(R.string.support_email_vip)
        val rateType: PaywallPlacement.RateType? = PaywallPlacement.RateType.THUMBSUP
        val validationMode: RateDialogOptions.ValidationMode? = RateDialogOptions.ValidationMode.VALIDATE_INTENT
        // The style was assigned just above, so this exception is a guard only.
        val rateDialogStyle = rateDialogBuilder.style
            ?: throw IllegalStateException("Rate dialog style is mandatory")
        val supportEmails: SupportEmails? = if (rateType != null) {
            val supportEmail = rateDialogBuilder.supportEmail
            val supportEmailVip = rateDialogBuilder.supportEmailVip
            // A blank resource string, such as one made only of spaces, also fails here, not just
            // a missing one.
            if (supportEmail == null || supportEmail.isBlank() || supportEmailVip == null || supportEmailVip.isBlank()) {
                throw IllegalStateException("Support emails are mandatory when rate type is : " + rateType.name)
            }
            // Re-reads the two builder fields that were checked as non-null and non-blank just
            // above.
            SupportEmails(rateDialogBuilder.supportEmail!!, rateDialogBuilder.supportEmailVip!!)
        } else {
            null
        }
        val maxCount: Number? = rateDialogBuilder.maxCount

        // PremiumHelper configuration
        val configBuilder = PremiumHelperConfiguration.Builder(0)
        val configMap = configBuilder.configMap
        configMap[PaywallPlacement.RATE_TYPE.key] = rateType!!.name
        configBuilder.rateDialogStyle = rateDialogStyle
        if (validationMode != null) {
            // This stores "VALIDATE_INTENT".
            configMap[PaywallPlacement.VALIDATION_MODE.key] = validationMode.name
        }
        if (supportEmails != null) {
            configBuilder.setConfigValue(PaywallPlacement.SUPPORT_EMAIL, supportEmails.supportEmail)
            configBuilder.setConfigValue(PaywallPlacement.SUPPORT_EMAIL_VIP, supportEmails.supportEmailVip)
        }
        if (maxCount != null) {
            // Converts the Number back to a string, so 2 becomes "2".
            configMap[PaywallPlacement.RATE_MAX_COUNT.key] = maxCount.toInt().toString()
        }
        configBuilder.startLikeProLayouts = intArrayOf(R.layout.activity_primary_start_like_pro_premium)
        configBuilder.relaunchPremiumLayouts = intArrayOf(R.layout.activity_primary_relaunch_like_pro_premium)
        configBuilder.relaunchOneTimeLayouts = intArrayOf(R.layout.activity_couter_start_like_pro_premium)
        configBuilder.mainActivityClass = MainActivity::class.java

        // A missing unit is stored as an empty string. The interstitial is stored without that
        // fallback.
        configMap[PaywallPlacement.AD_UNIT_BANNER.key] = adsConfig.banner ?: ""
        configMap[PaywallPlacement.AD_UNIT_INTERSTITIAL.key] = adsConfig.interstitial
        configMap[PaywallPlacement.AD_UNIT_NATIVE.key] = adsConfig.native ?: ""
        configMap[PaywallPlacement.AD_UNIT_REWARDED.key] = adsConfig.rewarded ?: ""
        configMap[PaywallPlacement.AD_UNIT_EXIT_BANNER.key] = adsConfig.exit_banner ?: ""
        configMap[PaywallPlacement.AD_UNIT_EXIT_NATIVE.key] = adsConfig.exit_native ?: ""
        val testAdvertisingIds = adsConfig.testAdvertisingIds
        val extras: BaseBundle = configBuilder.extras
        if (testAdvertisingIds != null) {
            // Test IDs reach the helper only through the extras bundle, and only when the ad
            // config has them.
            extras.putStringArray("test_advertising_ids", testAdvertisingIds.toTypedArray())
        }

        val sessionType = PaywallPlacement.PlacementType.SESSION
        // Relaunch and session placements both use the SESSION type, with intervals of 20 and 120
        // respectively.
        configBuilder.setConfigValue(PaywallPlacement.RELAUNCH_INTERVAL, 20L)
        configBuilder.setConfigValue(PaywallPlacement.RELAUNCH_TYPE, sessionType)
        configBuilder.setConfigValue(PaywallPlacement.SESSION_INTERVAL, 120L)
        configBuilder.setConfigValue(PaywallPlacement.TYPE, sessionType)
        configMap[PaywallPlacement.MAIN_SKU.key] = getString(R.string.place_session_sku)
        configMap[PaywallPlacement.TERMS_URL.key] = getString(R.string.termsUrl)
        configMap[PaywallPlacement.PRIVACY_URL.key] = getString(R.string.policyUrl)
        // Stored as the string "true", as with every other config map value.
        configMap[PaywallPlacement.TRACKING_ENABLED.key] = true.toString()

        // Configuration checks before building
        if (configBuilder.mainActivityClass == null) {
            throw IllegalArgumentException("PremiumHelper: Please configure mainActivityClass.")
        }
        // In debug mode the layout checks are skipped. The SKU, URL, ads and rate checks still
        // apply.
        val isDebugMode = configBuilder.isDebugMode
        if (!isDebugMode && configBuilder.startLikeProLayouts.isEmpty()) {
            throw IllegalArgumentException("PremiumHelper: Please configure layout for StartLikePro activity.")
        }
        if (!isDebugMode && configBuilder.relaunchPremiumLayouts.isEmpty()) {
            throw IllegalArgumentException("PremiumHelper: Please configure layout for RelaunchPremium activity.")
        }
        if (!isDebugMode && configBuilder.relaunchOneTimeLayouts.isEmpty()) {
            throw IllegalArgumentException("PremiumHelper: Please configure layout for RelaunchOneTime activity.")
        }
        if (configMap[PaywallPlacement.MAIN_SKU.key].isNullOrEmpty()) {
            throw IllegalArgumentException("PremiumHelper: Please configure default name for main offer SKU.")
        }
        // ONE_TIME is not written in this method. These one-time checks only matter if the
        // builder's map already holds it.
        val oneTimeSku = configMap[PaywallPlacement.ONE_TIME.key]
        if (oneTimeSku != null && oneTimeSku.isEmpty()) {
            throw IllegalArgumentException("PremiumHelper: ONE_TIME and ONETIME_OFFER_STRIKETHROUGH cannot be empty")
        }
        val strikethroughSku = configMap[PaywallPlacement.ONETIME_OFFER_STRIKETHROUGH.key]
        if (strikethroughSku != null && strikethroughSku.isEmpty()) {
            throw IllegalArgumentException("PremiumHelper: ONE_TIME and ONETIME_OFFER_STRIKETHROUGH cannot be empty")
        }
        val oneTimeValue = configMap[PaywallPlacement.ONE_TIME.key]
        // Example: ONE_TIME is "x" and ONETIME_OFFER_STRIKETHROUGH is absent. The inner check then
        // throws, because both must be set together.
        if (oneTimeValue != null && oneTimeValue.length > 0) {
            if (configMap[PaywallPlacement.ONETIME_OFFER_STRIKETHROUGH.key].isNullOrEmpty()) {
                throw IllegalArgumentException("PremiumHelper: You must configure both ONE_TIME and ONETIME_OFFER_STRIKETHROUGH sku to show one-time relaunch view.")
            }
        }
        if (!isDebugMode && configMap[PaywallPlacement.ONE_TIME.key] != null && configBuilder.relaunchOneTimeLayouts.isEmpty()) {
            throw IllegalArgumentException("PremiumHelper: You must configure relaunchOneTimeActivityLayout to show one-time relaunch view.")
        }
        // Fails only when both the banner and the interstitial are empty. With either one set, the
        // ads check passes.
        if (configMap[PaywallPlacement.AD_UNIT_BANNER.key].isNullOrEmpty()) {
            if (configMap[PaywallPlacement.AD_UNIT_INTERSTITIAL.key].isNullOrEmpty()) {
                throw IllegalArgumentException("Please provide ads configuration.")
            }
        }
        if (configMap[PaywallPlacement.TERMS_URL.key].isNullOrEmpty()) {
            throw IllegalArgumentException("PremiumHelper: You must configure Terms and Conditions url")
        }
        if (configMap[PaywallPlacement.PRIVACY_URL.key].isNullOrEmpty()) {
            throw IllegalArgumentException("PremiumHelper: You must configure Privacy url")
        }
        if (configMap[PaywallPlacement.RATE_TYPE.key].isNullOrEmpty()) {
            throw IllegalArgumentException("PremiumHelper: RateDialog is not configured")
        }
        // ADS_PROVIDER is not set in this method. So the MREC requirement applies only when the
        // map already names that provider.
        if (configMap[PaywallPlacement.ADS_PROVIDER.key] == "APPLOVIN") {
            if (configMap[PaywallPlacement.AD_UNIT_APPLOVIN_MREC.key].isNullOrEmpty()) {
                throw IllegalArgumentException("PremiumHelper: AppLovin MREC unit ID is not defined")
            }
        }

        // Arguments are positional. The nulls and the two false flags are fixed here and are not
        // taken from the builder.
        val premiumHelperConfig = PremiumHelperConfiguration(
            configBuilder.mainActivityClass!!,
            null,
            null,
            configBuilder.appTheme,
            configBuilder.startLikeProLayouts,
            null,
            null,
            configBuilder.relaunchPremiumLayouts,
            configBuilder.relaunchOneTimeLayouts,
            false,
            false,
            configBuilder.isDebugMode,
            configBuilder.rateDialogStyle,
            configBuilder.extras,
            configBuilder.configMap
        )

        // Create the PremiumHelper instance only once
        if (PremiumHelper.instance != null) {
            // When an instance already exists, the configuration built above is discarded.
            return
        }
        // The second null check inside the lock stops two threads that both passed the outer check
        // from each creating an instance.
        synchronized(PremiumHelper.Companion) {
            if (PremiumHelper.instance == null) {
                // The timestamp is recorded only if the tracker has startup data. It is taken just
                // before the PremiumHelper constructor runs.
                val startupData = StartupPerformanceTracker.Companion.getInstance().startupData
                if (startupData != null) {
                    startupData.phStartTimestamp = System.currentTimeMillis()
                }
                val premiumHelper = PremiumHelper(this, premiumHelperConfig)
                // The instance field is assigned before initialize is called, so it is already set
                // when initialization runs.
                PremiumHelper.instance = premiumHelper
                PremiumHelper.initialize(premiumHelper)
            }
        }
    }
}
