/*
 * Shows a new VirtualizerFragment inside the activity_music layout and closes itself when a result
 * for request code 501 comes back.
 */
package sah.photo.video.music.volumebooster.sah_activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import sah.photo.video.music.volumebooster.R;
import sah.photo.video.music.volumebooster.sah_fragment.VirtualizerFragment;

public class sah_Visulizer extends AppCompatActivity {
    private VirtualizerFragment virtualizerFragment;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_music);
        virtualizerFragment = new VirtualizerFragment();
        getSupportFragmentManager().beginTransaction().replace(R.id.frame_container, virtualizerFragment).commitAllowingStateLoss();

    }

    /**
     * Any result with request code 501 finishes the activity, whatever its resultCode. Other codes
     * only go to super.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode == 501){
            finish();
        }
    }
}
