// Stand-in for the Tappx SDK (an ad service): requests a banner.
package com.tappx;

import android.content.Context;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.doubleclick.PublisherAdView;

public class TAPPXAdBanner
{
    public static PublisherAdView BasicRequest(Context context, String key, AdListener listener)
    {
        PublisherAdView adView = new PublisherAdView(context);
        adView.setAdListener(listener);
        adView.loadAd(key);
        return adView;
    }
}
