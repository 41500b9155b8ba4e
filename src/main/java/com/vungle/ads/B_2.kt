/*
 * Passes its arguments to s_2, with a new c_2 config when none is given. Each constructAdInternal
 * call returns a fresh C_2.
 */
package com.vungle.ads

import android.content.Context

/**
 * Full-screen ad backed by [C_2].
 */
@Suppress("RedundantVisibilityModifier")
public class B_2(
    context: Context,
    placementId: String,
    adConfig: c_2 = c_2(),
) : s_2(context, placementId, adConfig) {
    override fun constructAdInternal(context: Context): C_2 {
        return C_2(context)
    }
}
