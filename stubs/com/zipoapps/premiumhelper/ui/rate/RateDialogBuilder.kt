// Stand-in for the SDK's RateDialogBuilder: the rate dialog settings the app fills in.
package com.zipoapps.premiumhelper.ui.rate

class RateDialogBuilder {
    var style: RateDialogStyle? = null
    var maxCount: Int? = null
    var supportEmail: String? = null
    var supportEmailVip: String? = null
}
