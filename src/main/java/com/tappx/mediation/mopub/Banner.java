/*
 * Adapts a Tappx banner to MoPub's custom banner interface. loadBanner reads the Tappx key from
 * the server extras and asks TAPPXAdBanner for a publisher ad view, attaching an anonymous Google
 * AdListener. That listener translates each Google ad event into the matching MoPub banner
 * callback, using the shared fields mCustomBannerListener and mTappxAdView. onInvalidate later
 * detaches and destroys that view.
 */
package com.tappx.mediation.mopub;

import android.content.Context;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.mopub.common.util.Views;
import com.mopub.mobileads.CustomEventBanner;
import com.mopub.mobileads.MoPubErrorCode;
import com.tappx.TAPPXAdBanner;

import java.util.Map;

class Banner  extends CustomEventBanner
{
    private final static  String TAPPX_KEY = "TAPPX_KEY";
    public static final String LOCATION_KEY = "location";

    /**
     * Kept in a field because the anonymous listener's callbacks fire after loadBanner has
     * returned.
     */
    private CustomEventBannerListener mCustomBannerListener;
    private PublisherAdView           mTappxAdView;

    @Override
    protected void loadBanner(Context context, CustomEventBanner.CustomEventBannerListener customEventBannerListener, Map<String, Object> localExtras, Map<String, String> serverExtras)
    {
        mCustomBannerListener = customEventBannerListener;

        // Without the key or a context, the load fails at once with a configuration error and no
        // ad request is made.
        if (extrasAreValid(serverExtras) && context != null)
        {
            String  tappxKey  = serverExtras.get(TAPPX_KEY);
            mTappxAdView      = TAPPXAdBanner.BasicRequest(context, tappxKey, new AdListener()
            {
                @Override
                public void onAdFailedToLoad(int errorCode)
                {
                    if (mCustomBannerListener != null)
                    {
                        // Every load failure is reported to MoPub as no fill, whatever Google
                        // error code arrived; errorCode only goes to super.
                        mCustomBannerListener.onBannerFailed(MoPubErrorCode.NETWORK_NO_FILL);
                    }
                    super.onAdFailedToLoad(errorCode);
                }

                @Override
                public void onAdOpened()
                {
                    if (mCustomBannerListener != null)
                    {
                        // Opening the ad is what MoPub counts as a click for this banner.
                        mCustomBannerListener.onBannerClicked();
                    }
                    super.onAdOpened();
                }

                @Override
                public void onAdLoaded()
                {
                    if (mCustomBannerListener != null)
                    {
                        // Hands MoPub the view that BasicRequest returned, which relies on the
                        // field being assigned before the load completes.
                        mCustomBannerListener.onBannerLoaded(mTappxAdView);
                    }
                    super.onAdLoaded();
                }

                @Override
                public void onAdLeftApplication()
                {
                    if (mCustomBannerListener != null)
                    {
                        mCustomBannerListener.onLeaveApplication();
                    }
                    super.onAdLeftApplication();
                }
            });
        }
        else
        {
            if (mCustomBannerListener != null)
            {
                mCustomBannerListener.onBannerFailed(MoPubErrorCode.ADAPTER_CONFIGURATION_ERROR);
            }
        }
    }

    @Override
    protected void onInvalidate()
    {
        Views.removeFromParent(mTappxAdView);
        if (mTappxAdView != null)
        {
            // Clearing the listener first keeps late Google callbacks from reaching MoPub, and
            // nulling the field makes a repeated invalidate skip destroy.
            mTappxAdView.setAdListener(null);
            mTappxAdView.destroy();
            mTappxAdView = null;
        }
    }

    private boolean extrasAreValid(Map<String, String> serverExtras)
    {
        // Only the key's presence is checked, so a key mapped to null or an empty value still
        // passes.
        return serverExtras.containsKey(TAPPX_KEY);
    }

}
