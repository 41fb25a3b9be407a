// Does MoPub's part for the two custom events; MoPub's listeners print each callback. See README.md.
package com.mopub.mobileads;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Constructor;
import java.lang.reflect.Proxy;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class MoPubExample
{
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    /**
     * Loads the class by name and calls its no-argument constructor, made accessible first so a
     * non-public one also works. Any lookup or construction failure propagates as an exception.
     */
    private static Object create(String className) throws Exception
    {
        Constructor<?> constructor = Class.forName(className).getDeclaredConstructor();
        constructor.setAccessible(true);
        return constructor.newInstance();
    }

    /**
     * Returns a proxy that prints each callback's name with its first argument, or with an empty
     * string when there is none. A View argument becomes the activity's content and is printed by
     * class name. Each call returns null, which fits the void listener methods.
     */
    private <T> T listener(Class<T> type)
    {
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, (proxy, method, args) ->
        {
            Object arg = args == null ? "" : args[0];
            if (arg instanceof View)
            {
                activity.setContentView((View) arg);
                arg = arg.getClass().getName();
            }
            System.out.println(method.getName() + " " + arg);
            return null;
        }));
    }

    @Test
    public void run() throws Exception
    {
        ShadowLog.stream = System.out;
        String key = System.getProperty("tappx.key");
        // Without the tappx.key property the extras hold no key, which the tests expect to fail
        // with ADAPTER_CONFIGURATION_ERROR.
        Map<String, String> serverExtras = key == null ? Map.of() : Map.of("TAPPX_KEY", key);
        CustomEventBanner banner = (CustomEventBanner) create("com.tappx.mediation.mopub.Banner");
        CustomEventInterstitial interstitial = (CustomEventInterstitial) create("com.tappx.mediation.mopub.Interstitial");
        banner.loadBanner(activity, listener(CustomEventBanner.CustomEventBannerListener.class), Map.of(), serverExtras);
        interstitial.loadInterstitial(activity, listener(CustomEventInterstitial.CustomEventInterstitialListener.class), Map.of(), serverExtras);
        // Loads answer through posts to the main looper, so showing before this idle would find
        // the interstitial not yet loaded.
        shadowOf(Looper.getMainLooper()).idle();
        interstitial.showInterstitial();
        shadowOf(Looper.getMainLooper()).idle();
        banner.onInvalidate();
        interstitial.onInvalidate();
    }
}
