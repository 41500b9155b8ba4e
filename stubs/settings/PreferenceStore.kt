// Stand-in for the SDK's preference reader.
package settings

import android.content.SharedPreferences

object PreferenceStore {
    object Accessor {
        fun readString(prefs: SharedPreferences, key: String, default: String): String =
            prefs.getString(key, default) ?: default
    }
}
