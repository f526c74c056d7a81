/*
 * Wraps one private SharedPreferences file: each getter reads a fixed key, and each setter writes
 * through a single shared Editor. The equalizer values are kept as strings, so callers parse them;
 * for example, Integer.parseInt of the default "0" gives 0. The tutorial flag alone is stored as a
 * boolean.
 */
package sah.photo.video.music.volumebooster.sah_equilizer;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The equalizer's settings, stored as strings and written at once. Numbers default to "0".
 */
public class SharedPreferencesUtil1 {
    private static final String PREFS_NAME = "volume_booster_equalizer";
    public SharedPreferences mSP;
    /**
     * One Editor serves every write, and each put is followed by commit, so no edits wait across
     * calls.
     */
    public SharedPreferences.Editor mEditor;

    public SharedPreferencesUtil1(Context context) {
        mSP = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        mEditor = mSP.edit();
    }

    private void put(String key, String value) {
        mEditor.putString(key, value);
        // commit writes synchronously and returns once the value is stored, so a read straight
        // after sees it.
        mEditor.commit();
    }

    public String getPresetChosen() {
        return mSP.getString("is_custom_equalizer", "0");
    }

    public void setPresetChosen(String value) {
        put("is_custom_equalizer", value);
    }

    public String getPresetPosition() {
        return mSP.getString("position_preset_equalizer", "0");
    }

    public void setPresetPosition(String value) {
        put("position_preset_equalizer", value);
    }

    public String getEqualizerSwitch() {
        return mSP.getString("turn_on_equalizer", "0");
    }

    public void setEqualizerSwitch(String value) {
        put("turn_on_equalizer", value);
    }

    public String getBassBoostProgress() {
        return mSP.getString("progress_bass_booster", "0");
    }

    public void setBassBoostProgress(String value) {
        put("progress_bass_booster", value);
    }

    public String getVirtualizerProgress() {
        return mSP.getString("progress_virtualizer", "0");
    }

    public void setVirtualizerProgress(String value) {
        put("progress_virtualizer", value);
    }

    public String getReverbPreset() {
        return mSP.getString("preset_reverb", "0");
    }

    public void setReverbPreset(String value) {
        put("preset_reverb", value);
    }

    /**
     * The player's tutorial shows until its "understand" button is pressed.
     */
    public boolean getTuts() {
        // Defaults to true, so on a fresh install the tutorial shows.
        return mSP.getBoolean("tuts", true);
    }

    public void setTuts(boolean value) {
        // Same write path as put, but with putBoolean, since this key is stored as a boolean.
        mEditor.putBoolean("tuts", value);
        mEditor.commit();
    }
}
