/*
 * Drives MainActivity, the home screen, through launch, the first-run guide, the drawer's items,
 * the language choice, the resume-time premium state and the back button. Some helpers make up for
 * what Robolectric does not do. settle idles the main looper for a second. frames steps sixty 16
 * ms ticks and calls computeScroll on each so the drawer finishes sliding. openDrawer and
 * drawerItem press the toolbar's button and a drawer row, then assert the drawer's state. Values
 * stored in ResultStore.prefs and the rate helper's preferences outlast an activity within a test,
 * which is how second launches are checked.
 */
package com.dorneza.photo.compressor.reduce.size.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.view.GravityCompat;

import com.dorneza.photo.compressor.reduce.size.R;
import com.dorneza.photo.compressor.reduce.size.TestDevice;
import com.google.android.material.navigation.NavigationView;
import com.zipoapps.premiumhelper.PremiumHelper;
import com.zipoapps.premiumhelper.d_2;

import java.time.Duration;
import java.util.Locale;

import app.media.ResultStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import showcase.GuideBuilder;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MainActivityTest {

    @Before
    public void setUp() {
        TestDevice.start();
    }

    private static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** Runs a second of frames: the drawer slides in the draw pass (computeScroll), which Robolectric does not run. */
    private static void frames(MainActivity activity) {
        // 60 ticks of 16 ms is about one second, enough for the drawer's open or close to
        // complete.
        for (int i = 0; i < 60; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            activity.drawerLayout.computeScroll();
        }
    }

    private static View guide(MainActivity activity) {
        return activity.getWindow().getDecorView().findViewWithTag(GuideBuilder.OVERLAY_TAG);
    }

    /** Opens the drawer with the toolbar's menu button. */
    private static void openDrawer(MainActivity activity) {
        // The menu button is found as the toolbar's ImageButton child, and each such child is
        // clicked.
        for (int i = 0; i < activity.toolbar.getChildCount(); i++) {
            if (activity.toolbar.getChildAt(i) instanceof ImageButton) activity.toolbar.getChildAt(i).performClick();
        }
        frames(activity);
        assertTrue(activity.drawerLayout.isDrawerOpen(GravityCompat.START));
    }

    /** Clicks the item's row in the opened drawer. */
    private static void drawerItem(MainActivity activity, int item) {
        openDrawer(activity);
        // With the drawer open, the row is found by its menu item id within the activity's views.
        activity.findViewById(item).performClick();
        frames(activity);
        assertFalse("the drawer closes after an item", activity.drawerLayout.isDrawerOpen(GravityCompat.START));
    }

    @Test
    public void startShowsHomeAndTheGuideUntilDismissedAndCountsLaunches() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // A second of idling lets work posted during start-up run before anything is checked.
        settle();
        assertNotNull("MyApp configured the SDK", PremiumHelper.Companion.getInstanceOrNull());
        assertEquals("Reduce Photo Size", activity.toolbar.getTitle().toString());
        for (View view : new View[]{activity.cardCompress, activity.cardResize, activity.cardConvert, activity.cardCrop,
                activity.cardSettings, activity.promoImage1, activity.promoImage2, activity.promoImage3}) {
            assertTrue(view.isShown());
        }
        View guide = guide(activity);
        assertEquals("Compress Images", ((TextView) guide.findViewWithTag(GuideBuilder.TITLE_TAG)).getText().toString());
        assertEquals(1, ResultStore.prefs.getInt("NUMBER_OF_APP_USE", 0));

        guide.performClick();
        assertNull(guide(activity));
        assertFalse(ResultStore.prefs.getBoolean("HOME_PAGE_GUIDE", true));

        MainActivity second = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertNull("the guide shows only until dismissed", guide(second));
        assertEquals(2, ResultStore.prefs.getInt("NUMBER_OF_APP_USE", 0));
    }

    @Test
    public void drawerItemsActAndTheLanguageChoiceIsApplied() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();

        drawerItem(activity, R.id.nav_home);
        assertNull("home stays home", shadowOf(activity).getNextStartedActivity());

        drawerItem(activity, R.id.nav_rate_us);
        AlertDialog rateUs = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("When you feel like it, please rate us on the store.",
                ((TextView) rateUs.findViewById(android.R.id.message)).getText().toString());
        rateUs.dismiss();

        drawerItem(activity, R.id.nav_go_premium);
        // Each of the three purchase items shows the same "not available" toast, with its own key
        // in parentheses.
        assertEquals("Purchases are not available (go_premium)", ShadowToast.getTextOfLatestToast());
        drawerItem(activity, R.id.nav_restore);
        assertEquals("Purchases are not available (restore)", ShadowToast.getTextOfLatestToast());
        drawerItem(activity, R.id.nav_removeAds);
        assertEquals("Purchases are not available (remove_ads)", ShadowToast.getTextOfLatestToast());

        drawerItem(activity, R.id.nav_rateApp);
        Dialog rate = ShadowDialog.getLatestDialog();
        assertTrue(rate.isShowing());
        ((AlertDialog) rate).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
        assertEquals("positive", PremiumHelper.Companion.getInstance().getRateHelper().getB().getString("rate_intent", ""));

        drawerItem(activity, R.id.nav_my_compressed_images);
        assertEquals(MyCompressedImages.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        drawerItem(activity, R.id.nav_language);
        Dialog languages = ShadowDialog.getLatestDialog();
        ListView list = languages.findViewById(R.id.listView_dialog);
        // Row 1 of the language list is Español. Clicking it closes the dialog and recreates the
        // home screen, so controller.get() now returns a new activity whose resources are in
        // Spanish.
        assertEquals("Español", ((TextView) list.getChildAt(1)).getText().toString());
        list.performItemClick(list.getChildAt(1), 1, 1);
        settle();
        assertFalse(languages.isShowing());
        MainActivity recreated = controller.get();
        assertTrue("the home screen is recreated", recreated != activity);
        assertEquals("es", recreated.getResources().getConfiguration().getLocales().get(0).getLanguage());
        assertEquals("the home screen speaks Spanish", "Comprimir imágenes",
                ((TextView) ((ViewGroup) recreated.findViewById(R.id.cardCompress)).getChildAt(0)).getText().toString());

        // a later start (the process anew: the device's language back in the app's resources) keeps the choice
        Resources appResources = RuntimeEnvironment.getApplication().getResources();
        Configuration deviceConfiguration = new Configuration(appResources.getConfiguration());
        deviceConfiguration.setLocale(Locale.US);
        appResources.updateConfiguration(deviceConfiguration, appResources.getDisplayMetrics());
        Locale.setDefault(Locale.US);
        MainActivity later = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("es", later.getResources().getConfiguration().getLocales().get(0).getLanguage());
    }

    @Test
    public void onResumeItemsAndPromosFollowThePremiumState() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        // The menu is fetched once and read again after each resume, so the same items are seen
        // changing in place.
        android.view.Menu menu = ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu();
        assertTrue(menu.findItem(R.id.nav_removeAds).isVisible());
        assertEquals("Rate app", menu.findItem(R.id.nav_rateApp).getTitle().toString());

        d_2.setPremium(true);
        // pause().resume() runs onResume again, which is where the menu title, the Remove ads item
        // and the promos are expected to follow the new state.
        controller.pause().resume();
        assertFalse(menu.findItem(R.id.nav_removeAds).isVisible());
        assertEquals("Reset paywall", menu.findItem(R.id.nav_rateApp).getTitle().toString());
        assertEquals(View.GONE, activity.promoImage1.getVisibility());
        assertEquals(View.GONE, activity.promoImage2.getVisibility());
        assertEquals(View.GONE, activity.promoImage3.getVisibility());

        d_2.setPremium(false);
        controller.pause().resume();
        assertTrue(menu.findItem(R.id.nav_removeAds).isVisible());
        assertEquals(View.VISIBLE, activity.promoImage2.getVisibility());
    }

    @Test
    public void backClosesAnOpenDrawerThenLeavesOrAsksForARatingAsTheRateIntentSays() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The first back only closes the open drawer.
        openDrawer(activity);
        activity.onBackPressed();
        frames(activity);
        assertFalse(activity.drawerLayout.isDrawerOpen(GravityCompat.START));
        assertFalse("an open drawer only closes", activity.isFinishing());

        // The count of shown dialogs is taken so the next back can be checked to open none.
        int dialogs = ShadowDialog.getShownDialogs().size();
        activity.onBackPressed();
        assertTrue("no positive rate intent: back leaves", activity.isFinishing());
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());

        // Stored before a new home screen starts, this makes back show the rate dialog instead of
        // leaving. Answering it with the negative button then finishes the activity.
        PremiumHelper.Companion.getInstance().getRateHelper().getB().edit().putString("rate_intent", "positive").apply();
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        again.onBackPressed();
        AlertDialog rate = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(rate.isShowing());
        assertFalse("the rate dialog shows instead of leaving", again.isFinishing());
        rate.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        settle();
        assertTrue("answering it leaves", again.isFinishing());
    }
}
