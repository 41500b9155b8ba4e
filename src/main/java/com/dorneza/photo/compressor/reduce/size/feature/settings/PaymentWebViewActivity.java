/*
 * Reads extra_pay_url from the launch intent and hands it to PaymentScreenContent, attached with
 * at.a. A missing extra becomes an empty string, so the content never receives null.
 */
package com.dorneza.photo.compressor.reduce.size.feature.settings;

import android.os.Bundle;

import app.PaymentScreenContent;
import o.at;
import o.ft;
import o.zs;

/**
 * Lightweight WebView wrapper hosting the payment page.
 */
public final class PaymentWebViewActivity extends zs {
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String url = getIntent().getStringExtra("extra_pay_url");
        if (url == null) {
            url = "";
        }
        PaymentScreenContent payContent = new PaymentScreenContent(this, url, 0);

        at.a(this, new ft(payContent, true, -1619114753));
    }

}
