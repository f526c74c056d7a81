/*
 * Shows a FragmentMode inside the activity_music layout while loading a Facebook Audience Network
 * interstitial that is displayed from onAdLoaded once it is ready. Only onAdLoaded has a body; the
 * other ad callbacks, including onError, are empty, so a failed load leaves just the fragment on
 * screen.
 */
package sah.photo.video.music.volumebooster.sah_activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

import sah.photo.video.music.volumebooster.R;
import sah.photo.video.music.volumebooster.sah_fragment.FragmentMode;

public class sah_music extends AppCompatActivity implements InterstitialAdListener {
    private FragmentMode fragmentMode;
    private InterstitialAd interstitialAdOld;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_music);
        showFbFullAd();
        fragmentMode = new FragmentMode();
        getSupportFragmentManager().beginTransaction().replace(R.id.frame_container, fragmentMode).commitAllowingStateLoss();
    }

    /**
     * Creates the ad with the fb_interstitial placement id and starts an asynchronous load;
     * nothing is shown until onAdLoaded runs.
     */
    private void showFbFullAd() {
        interstitialAdOld = new InterstitialAd(this, getString(R.string.fb_interstitial));
        interstitialAdOld.setAdListener(this);
        interstitialAdOld.loadAd();

    }

    @Override
    public void onInterstitialDisplayed(Ad ad) {

    }

    @Override
    public void onInterstitialDismissed(Ad ad) {

    }

    @Override
    public void onError(Ad ad, AdError adError) {

    }

    @Override
    public void onAdLoaded(Ad ad) {
        // Shows the ad only when it exists and the SDK reports it loaded, otherwise it returns
        // quietly.
        if (interstitialAdOld == null || !interstitialAdOld.isAdLoaded()) {
            return;
        }
        interstitialAdOld.show();
    }

    @Override
    public void onAdClicked(Ad ad) {

    }

    @Override
    public void onLoggingImpression(Ad ad) {

    }
}
