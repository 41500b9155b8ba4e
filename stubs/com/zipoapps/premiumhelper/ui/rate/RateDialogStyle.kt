// Stand-in for the SDK's RateDialogStyle: the rate dialog colours.
package com.zipoapps.premiumhelper.ui.rate

class RateDialogStyle(
    val buttonColor: Int,
    val textColor: Int?,
    val disabledButtonColor: Int?,
    val backgroundColor: Int?
) {
    class Builder {
        var buttonColor: Int? = null
        var textColor: Int? = null
        var disabledButtonColor: Int? = null
        var backgroundColor: Int? = null
    }
}
