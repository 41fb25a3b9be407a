/*
 * Adapts a Tappx interstitial to MoPub's custom interstitial interface. loadInterstitial reads the
 * Tappx key from the server extras and configures a publisher interstitial through
 * TAPPXAdInterstitial, with a Google AdListener that forwards each event to the MoPub listener.
 * showInterstitial must come after a successful load, because it passes the stored ad to
 * TAPPXAdInterstitial.Show. onInvalidate only unhooks the listener.
 */
package com.tappx.mediation.mopub;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.doubleclick.PublisherInterstitialAd;
import com.mopub.mobileads.CustomEventInterstitial;
import com.mopub.mobileads.MoPubErrorCode;
import com.tappx.TAPPXAdInterstitial;

import java.util.Map;

public class Interstitial extends CustomEventInterstitial
{
    private final static  String TAPPX_KEY = "TAPPX_KEY";
    public static final String LOCATION_KEY = "location";

    /**
     * Stored so the anonymous callbacks can reach MoPub after loadInterstitial returns.
     */
    private CustomEventInterstitialListener mInterstitialListener;
    /**
     * Null until a load succeeds, and read later by both showInterstitial and onInvalidate.
     */
    private PublisherInterstitialAd mInterstitialAd;

    @Override
    protected void loadInterstitial(Context context,
                                    CustomEventInterstitialListener customEventInterstitialListener,
                                    Map<String, Object> localExtras,
                                    Map<String, String> serverExtras)
    {
        mInterstitialListener = customEventInterstitialListener;
        // Unlike the banner, this check does not test whether the context is null.
        if(extrasAreValid(serverExtras))
        {
            String  tappxKey  = serverExtras.get(TAPPX_KEY);
            // The context is cast to Activity before it reaches Configure, and the ad it returns
            // is what Show later receives.
            mInterstitialAd   = TAPPXAdInterstitial.Configure((Activity)context,  tappxKey,
                    new AdListener()
                    {
                        @Override
                        public void onAdClosed()
                        {
                            // Each callback here calls super before forwarding, the reverse of the
                            // banner's order.
                            super.onAdClosed();
                           if(mInterstitialListener != null) {mInterstitialListener.onInterstitialDismissed();}
                        }

                        @Override
                        public void onAdFailedToLoad(int errorCode)
                        {
                            super.onAdFailedToLoad(errorCode);
                            // Every load failure is reported as no fill, whatever the Google error
                            // code.
                            if(mInterstitialListener != null) {mInterstitialListener.onInterstitialFailed(MoPubErrorCode.NETWORK_NO_FILL);}
                        }

                        @Override
                        public void onAdLeftApplication()
                        {
                            super.onAdLeftApplication();
                            // MoPub learns of a click only when the user leaves the app; opening
                            // the ad is reported as shown instead.
                            if(mInterstitialListener != null) {mInterstitialListener.onInterstitialClicked();}
                        }

                        @Override
                        public void onAdOpened()
                        {
                            super.onAdOpened();
                            if(mInterstitialListener != null) {mInterstitialListener.onInterstitialShown();}
                        }

                        @Override
                        public void onAdLoaded()
                        {
                            super.onAdLoaded();
                            if(mInterstitialListener != null) {mInterstitialListener.onInterstitialLoaded();}
                        }
                    });
        }
        else
        {
            // On a configuration error no ad is created, so mInterstitialAd keeps its earlier
            // value, which is null on a first load.
            mInterstitialListener.onInterstitialFailed(MoPubErrorCode.ADAPTER_CONFIGURATION_ERROR);
        }
    }

    @Override
    protected void showInterstitial()
    {
        // Show returns false when the ad is not ready, and MoPub gets no callback in that case,
        // only this debug log.
        if(!TAPPXAdInterstitial.Show(mInterstitialAd))
        {
            Log.d("MoPub", "Tried to show a Tappx interstitial ad before it finished loading. Please try again.");
        }
    }

    @Override
    protected void onInvalidate()
    {
        // The ad itself is neither destroyed nor cleared; only its callbacks stop reaching MoPub.
        if(mInterstitialAd != null)
        {
            mInterstitialAd.setAdListener(null);
        }
    }

    private boolean extrasAreValid(Map<String, String> serverExtras)
    {
        // Only the key's presence counts, so a key mapped to null or an empty value still passes.
        return serverExtras.containsKey(TAPPX_KEY);
    }
}
