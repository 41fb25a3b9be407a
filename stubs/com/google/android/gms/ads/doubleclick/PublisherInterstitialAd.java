// Stand-in for Google Mobile Ads (an ad service): an interstitial, a PublisherAdView shown in a
// full-screen dialog.
package com.google.android.gms.ads.doubleclick;

import android.app.Activity;
import android.app.Dialog;

import com.google.android.gms.ads.AdListener;

import java.util.function.Consumer;

public class PublisherInterstitialAd
{
    private final PublisherAdView mAdView;

    public PublisherInterstitialAd(Activity activity)
    {
        mAdView = new PublisherAdView(activity);
    }

    public void setAdListener(AdListener adListener)
    {
        mAdView.setAdListener(adListener);
    }

    /**
     * In Google Mobile Ads, loadAd takes a PublisherAdRequest and the ad unit is set separately.
     * This stub instead takes the unit directly and fills any non-empty one.
     */
    public void loadAd(String adUnitId)
    {
        mAdView.loadAd(adUnitId);
    }

    public boolean isLoaded()
    {
        return mAdView.mLoaded;
    }

    public void show()
    {
        Dialog dialog = new Dialog(mAdView.getContext(), android.R.style.Theme_NoTitleBar_Fullscreen);
        dialog.setContentView(mAdView);
        mAdView.setOnClickListener(view -> report(AdListener::onAdLeftApplication));
        dialog.setOnDismissListener(d -> report(AdListener::onAdClosed));
        dialog.show();
        report(AdListener::onAdOpened);
    }

    private void report(Consumer<AdListener> event)
    {
        if (mAdView.mAdListener != null) {event.accept(mAdView.mAdListener);}
    }
}
