// Stand-in for the SDK's PremiumHelper accessor: e_2.a_2.a() returns the PremiumHelper instance.
package com.zipoapps.premiumhelper

object e_2 {
    object a_2 {
        fun a(): PremiumHelper = PremiumHelper.getInstance()
    }
}
