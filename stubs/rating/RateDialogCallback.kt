// Stand-in for the SDK's rate dialog callback: after the dialog is answered, the activity finishes (as back would).
package rating

import android.app.Activity
import com.zipoapps.premiumhelper.PremiumHelper

class RateDialogCallback(private val activity: Activity, private val premiumHelper: PremiumHelper) : Runnable {
    override fun run() {
        activity.finish()
    }
}
