/*
 * Persists a list of strings in a private preferences file as a count key plus one key per index.
 * getInstance must run before loadResults or saveResults, since only it assigns the shared prefs
 * those static methods read.
 */
package app.media;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;

import strings.StringConcat;

public final class ResultStore {

    public static SharedPreferences prefs;
    public static ResultStore instance;

    /**
     * Only the first call's context opens the preferences; later calls return the same instance.
     */
    public static synchronized ResultStore getInstance(Context context) {
        if (instance == null) {
            instance = new ResultStore();
            prefs = context.getSharedPreferences("IMAGE_COMPRESSOR_SP", Context.MODE_PRIVATE);
        }
        return instance;
    }

    public static ArrayList loadResults() {
        // With no saved count the loop never runs and an empty list comes back; a missing index
        // key adds null.
        int size = prefs.getInt("RESULT_DATA_size", 0);
        ArrayList<String> array = new ArrayList<>();
        for(int i=0;i<size;i++)
            array.add(prefs.getString("RESULT_DATA_" + i, null));
        return array;
    }

    public static void saveResults(ArrayList array) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("RESULT_DATA_size", array.size());
        for(int i = 0;i<array.size();i++) {
            // Every element must be a String, or this cast throws ClassCastException before apply
            // runs.
            editor.putString(StringConcat.append(i, "RESULT_DATA_"), (String) array.get(i));
        }
        editor.apply();
    }
}
