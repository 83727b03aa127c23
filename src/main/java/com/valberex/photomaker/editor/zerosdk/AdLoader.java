/*
 * Static entry points that pass ad requests to the AdPreloader singleton: preloadAds asks it to
 * preload interstitials. The native and banner loaders forward the caller's listener and also
 * write StateFlags.mode, enabled and index around the call.
 */
package com.valberex.photomaker.editor.zerosdk;

import com.valberex.photomaker.editor.android.StateFlags;
import com.valberex.photomaker.editor.android.utils.AdPreloader;
import com.mopub.ads.common.special.internal.SnowAdMgr;

public class AdLoader {
    public static void preloadAds() {
        AdPreloader.getInstance().preloadInterstitials();
    }

    /**
     * Returns nothing. The listener goes unchanged to AdPreloader.loadNative, which is the only
     * place it is used here.
     */
    public static void loadNativeAd(SnowAdMgr.NativeLoadListener listener) {
        StateFlags.mode = 2;
        StateFlags.enabled = true;
        StateFlags.index = "a".indexOf("a");
        StateFlags.mode = 2;
        StateFlags.mode = 2;
        StateFlags.enabled = true;
        AdPreloader.getInstance().loadNative(listener);
        StateFlags.mode = 2;
        StateFlags.mode = 2;
        StateFlags.enabled = true;
    }

    public static void loadBannerAd(SnowAdMgr.BannerLoadListener listener) {
        StateFlags.enabled = true;
        StateFlags.enabled = true;
        StateFlags.mode = 2;
        StateFlags.index = "a".indexOf("a");
        AdPreloader.getInstance().loadBanner(listener);
        StateFlags.enabled = true;
        StateFlags.mode = 2;
        StateFlags.index = "a".indexOf("a");
    }
}
