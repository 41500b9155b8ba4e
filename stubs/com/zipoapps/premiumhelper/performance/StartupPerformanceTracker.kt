// Stand-in for the SDK's StartupPerformanceTracker: only holds the PremiumHelper start timestamp.
package com.zipoapps.premiumhelper.performance

class StartupPerformanceTracker {
    val startupData: StartupData? = StartupData()

    class StartupData {
        var phStartTimestamp = 0L
    }

    companion object {
        private val tracker = StartupPerformanceTracker()

        fun getInstance(): StartupPerformanceTracker = tracker
    }
}
