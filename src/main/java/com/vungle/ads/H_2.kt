/*
 * Abstract metric with a mutable type, optional meta text and subclass-supplied value.
 */
package com.vungle.ads

import com.vungle.ads.internal.protos.Sdk

@Suppress("EmptyClassBlock")
abstract class H_2(var metricType: Sdk.SDKMetric.b_2) {
    var meta: String? = null

    abstract val value: Long
}
