// Stand-in for the billing SDK's premium check: the user is not premium unless a test sets `premium`.
package com.zipoapps.premiumhelper

object d_2 {
    /** Set only by tests. */
    @JvmStatic
    var premium = false

    @JvmStatic
    fun b(): Boolean = premium
}
