// Stand-in for the ads SDK's exit-ad hook (PremiumHelper.z): shows no ad and always lets the back press proceed.
package com.zipoapps.ads

import android.app.Activity

class AdManager {
    /** Returns whether back may go on to leave the screen: always true, nothing is shown. */
    fun i(activity: Activity): Boolean = true
}
