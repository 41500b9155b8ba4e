// Stand-in for the SDK's PremiumHelperConfiguration: keeps the app's config map and answers lookups from it.
package com.zipoapps.premiumhelper.configuration.appconfig

import android.os.Bundle
import com.zipoapps.premiumhelper.ui.rate.RateDialogStyle
import config.PaywallPlacement
import settings.RemoteSettings

class PremiumHelperConfiguration(
    mainActivityClass: Class<*>,
    arg1: Any?,
    arg2: Any?,
    appTheme: Int,
    startLikeProLayouts: IntArray,
    arg5: Any?,
    arg6: Any?,
    relaunchPremiumLayouts: IntArray,
    relaunchOneTimeLayouts: IntArray,
    flag9: Boolean,
    flag10: Boolean,
    isDebugMode: Boolean,
    rateDialogStyle: RateDialogStyle?,
    extras: Bundle,
    val configMap: MutableMap<String, String>
) {
    /** The configured value of a placement; GO_PREMIUM and RESTORE fall back to "go_premium" / "restore". */
    fun get(placement: PaywallPlacement): String = configMap[placement.key] ?: when (placement) {
        PaywallPlacement.GO_PREMIUM -> "go_premium"
        PaywallPlacement.RESTORE -> "restore"
        else -> ""
    }

    fun <T> get(setting: RemoteSettings.Setting<T>): T = setting.parse(configMap[setting.key])

    fun getBoolean(setting: RemoteSettings.Setting<Boolean>): Boolean = get(setting)

    class Builder(mode: Int) {
        val configMap: MutableMap<String, String> = HashMap()
        var rateDialogStyle: RateDialogStyle? = null
        var startLikeProLayouts = IntArray(0)
        var relaunchPremiumLayouts = IntArray(0)
        var relaunchOneTimeLayouts = IntArray(0)
        var mainActivityClass: Class<*>? = null
        val extras = Bundle()
        var isDebugMode = false
        var appTheme = 0

        fun setConfigValue(param: PaywallPlacement, value: Any) = apply { configMap[param.key] = value.toString() }
    }
}
