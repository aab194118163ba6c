/*
 * Reads and writes string values in one private SharedPreferences file, which is opened again from
 * the given context on every call.
 */
package ads;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * String values kept in the app's "ads" preferences file.
 */
public class PrefsStore {
    private static final String PREFS_NAME = "ads";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String key, String defValue) {
        return prefs(context).getString(key, defValue);
    }

    public static void putString(Context context, String key, String value) {
        // apply() changes the in-memory values at once and saves them to disk in the background,
        // so a following getString sees the new value.
        prefs(context).edit().putString(key, value).apply();
    }
}
