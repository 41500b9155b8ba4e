package launch.setup;

import android.app.Activity;
import android.content.res.Configuration;
import android.content.res.Resources;

import java.util.Locale;

import app.media.ResultStore;

/**
 * Applies the language chosen in the drawer before a screen inflates its views, so its texts come
 * in that language.
 */
public final class ActivityInitializer {

    public static void attach(Activity activity) {
        ResultStore.getInstance(activity);
        // Nothing stored means the device language stays.
        String code = ResultStore.prefs.getString("APP_LANGUAGE", "");
        if (!code.isEmpty()) applyLanguage(activity, code);
    }

    /**
     * Sets the locale of the app's resources and of this activity's own.
     */
    public static void applyLanguage(Activity activity, String code) {
        Locale locale = new Locale(code);
        Locale.setDefault(locale);
        updateLocale(activity.getApplicationContext().getResources(), locale);
        updateLocale(activity.getResources(), locale);
    }

    private static void updateLocale(Resources resources, Locale locale) {
        Configuration configuration = new Configuration(resources.getConfiguration());
        configuration.setLocale(locale);
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }
}
