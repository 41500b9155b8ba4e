/*
 * Static helpers shared by the screens: a permission request and check, ad hooks around back
 * presses and navigation, and a share chooser. None keeps state of its own; the ad hooks go
 * through PremiumHelper's singleton.
 */
package utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import com.zipoapps.permissions.MultiplePermissionsRequester;
import com.zipoapps.premiumhelper.PremiumHelper;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class ActivityHelper {

    /**
     * Asks for the requester's permissions; onResult gets true when all of them are granted.
     */
    public static void requestPermissions(Activity activity, MultiplePermissionsRequester requester,
                                          Function1<Boolean, Unit> onResult) {
        // The activity argument is not used here; the outcome reaches the caller only through
        // onResult.
        requester.request(onResult);
    }

    public static boolean hasPermissions(Context context, String[] permissions) {
        for (String permission : permissions) {
            // Stops at the first permission not granted; an empty array returns true because the
            // loop never runs.
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * The interstitial ad hook of a back press.
     */
    public static void handleBack(Activity activity) {
        // Both ad hooks make this same call, so back presses and navigation share one ad path.
        PremiumHelper.l(PremiumHelper.Companion.getInstance(), activity, null, false, 16);
    }

    /**
     * The interstitial ad hook before another screen opens.
     */
    public static void beforeNavigation(Activity activity) {
        PremiumHelper.l(PremiumHelper.Companion.getInstance(), activity, null, false, 16);
    }

    public static void startShareIntent(Activity activity, Intent intent, String title) {
        // A chooser lets the user pick the receiving app each time and shows the given title.
        activity.startActivity(Intent.createChooser(intent, title));
    }
}
