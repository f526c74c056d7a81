/*
 * Opens with no layout, sets the FIRSTMISS preference to false and finishes at once.
 */
package sah.photo.video.music.volumebooster.sah_activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;

import sah.photo.video.music.volumebooster.sah_utils.SharedPreferencesUtil;

public class sah_NoneActivity extends Activity {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.e("test_noti","dimiss noty");
        SharedPreferencesUtil.setTagEnable(this,"FIRSTMISS",false);
        // finish is called inside onCreate, so the activity is closed immediately after the flag
        // is written.
        finish();
    }
}
