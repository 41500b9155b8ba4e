// Stand-in for the SDK's RateDialogOptions: the rate dialog validation modes.
package com.zipoapps.premiumhelper.ui.rate

object RateDialogOptions {
    enum class ValidationMode { VALIDATE_INTENT, ALL, NONE }
}
