/*
 * Keeps small in-memory caches of interstitial, native and banner ads so they can be handed out
 * without waiting for a load. The singleton is created on first use; init stores the Activity and
 * the two cache switches, then schedules a first batch of two loads per kind. Load callbacks post
 * their queue and counter updates to a main-thread Handler. When the native or banner cache is
 * empty, the caller is queued behind a weak reference and gets the next ad that loads. Each ad
 * handed out triggers one replacement load, and cached entries that were already used or are older
 * than 45 minutes are skipped.
 */
package com.valberex.photomaker.editor.android.utils;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;

import com.artme.android.R;
import com.mopub.ads.common.special.internal.MoPubAdBean;
import com.mopub.ads.common.special.internal.SnowAdMgr;

import java.lang.ref.WeakReference;
import java.util.LinkedList;
import java.util.Queue;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class AdPreloader {

    /**
     * Created on the first getInstance call; the same object is returned after that.
     */
    private static AdPreloader instance;

    /**
     * Passed to every load request; it is null until init runs, so loads started before init get a
     * null Activity.
     */
    private Activity activity;
    /**
     * Bound to the main Looper in the private constructor, so it already exists when init posts to
     * it.
     */
    private Handler mainHandler;

    /**
     * Counts loads that were requested but have not yet reported back: raised before each request
     * and lowered in the posted success or error callback. A zero count with an empty cache is
     * what lets a public method start a new batch, so repeated calls during a pending batch do not
     * start more loads.
     */
    private int pendingInterstitialLoads = 0;
    private int pendingNativeLoads = 0;
    private int pendingBannerLoads = 0;

    /**
     * Loaded interstitials, oldest first; an entry leaves the queue when it is polled, whether or
     * not it turns out to be usable.
     */
    private Queue<InterstitialAdEntry> interstitialAds = new LinkedList<>();
    
    /**
     * When false, loadNative bypasses the cache and requests a fresh ad for each caller. The
     * startup batch from preloadAll still loads native ads into nativeAds.
     */
    private boolean cacheNativeAds = false;
    private Queue<NativeAdEntry> nativeAds = new LinkedList<>();
    
    private boolean cacheBannerAds = true;
    private Queue<BannerAdEntry> bannerAds = new LinkedList<>();

    /**
     * Callers that asked while the cache was empty, in arrival order. They are held weakly, so a
     * caller that has been garbage collected is skipped instead of being kept alive.
     */
    private Queue<NativeListenerWrapper> nativeListeners = new LinkedList<>();
    private Queue<BannerListenerWrapper> bannerListeners = new LinkedList<>();

    public static AdPreloader getInstance() {
        if (instance == null) {
            instance = new AdPreloader();
        }
        return instance;
    }

    /**
     * Calling this again replaces the Activity and schedules another round of six loads after the
     * 1990 ms delay.
     */
    public void init(@NonNull Activity activity, boolean cacheNativeEnabled, boolean cacheBannerEnabled) {
        this.activity = activity;
        this.cacheNativeAds = cacheNativeEnabled;
        this.cacheBannerAds = cacheBannerEnabled;
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                preloadAll();
            }
        }, 1990);
    }

    /**
     * Two loads of each kind, six requests in total, regardless of the cache switches.
     */
    private void preloadAll() {
        preloadInterstitials(2);
        preloadNatives(2);
        preloadBanners(2);
    }

    /**
     * Each iteration counts one pending load before it requests. For example, count 2 raises the
     * counter from 0 to 2; one success and one error bring it back to 0, leaving one cached entry.
     * Interstitials have no waiting callers, so a success only fills the cache.
     */
    private void preloadInterstitials(int count) {
        for (int i = 0; i < count; i++) {
            pendingInterstitialLoads++;
            requestInterstitial(activity, new SnowAdMgr.InterstitialLoadListener() {
                @Override
                public void onAdLoaded(@Nullable MoPubAdBean.BaseInterstitialAd interstitialAd) {
                    // Posting runs the queue and counter updates on the main thread.
                    mainHandler.post(() -> {
                        interstitialAds.add(new InterstitialAdEntry(interstitialAd));
                        pendingInterstitialLoads--;
                    });
                }

                @Override
                public void onAdError(@NotNull String error) {
                    mainHandler.post(() -> {
                        // A failure only releases its pending slot. No retry is scheduled here, so
                        // the next showInterstitial or preloadInterstitials call that finds the
                        // cache empty starts a new batch.
                        pendingInterstitialLoads--;
                    });
                }

                @Override
                public void onAdClick() {

                }

                @Override
                public void onAdClose() {

                }
            });
        }
    }



    /**
     * Requests are sent with flag false. On success a live waiting caller is served first, and the
     * cache grows only when no live caller is queued.
     */
    private void preloadNatives(int count) {
        for (int i = 0; i < count; i++) {
            pendingNativeLoads++;
            requestNative(activity, new SnowAdMgr.NativeLoadListener() {
                @Override
                public void onAdLoaded(@Nullable MoPubAdBean.BaseNativeAd ad) {
                    mainHandler.post(() -> {
                        pendingNativeLoads--;
                        // A caller waiting since the cache was empty gets this ad directly, and
                        // one replacement load keeps the cache topped up. With no one waiting, or
                        // only callers that are gone, the ad is cached.
                        NativeListenerWrapper listener = nativeListeners.poll();
                        // Skips wrappers whose listener has been collected, because their
                        // onAdLoaded would do nothing. The ad then goes to the next live caller or
                        // to the cache.
                        while (listener != null && listener.listenerRef.get() == null) {
                            listener = nativeListeners.poll();
                        }
                        if (listener != null) {
                            listener.onAdLoaded(ad);
                            // The replacement load makes up for the ad that was handed out. For
                            // example, with two callers waiting and two loads pending, each
                            // success serves one caller and requests one more load.
                            preloadNatives(1);
                        } else {
                            nativeAds.add(new NativeAdEntry(ad));
                        }
                    });
                }

                @Override
                public void onAdError(@NotNull String error) {
                    mainHandler.post(() -> {
                        // A failure leaves any queued callers waiting; they are served only when a
                        // later load succeeds.
                        pendingNativeLoads--;
                    });
                }

                @Override
                public void onAdClick() {

                }

            }, false);
        }
    }

    /**
     * Same flow as native loads, using the banner queues and counter.
     */
    private void preloadBanners(int count) {
        for (int i = 0; i < count; i++) {
            pendingBannerLoads++;
            requestBanner(activity, new SnowAdMgr.BannerLoadListener() {
                @Override
                public void onAdLoaded(@Nullable MoPubAdBean.BaseBannerAd ad) {
                    mainHandler.post(() -> {
                        pendingBannerLoads--;
                        BannerListenerWrapper listener = bannerListeners.poll();
                        while (listener != null && listener.listenerRef.get() == null) {
                            listener = bannerListeners.poll();
                        }
                        if (listener != null) {
                            listener.onAdLoaded(ad);
                            preloadBanners(1);
                        } else {
                            bannerAds.add(new BannerAdEntry(ad));
                        }
                    });
                }

                @Override
                public void onAdError(@NotNull String error) {
                    mainHandler.post(() -> {
                        pendingBannerLoads--;
                    });
                }

                @Override
                public void onAdClick() {

                }

            }, false);
        }
    }

    /**
     * With an empty cache nothing is shown and the caller is not told; a batch of two starts only
     * when no load is pending. Otherwise entries are polled until one shows, and one replacement
     * load is requested.
     */
    public void showInterstitial() {
        if (interstitialAds.isEmpty()) {
            if (pendingInterstitialLoads == 0) {
                preloadInterstitials(2);
            }
            return;
        }
        InterstitialAdEntry ad;
        // Each polled entry is dropped whether or not it shows, so expired entries leave the queue
        // here.
        while ((ad = interstitialAds.poll()) != null) {
            if (ad.consume()) {
                preloadInterstitials(1);
                return;
            }
        }
        // Every cached ad had expired, so the cache is empty now and a batch is started.
        showInterstitial();
    }

    /**
     * Starts a batch of two interstitial loads when none is cached or in flight. Nothing is shown.
     */
    public void preloadInterstitials() {
        if (interstitialAds.isEmpty() && pendingInterstitialLoads == 0) {
            preloadInterstitials(2);
        }
    }

    /**
     * With caching on, a usable cached ad is given to the listener before this method returns;
     * otherwise the listener is queued and is called later from a posted callback on the main
     * thread.
     */
    public void loadNative(SnowAdMgr.NativeLoadListener listener) {
        if (cacheNativeAds) {
            if (nativeAds.isEmpty()) {
                // The listener is queued even when a batch is already pending; the pending loads
                // serve queued callers in order.
                nativeListeners.add(new NativeListenerWrapper(listener));
                if (pendingNativeLoads == 0) {
                    preloadNatives(2);
                }
                return;
            }

            NativeAdEntry adEntry;
            while ((adEntry = nativeAds.poll()) != null) {
                if (adEntry.consume()) {
                    listener.onAdLoaded(adEntry.ad);
                    preloadNatives(1);
                    return;
                }
            }
            // Every cached ad had expired, so the caller waits as on an empty cache.
            loadNative(listener);
        } else {
            // Sent with flag true, bypassing the queues and pending counter.
            requestNative(activity, listener, true);
        }
    }

    /**
     * Mirrors loadNative for banners, switched by cacheBannerAds.
     */
    public void loadBanner(SnowAdMgr.BannerLoadListener listener) {
        if (cacheBannerAds) {
            if (bannerAds.isEmpty()) {
                bannerListeners.add(new BannerListenerWrapper(listener));
                if (pendingBannerLoads == 0) {
                    preloadBanners(2);
                }
                return;
            }

            BannerAdEntry adEntry;
            while ((adEntry = bannerAds.poll()) != null) {
                if (adEntry.consume()) {
                    listener.onAdLoaded(adEntry.ad);
                    preloadBanners(1);
                    return;
                }
            }
            // Every cached ad had expired, so the caller waits as on an empty cache.
            loadBanner(listener);
        } else {
            requestBanner(activity, listener, true);
        }
    }

    /**
     * Private, so getInstance is the only way to get an instance.
     */
    private AdPreloader() {
        mainHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * Every interstitial request uses the same fixed id string and the Activity that init stored.
     */
    private static void requestInterstitial(Activity activity, SnowAdMgr.InterstitialLoadListener callback) {
        SnowAdMgr.Companion.getInstance().loadInterstitial(activity, "710001", callback);
    }

    private static void requestNative(Activity activity, SnowAdMgr.NativeLoadListener callback, boolean flag) {
        // Native requests also pass a layout resource to the ad manager.
        SnowAdMgr.Companion.getInstance().loadNative(activity, "720001", R.layout.layout_native_ad, callback);
    }

    private static void requestBanner(Activity activity, SnowAdMgr.BannerLoadListener callback, boolean flag) {
        SnowAdMgr.Companion.getInstance().loadBanner(activity, "730001", callback);
    }

    /**
     * Wraps a loaded interstitial with its load time and a used flag, so each entry is consumed at
     * most once.
     */
    public static class InterstitialAdEntry {
        private MoPubAdBean.BaseInterstitialAd ad;
        private boolean shown;
        private long loadTime;

        public InterstitialAdEntry(MoPubAdBean.BaseInterstitialAd ad) {
            this.ad = ad;
            this.shown = false;
            // Age is measured from when the entry is created in the posted callback.
            this.loadTime = System.currentTimeMillis();
        }

        public boolean isUsable() {
            return !isShown() && !isExpired();
        }

        // Shows the ad and marks it as used if it is still usable
        public boolean consume() {
            if (isUsable()) {
                // Unlike the native and banner entries, consuming an interstitial shows it here,
                // before it is marked as shown.
                ad.show();
                setShown(true);
                return true;
            } else {
                return false;
            }
        }

        public boolean isShown() {
            return shown;
        }

        public void setShown(boolean shown) {
            this.shown = shown;
        }

        // Cached ads expire after 45 minutes
        public boolean isExpired() {
            // Converts milliseconds to minutes. For example, 2,760,000 ms gives 46.0 minutes,
            // which is over 45, so the entry has expired; exactly 45.0 minutes still counts as
            // usable.
            float ageMinutes = (System.currentTimeMillis() - loadTime) * 1f / 1000 / 60;
            return ageMinutes > 45;
        }
    }

    /**
     * Same bookkeeping as the interstitial entry, but consume only marks the entry; loadNative
     * hands the ad itself to the caller.
     */
    public static class NativeAdEntry {
        private MoPubAdBean.BaseNativeAd ad;
        private boolean shown;
        private long loadTime;

        public NativeAdEntry(MoPubAdBean.BaseNativeAd ad) {
            this.ad = ad;
            this.shown = false;
            this.loadTime = System.currentTimeMillis();

        }

        public boolean isUsable() {
            return !isShown() && !isExpired();
        }

        // Marks the ad as used if it is still usable
        public boolean consume() {
            if (isUsable()) {
                setShown(true);
                return true;
            } else {
                return false;
            }
        }

        public boolean isShown() {
            return shown;
        }

        public void setShown(boolean shown) {
            this.shown = shown;
        }

        // Cached ads expire after 45 minutes
        public boolean isExpired() {
            float ageMinutes = (System.currentTimeMillis() - loadTime) * 1f / 1000 / 60;
            return ageMinutes > 45;
        }
    }

    /**
     * Same bookkeeping for banners; loadBanner hands the ad to the caller after consume succeeds.
     */
    public static class BannerAdEntry {
        private MoPubAdBean.BaseBannerAd ad;
        private boolean shown;
        private long loadTime;

        public BannerAdEntry(MoPubAdBean.BaseBannerAd ad) {
            this.ad = ad;
            this.shown = false;
            this.loadTime = System.currentTimeMillis();

        }

        public boolean isUsable() {
            return !isShown() && !isExpired();
        }

        // Marks the ad as used if it is still usable
        public boolean consume() {
            if (isUsable()) {
                setShown(true);
                return true;
            } else {
                return false;
            }
        }

        public boolean isShown() {
            return shown;
        }

        public void setShown(boolean shown) {
            this.shown = shown;
        }

        // Cached ads expire after 45 minutes
        public boolean isExpired() {
            // Same minute conversion and 45-minute limit as the other entry types.
            float ageMinutes = (System.currentTimeMillis() - loadTime) * 1f / 1000 / 60;
            return ageMinutes > 45;
        }
    }


    /**
     * Stands in the queue for the caller's listener so the queue does not keep it reachable. Each
     * callback is forwarded only while the listener is alive and is otherwise dropped.
     */
    public static class NativeListenerWrapper implements SnowAdMgr.NativeLoadListener {

        /**
         * Read directly by the loop in preloadNatives to skip dead wrappers before handing out an
         * ad.
         */
        private WeakReference<SnowAdMgr.NativeLoadListener> listenerRef;

        public NativeListenerWrapper(SnowAdMgr.NativeLoadListener listener) {
            listenerRef = new WeakReference<>(listener);
        }

        @Override
        public void onAdLoaded(@Nullable MoPubAdBean.BaseNativeAd ad) {
            // Reading once into a local keeps the listener reachable between the null check and
            // the call.
            SnowAdMgr.NativeLoadListener listener = listenerRef.get();
            if (listener != null) {
                listener.onAdLoaded(ad);
            }
        }

        @Override
        public void onAdError(@NotNull String error) {
            SnowAdMgr.NativeLoadListener listener = listenerRef.get();
            if (listener != null) {
                listener.onAdError(error);
            }
        }

        @Override
        public void onAdClick() {
            SnowAdMgr.NativeLoadListener listener = listenerRef.get();
            if (listener != null) {
                listener.onAdClick();
            }
        }
    }

    /**
     * Weak-reference forwarder for banner listeners, used the same way as the native wrapper.
     */
    public static class BannerListenerWrapper implements SnowAdMgr.BannerLoadListener {

        /**
         * Read directly by the loop in preloadBanners to skip dead wrappers.
         */
        private WeakReference<SnowAdMgr.BannerLoadListener> listenerRef;

        public BannerListenerWrapper(SnowAdMgr.BannerLoadListener listener) {
            listenerRef = new WeakReference<>(listener);
        }

        @Override
        public void onAdLoaded(@Nullable MoPubAdBean.BaseBannerAd ad) {
            SnowAdMgr.BannerLoadListener listener = listenerRef.get();
            if (listener != null) {
                listener.onAdLoaded(ad);
            }
        }

        @Override
        public void onAdError(@NotNull String error) {
            SnowAdMgr.BannerLoadListener listener = listenerRef.get();
            if (listener != null) {
                listener.onAdError(error);
            }
        }

        @Override
        public void onAdClick() {
            SnowAdMgr.BannerLoadListener listener = listenerRef.get();
            if (listener != null) {
                listener.onAdClick();
            }
        }
    }
}
