/*
 * Thin static wrappers over one private preferences file. Every getter returns the caller's
 * default when the key is absent. Setters use apply, so a read right afterwards already sees the
 * new value while the disk write finishes in the background.
 */
package sah.photo.video.music.volumebooster.sah_utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Flags and numbers of the app (FIRSTMISS, CURRENT_MODE, rated) kept in one preferences file.
 */
public class SharedPreferencesUtil {
    private static final String PREFS_NAME = "volume_booster";

    /**
     * Looked up on each call rather than cached here.
     */
    private static SharedPreferences get(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static void setTagEnable(Context context, String tag, boolean value) {
        get(context).edit().putBoolean(tag, value).apply();
    }

    public static boolean getTagEnable(Context context, String tag, boolean defaultValue) {
        return get(context).getBoolean(tag, defaultValue);
    }

    public static void setTagValueInt(Context context, String tag, int value) {
        get(context).edit().putInt(tag, value).apply();
    }

    public static int getTagValueInt(Context context, String tag, int defaultValue) {
        return get(context).getInt(tag, defaultValue);
    }
}
