// Stand-in for Google Mobile Ads (an ad service): a banner. A load answers on the main looper, and
// fills for a non-empty ad unit; a tap on a loaded banner opens its landing page.
package com.google.android.gms.ads.doubleclick;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdListener;

public class PublisherAdView extends FrameLayout
{
    private static final int ERROR_CODE_INVALID_REQUEST = 1;

    AdListener mAdListener;
    boolean    mLoaded;

    public PublisherAdView(Context context)
    {
        super(context);
        setOnClickListener(view ->
        {
            if (mLoaded && mAdListener != null)
            {
                mAdListener.onAdOpened();
                mAdListener.onAdLeftApplication();
            }
        });
    }

    public void setAdListener(AdListener adListener)
    {
        mAdListener = adListener;
    }

    public void loadAd(String adUnitId)
    {
        new Handler(Looper.getMainLooper()).post(() ->
        {
            mLoaded = adUnitId != null && !adUnitId.isEmpty();
            if (mAdListener == null) {return;}
            if (mLoaded) {mAdListener.onAdLoaded();}
            else {mAdListener.onAdFailedToLoad(ERROR_CODE_INVALID_REQUEST);}
        });
    }

    public void destroy()
    {
        mAdListener = null;
    }
}
