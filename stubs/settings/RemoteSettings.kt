// Stand-in for the SDK's rate settings keys, read from the configuration map: the dialog is enabled when
// RATE_TYPE is set, and its mode is VALIDATION_MODE (VALIDATE_INTENT when absent).
package settings

import com.zipoapps.premiumhelper.ui.rate.RateDialogOptions
import config.PaywallPlacement

object RemoteSettings {
    class Setting<T>(val key: String, val parse: (String?) -> T)

    @JvmField
    val rateDialogEnabled = Setting(PaywallPlacement.RATE_TYPE.key) { !it.isNullOrBlank() }

    @JvmField
    val rateDialogMode = Setting(PaywallPlacement.VALIDATION_MODE.key) { value ->
        RateDialogOptions.ValidationMode.values().firstOrNull { it.name == value }
            ?: RateDialogOptions.ValidationMode.VALIDATE_INTENT
    }
}
