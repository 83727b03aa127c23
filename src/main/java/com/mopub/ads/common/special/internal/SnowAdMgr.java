package com.mopub.ads.common.special.internal;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * Loads ads for the app's slots and tells the caller's listener of the fill or the error.
 */
public class SnowAdMgr {
    public static final SnowAdMgr Companion = new SnowAdMgr();
    static final String NO_NETWORK = "no ad network";
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public interface AdListener {
        void onAdError(String error);

        void onAdClick();

        default void onAdClose() {
        }
    }

    public interface InterstitialLoadListener extends AdListener {
        void onAdLoaded(MoPubAdBean.InterstitialAd ad);
    }

    public interface NativeLoadListener extends AdListener {
        void onAdLoaded(MoPubAdBean.NativeAd ad);
    }

    public interface BannerLoadListener extends AdListener {
        void onAdLoaded(MoPubAdBean.BannerAd ad);
    }

    public SnowAdMgr getInstance() {
        return Companion;
    }

    public void loadInterstitial(Activity activity, String slotId, InterstitialLoadListener listener) {
        fail(listener);
    }

    public void loadNative(Activity activity, String slotId, int layoutId, NativeLoadListener listener) {
        fail(listener);
    }

    public void loadBanner(Activity activity, String slotId, BannerLoadListener listener) {
        fail(listener);
    }

    private void fail(final AdListener listener) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onAdError(NO_NETWORK);
            }
        });
    }
}
