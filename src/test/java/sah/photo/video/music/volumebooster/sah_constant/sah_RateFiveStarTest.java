/*
 * Shows the rating dialog over plain activities and checks its three ways out. show asserts that
 * the hand image starts invisible, then waits a simulated second, by which time the fifth star and
 * the hand are visible. A low star (2) gives the sorry toast, leaves rated unset and finishes the
 * host. A high star (4) gives the happy toast, stores rated true and finishes it. Back closes only
 * the dialog.
 */
package sah.photo.video.music.volumebooster.sah_constant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import sah.photo.video.music.volumebooster.AppTestBase;
import sah.photo.video.music.volumebooster.R;
import sah.photo.video.music.volumebooster.sah_utils.SharedPreferencesUtil;

public class sah_RateFiveStarTest extends AppTestBase {

    private sah_RateFiveStar show(Activity activity) {
        sah_RateFiveStar dialog = new sah_RateFiveStar(activity);
        dialog.show();
        assertEquals(View.INVISIBLE, dialog.findViewById(R.id.imv_hand).getVisibility());
        idle(1000);
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.star_5).getVisibility());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.imv_hand).getVisibility());
        return dialog;
    }

    @Test
    public void lowStarsSaySorryAndCloseHighStarsStoreRated() {
        // A fresh host each time, because choosing a star finishes the activity it was shown over.
        Activity first = Robolectric.buildActivity(Activity.class).setup().get();
        show(first).findViewById(R.id.star_2).performClick();
        // 1.5 s covers whatever delay comes before the toast and the finish.
        idle(1500);
        assertEquals("I'm sorry to hear that", ShadowToast.getTextOfLatestToast());
        // rated is read with default false, so a missing key and a stored false both pass.
        assertFalse(SharedPreferencesUtil.getTagEnable(app, "rated", false));
        assertTrue(first.isFinishing());

        Activity second = Robolectric.buildActivity(Activity.class).setup().get();
        show(second).findViewById(R.id.star_4).performClick();
        idle(1500);
        assertEquals("I'm happy to hear that", ShadowToast.getTextOfLatestToast());
        assertTrue(SharedPreferencesUtil.getTagEnable(app, "rated", false));
        assertTrue(second.isFinishing());

        Activity third = Robolectric.buildActivity(Activity.class).setup().get();
        sah_RateFiveStar dialog = show(third);
        dialog.onBackPressed();
        idle(1000);
        // The extra second lets the closing finish before the dialog is checked.
        assertFalse(dialog.isShowing());
        assertFalse("back closes only the dialog", third.isFinishing());
    }
}
