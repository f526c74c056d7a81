/*
 * Runs the app's main tabbed screen. init styles the system bars, starts MusicPlayerService and
 * SupportService, sizes the bottom menu, registers three broadcast receivers, chooses the first
 * fragment through checkOpenMain, wires the four tab listeners and finally asks for the
 * write-settings permission. Each tab listener checks the shared flag sah_Constant.canClickMenu,
 * shows its own indicator and icon views, and swaps frame_container unless sah_Constant.currentPos
 * already holds that tab's code. While sah_Constant.editing is true, the volume keys are consumed
 * here so they do not reach the system.
 */
package sah.photo.video.music.volumebooster.sah_activity;

import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import sah.photo.video.music.volumebooster.R;
import sah.photo.video.music.volumebooster.sah_constant.sah_Constant;
import sah.photo.video.music.volumebooster.sah_fragment.EqualizerFragment;
import sah.photo.video.music.volumebooster.sah_fragment.FragmentBoosterAll;
import sah.photo.video.music.volumebooster.sah_fragment.FragmentMode;
import sah.photo.video.music.volumebooster.sah_fragment.VirtualizerFragment;
import sah.photo.video.music.volumebooster.sah_service.MusicPlayerService;
import sah.photo.video.music.volumebooster.sah_service.MyCallReceiver;
import sah.photo.video.music.volumebooster.sah_service.RestartServiceReceiver;
import sah.photo.video.music.volumebooster.sah_service.SupportService;
import sah.photo.video.music.volumebooster.sah_service.VolumeBroadcast;
import sah.photo.video.music.volumebooster.sah_utils.SharedPreferencesUtil;

/**
 * onFragmentInteraction is implemented with an empty body, so fragment interaction callbacks have
 * no effect here.
 */
public class sah_MainActivity extends AppCompatActivity implements EqualizerFragment.OnFragmentInteractionListener{
    private RelativeLayout rlMode, rlVolume, rlEqualizer, rlVirtualizer;
    private View indicatorMode, indicatorMusic, indicatorVolume, indicatorEqualizer;
    private ImageView iconMode, iconVolume, iconEqualizer, iconVirtualizer, iconMusic;
    private LinearLayout menu_action_bottom;
    private EqualizerFragment equalizerFragment;
    private VirtualizerFragment virtualizerFragment;
    private FragmentMode fragmentMode;
    private FragmentBoosterAll fragmentBoosterAll;
    /**
     * Four highlight views under the tab icons; every tab handler and the RSActivity branch of
     * checkOpenMain make exactly one of them VISIBLE and set the other three to GONE.
     */
    View viewequalizer, viewvolumeimage, viewmodeicon, viewvirtulaizer;
    /**
     * These three fields are static, so their values outlive any single activity instance; init
     * resets countToAds to 0 on each creation.
     */
    public static boolean loadAdsGotoMusicPlayer = false;
    public static boolean loadOK=false;
    public static int countToAds=0;
    /**
     * The receivers are kept as fields so that onDestroy can pass the same instances that init
     * registered to unregisterReceiver.
     */
    private RestartServiceReceiver restartServiceReceiver = new RestartServiceReceiver();
    private VolumeBroadcast volumeBroadcast = new VolumeBroadcast();
    private MyCallReceiver myCallReceiver = new MyCallReceiver();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // All setup runs in init, including setContentView.
        init();
    }


    public void init() {
        countToAds=0;
        // setNavigationBarColor and setStatusBarColor only exist from API 21, so both calls are
        // guarded.
        if (Build.VERSION.SDK_INT >= 21) {
            getWindow().setNavigationBarColor(ContextCompat.getColor(this, R.color.color_nagava));
        }
        Window window = getWindow();
        // The status bar color applies only when the translucent-status flag is cleared and the
        // window draws the system bar backgrounds.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        if (Build.VERSION.SDK_INT >= 21) {
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.color_status_bar));
        }
        startService(new Intent(this, MusicPlayerService.class));
        // setContentView must come before every findViewById below, or those lookups return null.
        setContentView(R.layout.activity_main);
        menu_action_bottom = findViewById(R.id.menu_action_bottom);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int height = displayMetrics.heightPixels;
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) menu_action_bottom.getLayoutParams();
        // Sets the bottom menu to one ninth of the screen height, for example 1920 px gives 213
        // px. The existing params object is changed in place before the first layout pass.
        params.height = height / 9;

        // fragment
        equalizerFragment = new EqualizerFragment();
        fragmentBoosterAll = new FragmentBoosterAll();
        fragmentMode = new FragmentMode();
        rlMode = findViewById(R.id.layout_mode);
        rlVolume = findViewById(R.id.layout_volume);
        rlEqualizer = findViewById(R.id.layout_equalizer);
        rlVirtualizer = findViewById(R.id.layout_virtualizer);

        //indicator
        indicatorEqualizer = findViewById(R.id.top_light_1);
        indicatorVolume = findViewById(R.id.top_light_2);
        indicatorMode = findViewById(R.id.top_light_3);
        indicatorMusic = findViewById(R.id.top_light_4);

        // icon
        iconMode = findViewById(R.id.mode_icon);
        iconVolume = findViewById(R.id.volume_image);
        iconEqualizer = findViewById(R.id.equalizer_image);
        iconVirtualizer = findViewById(R.id.virtulizer_image);
        viewequalizer = findViewById(R.id.viewequalizer);
        viewvolumeimage = findViewById(R.id.viewvolumeimage);
        viewmodeicon = findViewById(R.id.viewmodeicon);
        viewvirtulaizer = findViewById(R.id.viewvirtulaizer);
        // The tab listeners do nothing while this flag is false.
        sah_Constant.canClickMenu = true;
        // A failure in starting the service or registering any receiver is swallowed, and
        // registration stops at the failing call so the rest of init still runs.
        try {
            startService(new Intent(this, SupportService.class));
            registerReceiver(restartServiceReceiver, new IntentFilter("YouWillNeverKillMe"));
            registerReceiver(volumeBroadcast, new IntentFilter("android.media.VOLUME_CHANGED_ACTION"));
            registerReceiver(myCallReceiver, new IntentFilter("android.intent.action.PHONE_STATE"));
        } catch (Exception e) {
        }
        // Runs before the listeners are attached so the first fragment is in place when the screen
        // is shown.
        checkOpenMain();
        rlMode.setOnClickListener(new ModeClickListener());
        rlVolume.setOnClickListener(new VolumeClickListener());
        rlEqualizer.setOnClickListener(new EqualizerClickListener());
        rlVirtualizer.setOnClickListener(new VirtualizerClickListener());

        settingPermission();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Any exception from unregisterReceiver is swallowed.
        try {
            unregisterReceiver(new MyCallReceiver());
        } catch (Exception e) {
        }
    }

    /**
     * Releases the receivers that this creation registered in init.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // unregisterReceiver throws for a receiver that is not registered. Because all three calls
        // share one try, a failure on an earlier one skips the later ones.
        try {
            unregisterReceiver(restartServiceReceiver);
            unregisterReceiver(volumeBroadcast);
            unregisterReceiver(myCallReceiver);
        } catch (Exception e) {
        }
    }


    /**
     * On API 23 and later, if the app cannot yet write system settings, this opens the system
     * permission screen for this package with request code 200. On older versions it does nothing.
     */
    public void settingPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.System.canWrite(this.getApplicationContext())) {
                Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
                intent.setData(Uri.parse("package:" + this.getPackageName()));
                startActivityForResult(intent, 200);
            }
        }
    }

    /**
     * With an empty body the back key does not finish this activity.
     */
    @Override
    public void onBackPressed() {
        //Nothing
    }

    /**
     * Sets top_light_1 and viewvirtulaizer visible, and builds a new VirtualizerFragment unless
     * sah_Constant.currentPos is 4.
     */
    class VirtualizerClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            if (sah_Constant.canClickMenu) {
                indicatorEqualizer.setVisibility(View.VISIBLE);
                indicatorVolume.setVisibility(View.INVISIBLE);
                indicatorMode.setVisibility(View.INVISIBLE);
                indicatorMusic.setVisibility(View.INVISIBLE);
                viewvolumeimage.setVisibility(View.GONE);
                viewequalizer.setVisibility(View.GONE);
                viewmodeicon.setVisibility(View.GONE);
                viewvirtulaizer.setVisibility(View.VISIBLE);
                if (sah_Constant.currentPos != 4) {
                    virtualizerFragment = new VirtualizerFragment();
                    // commitAllowingStateLoss does not throw if the transaction is committed after
                    // the activity state has been saved.
                    getSupportFragmentManager().beginTransaction().replace(R.id.frame_container, virtualizerFragment).commitAllowingStateLoss();
                }
            }
        }
    }

    /**
     * Sets top_light_1 and viewequalizer visible, and builds a new EqualizerFragment unless
     * sah_Constant.currentPos is 1.
     */
    class EqualizerClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            if (sah_Constant.canClickMenu) {
                indicatorEqualizer.setVisibility(View.VISIBLE);
                indicatorVolume.setVisibility(View.INVISIBLE);
                indicatorMode.setVisibility(View.INVISIBLE);
                indicatorMusic.setVisibility(View.INVISIBLE);
                viewvolumeimage.setVisibility(View.GONE);
                viewequalizer.setVisibility(View.VISIBLE);
                viewmodeicon.setVisibility(View.GONE);
                viewvirtulaizer.setVisibility(View.GONE);
                if (sah_Constant.currentPos != 1) {
                    equalizerFragment = new EqualizerFragment();
                    getSupportFragmentManager().beginTransaction().replace(R.id.frame_container, equalizerFragment).commitAllowingStateLoss();
                }
            }
        }
    }

    class VolumeClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // Booster tab: skips the replace when currentPos is 2.
            if (sah_Constant.canClickMenu) {
                indicatorEqualizer.setVisibility(View.INVISIBLE);
                indicatorVolume.setVisibility(View.VISIBLE);
                indicatorMode.setVisibility(View.INVISIBLE);
                indicatorMusic.setVisibility(View.INVISIBLE);
                viewvolumeimage.setVisibility(View.VISIBLE);
                viewequalizer.setVisibility(View.GONE);
                viewmodeicon.setVisibility(View.GONE);
                viewvirtulaizer.setVisibility(View.GONE);
                if (sah_Constant.currentPos != 2) {
                    // Reuses the fragmentBoosterAll instance created in init.
                    getSupportFragmentManager().beginTransaction().replace(R.id.frame_container, fragmentBoosterAll).commitAllowingStateLoss();
                }
            }
        }
    }

    class ModeClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // Mode tab: skips the replace when currentPos is 3.
            if (sah_Constant.canClickMenu) {
                indicatorEqualizer.setVisibility(View.INVISIBLE);
                indicatorVolume.setVisibility(View.INVISIBLE);
                indicatorMode.setVisibility(View.VISIBLE);
                indicatorMusic.setVisibility(View.INVISIBLE);
                viewvolumeimage.setVisibility(View.GONE);
                viewequalizer.setVisibility(View.GONE);
                viewmodeicon.setVisibility(View.VISIBLE);
                viewvirtulaizer.setVisibility(View.GONE);
                if (sah_Constant.currentPos != 3) {
                    // Reuses the fragmentMode instance created in init.
                    getSupportFragmentManager().beginTransaction().replace(R.id.frame_container, fragmentMode).commitAllowingStateLoss();
                }
            }
        }
    }

    /**
     * Picks the first fragment from the launch intent, checked in this order. A null intent gives
     * a new booster fragment. FROM_NOTI_CALL gives the mode fragment. FROM_NOTI_CHANGE_VOLUME
     * gives the booster. FROM equal to RSActivity, compared ignoring case, gives the equalizer.
     * Anything else gives the booster. For example, FROM set to "rsactivity" with neither
     * notification flag opens the equalizer. Only that branch sets the indicator views; the others
     * leave them as the layout defines them.
     */
    public void checkOpenMain() {
        Intent i = getIntent();
        if (i == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.frame_container, new FragmentBoosterAll()).commitAllowingStateLoss();
        } else {
            if (i.getBooleanExtra("FROM_NOTI_CALL", false)) {
                Log.e("test_ads","show ads tu miss call");
                // opened from the missed call notification
                SharedPreferencesUtil.setTagEnable(this,"FIRSTMISS",false);
                getSupportFragmentManager().beginTransaction().replace(R.id.frame_container, fragmentMode).commitAllowingStateLoss();
                return;
            }else {
                Log.e("test_ads","noti khac null");
                if(i.getBooleanExtra("FROM_NOTI_CHANGE_VOLUME",false)){
                    Log.e("test_ads","show ads tu volume change noti");
                    getSupportFragmentManager().beginTransaction().replace(R.id.frame_container, fragmentBoosterAll).commitAllowingStateLoss();
                    return;
                }
            }
            // This point is reached only when both notification extras are absent or false.
            String from = i.getStringExtra("FROM");
            if (from == null) {
                getSupportFragmentManager().beginTransaction().replace(R.id.frame_container, fragmentBoosterAll).commitAllowingStateLoss();
            } else {
                if (from.equalsIgnoreCase("RSActivity")) {
                    // Lights top_light_1 and shows viewequalizer, as the equalizer tab does.
                    indicatorEqualizer.setVisibility(View.VISIBLE);
                    indicatorVolume.setVisibility(View.INVISIBLE);
                    indicatorMode.setVisibility(View.INVISIBLE);
                    indicatorMusic.setVisibility(View.INVISIBLE);
                    viewvolumeimage.setVisibility(View.GONE);
                    viewequalizer.setVisibility(View.VISIBLE);
                    viewmodeicon.setVisibility(View.GONE);
                    viewvirtulaizer.setVisibility(View.GONE);
                    // Uses the equalizerFragment created in init.
                    getSupportFragmentManager().beginTransaction().replace(R.id.frame_container, equalizerFragment).commitAllowingStateLoss();
                    return;
                } else {
                    getSupportFragmentManager().beginTransaction().replace(R.id.frame_container, fragmentBoosterAll).commitAllowingStateLoss();
                }
            }
        }
    }

    @Override
    public void onFragmentInteraction(Uri uri) {

    }

    /**
     * While editing, both the down and up events of the volume keys are consumed before they reach
     * super, so they never change the system volume. All other keys pass through.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (!sah_Constant.editing) {
            return super.dispatchKeyEvent(event);
        }
        int keyCode = event.getKeyCode();
        switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_UP:
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                return true;
            default:
                return super.dispatchKeyEvent(event);
        }
    }

    /**
     * Logs every key press. When not editing, it defers to super. While editing, volume keys are
     * already consumed in dispatchKeyEvent, so the keys that arrive here are other keys, which
     * return true without calling super.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Log.e("test", "onKeyDown");
        if (!sah_Constant.editing) {
            return super.onKeyDown(keyCode, event);
        }
        Log.e("test", "not key down not edtting");
        return keyCode != KeyEvent.KEYCODE_VOLUME_DOWN && keyCode != KeyEvent.KEYCODE_VOLUME_UP;
    }
}
