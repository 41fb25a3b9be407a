// Stand-in for the Tappx SDK (an ad service): requests and shows an interstitial.
package com.tappx;

import android.app.Activity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.doubleclick.PublisherInterstitialAd;

public class TAPPXAdInterstitial
{
    public static PublisherInterstitialAd Configure(Activity activity, String key, AdListener listener)
    {
        PublisherInterstitialAd interstitialAd = new PublisherInterstitialAd(activity);
        interstitialAd.setAdListener(listener);
        interstitialAd.loadAd(key);
        return interstitialAd;
    }

    public static boolean Show(PublisherInterstitialAd interstitialAd)
    {
        boolean loaded = interstitialAd != null && interstitialAd.isLoaded();
        if (loaded) {interstitialAd.show();}
        return loaded;
    }
}
