package com.vungle.ads

import com.vungle.ads.internal.protos.Sdk

/**
 * [E_2] reports that the Ad is in an Invalid State.
 */
public class E_2(
    code: Int = 10042,
    sdkCode: Sdk.SDKError.b_2? = null,
    errorMessage: String = "Ad state is invalid",
    extra1: String? = null,
    extra2: String? = null,
    extra3: String? = null,
) : h0_2(
    code = code,
    codeSdk = sdkCode,
    errorString = errorMessage,
    extra1 = extra1,
    extra2 = extra2,
    extra3 = extra3,
)
