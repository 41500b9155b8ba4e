/*
 * Ad object that B_2 creates. It overrides only the placement-type check and leaves the rest to
 * x_2.
 */
package com.vungle.ads

import android.content.Context
import model.AdPlacement

class C_2(context: Context) : x_2(context) {

    // Accepts interstitial and app-open placements.
    override fun isValidAdTypeForPlacement(placement: AdPlacement): Boolean {
        return placement.isInterstitial() || placement.isAppOpen()
    }
}
