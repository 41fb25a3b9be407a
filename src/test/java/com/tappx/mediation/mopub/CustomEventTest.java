/*
 * Drives the Banner and Interstitial adapters against the stubbed ad SDKs and checks which MoPub
 * listener callbacks they report, and in what order. Each listener is a proxy that appends the
 * method name to the shared calls list, with its first argument unless there is none or it is a
 * View, and keeps any View in bannerView. The stubbed SDK answers loads through posts to the main
 * looper. Tests therefore check calls before deliver() to show that nothing arrived during the
 * load call, and check it again after deliver() runs the posted work.
 */
package com.tappx.mediation.mopub;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.mopub.mobileads.CustomEventBanner.CustomEventBannerListener;
import com.mopub.mobileads.CustomEventInterstitial.CustomEventInterstitialListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class CustomEventTest
{
    /**
     * A non-empty key, so the stubbed SDK fills the ad.
     */
    private static final Map<String, String> KEY = Map.of("TAPPX_KEY", "key");

    private final Activity     activity = Robolectric.buildActivity(Activity.class).setup().get();
    /**
     * Every listener made in one test shares this list, so callbacks from several adapters
     * interleave in the order they happen.
     */
    private final List<String> calls    = new ArrayList<>();
    private View               bannerView;

    private <T> T listener(Class<T> type)
    {
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, (proxy, method, args) ->
        {
            if (args != null && args[0] instanceof View) {bannerView = (View) args[0];}
            calls.add(method.getName() + (args == null || args[0] instanceof View ? "" : " " + args[0]));
            return null;
        }));
    }

    private void load(Banner banner, Map<String, String> serverExtras)
    {
        banner.loadBanner(activity, listener(CustomEventBannerListener.class), Map.of(), serverExtras);
    }

    private void load(Interstitial interstitial, Map<String, String> serverExtras)
    {
        interstitial.loadInterstitial(activity, listener(CustomEventInterstitialListener.class), Map.of(), serverExtras);
    }

    /**
     * Runs everything posted to the main looper, where the stubbed SDK answers loads, then returns
     * the record.
     */
    private List<String> deliver()
    {
        shadowOf(Looper.getMainLooper()).idle();
        return calls;
    }

    @Test
    public void bannerLoadReportsTheViewOrTheFailure()
    {
        load(new Banner(), KEY);
        // Still empty, because the load is answered only when the looper is idled.
        assertEquals(List.of(), calls);
        load(new Banner(), Map.of("TAPPX_KEY", ""));
        load(new Banner(), Map.of());
        // The expected NETWORK_NO_FILL for the null context comes after the first banner's
        // onBannerLoaded, so it arrives from the looper. The two missing-key failures come first
        // because they are reported during the load call itself.
        new Banner().loadBanner(null, listener(CustomEventBannerListener.class), Map.of(), KEY);
        assertEquals(List.of("onBannerFailed ADAPTER_CONFIGURATION_ERROR", "onBannerFailed ADAPTER_CONFIGURATION_ERROR",
                "onBannerLoaded", "onBannerFailed NETWORK_NO_FILL"), deliver());
        assertNotNull(bannerView);
    }

    @Test
    public void bannerTapReportsClickAndLeave()
    {
        load(new Banner(), KEY);
        deliver();
        // The stubbed view's click listener calls onAdOpened and then onAdLeftApplication, which
        // arrive here as onBannerClicked and then onLeaveApplication.
        bannerView.performClick();
        assertEquals(List.of("onBannerLoaded", "onBannerClicked", "onLeaveApplication"), calls);
    }

    @Test
    public void bannerInvalidateRemovesTheViewAndStopsCallbacks()
    {
        Banner banner = new Banner();
        load(banner, KEY);
        deliver();
        FrameLayout parent = new FrameLayout(activity);
        parent.addView(bannerView);
        banner.onInvalidate();
        assertEquals(0, parent.getChildCount());

        Banner pending = new Banner();
        load(pending, KEY);
        // Invalidated before the looper runs, so only the first banner's onBannerLoaded is
        // recorded and the pending load reports nothing.
        pending.onInvalidate();
        assertEquals(List.of("onBannerLoaded"), deliver());
    }

    @Test
    public void interstitialLoadReportsLoadedOrTheFailure()
    {
        load(new Interstitial(), KEY);
        // Unlike the banner, an empty key gives no failure during the call. Its NETWORK_NO_FILL
        // appears last after idling, because the stub fails an empty ad unit.
        load(new Interstitial(), Map.of("TAPPX_KEY", ""));
        assertEquals(List.of(), calls);
        load(new Interstitial(), Map.of());
        assertEquals(List.of("onInterstitialFailed ADAPTER_CONFIGURATION_ERROR", "onInterstitialLoaded",
                "onInterstitialFailed NETWORK_NO_FILL"), deliver());
    }

    @Test
    public void interstitialShowReportsShownClickedAndDismissedOnceLoaded()
    {
        Interstitial interstitial = new Interstitial();
        load(interstitial, KEY);
        // Shown before the load completes, so no callback results and only onInterstitialLoaded
        // follows idling.
        interstitial.showInterstitial();
        assertEquals(List.of("onInterstitialLoaded"), deliver());

        interstitial.showInterstitial();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0).performClick();
        dialog.dismiss();
        assertEquals(List.of("onInterstitialLoaded", "onInterstitialShown", "onInterstitialClicked",
                "onInterstitialDismissed"), deliver());
    }

    @Test
    public void interstitialInvalidateStopsCallbacks()
    {
        Interstitial interstitial = new Interstitial();
        load(interstitial, KEY);
        interstitial.onInvalidate();
        // Invalidated before the looper runs, so the pending load reports nothing.
        assertEquals(List.of(), deliver());
    }
}
