/*
 * Supplies the single page of fram1's pager: a SeaBreathVisualizerView tagged so fram1 can find it
 * and feed it waveform data. The page view itself is the key object, so instantiateItem adds and
 * returns it, isViewFromObject compares by identity, and destroyItem removes that same view.
 */
package sah.photo.video.music.volumebooster.sah_fragment;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import sah.photo.video.music.volumebooster.sah_constant.sah_Constant;

public class PlayerPagerAdapter extends PagerAdapter {
    private final Context context;

    public PlayerPagerAdapter(Context context) {
        this.context = context;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == ((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = null;
            if (position == 0 || position == 3) {
                view = new SeaBreathVisualizerView(context);
                // fram1 looks this view up by this tag.
                view.setTag(sah_Constant.SEA_PAGE_TAG);
        }
        container.addView(view);
        return view;
    }
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
    @Override
    public int getCount() {
            // With a count of 1 the pager only requests position 0, which builds the sea view.
            return 1;
    }

}
