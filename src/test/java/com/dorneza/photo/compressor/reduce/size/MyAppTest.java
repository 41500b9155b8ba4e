/*
 * Checks under Robolectric that the app's start leaves the PremiumHelper singleton holding a
 * configuration made of three fixed values plus keys that point at the app's string resources. A
 * second start must not replace that singleton. The test reads the configuration map only after
 * TestDevice.start has cleared the statics and run onCreate again, so the instance it reads is the
 * one made for this test.
 */
package com.dorneza.photo.compressor.reduce.size;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Application;

import com.zipoapps.premiumhelper.PremiumHelper;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MyAppTest {

    @Test
    public void configurationPassesItsChecksWithTheAppsResourcesAndIsMadeOnce() {
        TestDevice.start();
        Application app = RuntimeEnvironment.getApplication();
        PremiumHelper helper = PremiumHelper.Companion.getInstance();
        // Most keys are compared against a resource string rather than a literal. Changing a
        // resource value keeps the test passing, but dropping a key or pointing it at another
        // resource fails it.
        Map<String, String> config = helper.getConfiguration().getConfigMap();
        // what the rate dialog on back reads, and the values the checks require
        assertEquals("THUMBSUP", config.get("rate_type"));
        assertEquals("VALIDATE_INTENT", config.get("validation_mode"));
        assertEquals("2", config.get("rate_max_count"));
        assertEquals(app.getString(R.string.support_email), config.get("support_email"));
        assertEquals(app.getString(R.string.support_email_vip), config.get("support_email_vip"));
        assertEquals(app.getString(R.string.place_session_sku), config.get("main_sku"));
        assertEquals(app.getString(R.string.admob_banner), config.get("ad_unit_banner"));
        assertEquals(app.getString(R.string.admob_inter), config.get("ad_unit_interstitial"));
        assertEquals(app.getString(R.string.termsUrl), config.get("terms_url"));
        assertEquals(app.getString(R.string.policyUrl), config.get("privacy_url"));

        // a second start runs the checks again but keeps the instance
        app.onCreate();
        assertSame(helper, PremiumHelper.Companion.getInstance());
    }
}
