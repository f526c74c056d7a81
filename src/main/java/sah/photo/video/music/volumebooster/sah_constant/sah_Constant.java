/*
 * Shared static constants and mutable state for the app: page indices and their view tags,
 * broadcast action strings, a playlist with a current index, and assorted flags and counters.
 * Every field is static, so all classes in the process read and write one shared copy.
 */
package sah.photo.video.music.volumebooster.sah_constant;

import android.util.Log;

import java.util.ArrayList;

import sah.photo.video.music.volumebooster.sah_equilizer.SongStruct;

public class sah_Constant {

    /**
     * Page indices run from 0 to 4; the tag strings below cover the first four of them.
     */
    public static final int COVER_PAGE = 0;
    public static final int BAR_PAGE = 1;
    public static final int GD_PAGE = 2;
    public static final int SEA_PAGE = 3;
    public static final int PULSE_PAGE = 4;

    public static final String COVER_PAGE_TAG = "siv";
    public static final String BAR_PAGE_TAG = "vv_bar";
    public static final String GD_PAGE_TAG = "vv_gd";
    public static final String SEA_PAGE_TAG = "vv_sea";


    public static final String ACTION_UPDATE_SONG_INFO = "volum_booster_update_song_info";
    public static final String ACTION_START_CHANGE_SEEKBAR = "volum_booster_start_change_seekbar";
    public static final String ACTION_UPDATE_TIME = "volum_booster_update_currentime";
    public static final String ACTION_STOP_CHANGE_SEEKBAR = "volum_booster_stop_change_seekbar";
    public static final String ACTION_CLICK_NOTIFICATION = "volum_booster_click_notification";
    public static final String ACTION_CLOSE_NOTIFICATION = "volum_booster_close_noti";
    public static final String ACTION_PAUSE = "volume_booster_pause";
    public static final String ACTION_NEXT = "volume_booster_next";
    public static final String ACTION_PRE = "volume_booster_pre";
    public static final String ACTION_PLAY = "volume_booster_play";
    /**
     * One list shared by every caller in the process, so a change made anywhere is seen
     * everywhere.
     */
    public static ArrayList<SongStruct> mListSongPlaylist = new ArrayList<>();
    public static int currentPos = 0;

    public static boolean canClickMenu = false;
    public static boolean isPlayingFirst = false;


    public static final String GETDATA_COUNT = "getdata_count";
    public static boolean editing = false;
    public static int positionInAlbum = 0;
    public static int item_count = 20;


    /**
     * Only checkAndShowAdsSwipe reads or changes this counter.
     */
    private static int count = 0;

    /**
     * Adds one to count, logs it, and resets it to 0 when it reaches 30. For example, the 29th
     * call logs 29 and the 30th call logs 30 and then resets, so the next call logs 1.
     */
    public static void checkAndShowAdsSwipe() {
        count++;
        Log.e("test_swipe", "hehehe : " + count);
        if (count == 30) {
            count = 0;
        }

    }

    public static final String IS_RATE = "is_rate";


    public static int fromToMain = 0;


}
