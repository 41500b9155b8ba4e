// Stand-in for the SDK's rate helper: its configuration (a), its preferences holding "rate_intent" (b), and the rate dialog.
package com.zipoapps.premiumhelper.ui.rate

import android.app.Dialog
import android.content.SharedPreferences
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.zipoapps.premiumhelper.configuration.appconfig.PremiumHelperConfiguration

class RateHelper(val a: PremiumHelperConfiguration, val b: SharedPreferences) {

    /** Shows the rate dialog (the same dialog as h_2.d); the answer is only stored. */
    fun showRateDialog(fragmentManager: FragmentManager, theme: Int, arg2: Any?, arg3: Any?) {
        RateDialogFragment().show(fragmentManager, "rate_dialog")
    }

    class RateDialogFragment : DialogFragment() {
        override fun onCreateDialog(savedInstanceState: Bundle?): Dialog = h_2.build(requireActivity()) {}
    }
}
