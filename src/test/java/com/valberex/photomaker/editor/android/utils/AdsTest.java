/*
 * Tests the ad layer inside a plain Robolectric activity. It covers AdPreloader's per-type caches
 * and waiting-listener queues, the single-use and expiry rules of its cache entries, and how
 * SnowAdMgr and a banner loader report success and failure. Time moves by idling the main looper
 * for set durations. The preloader singleton and its private queues are reached through
 * reflection, and entry ages are forced by writing loadTime directly.
 */
package com.valberex.photomaker.editor.android.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.artme.android.R;
import com.mopub.ads.android.pub.adapters.SnowAdLoaders;
import com.mopub.ads.common.special.internal.MoPubAdBean;
import com.mopub.ads.common.special.internal.SnowAdMgr;
import com.valberex.photomaker.editor.zerosdk.AdLoader;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The singleton is cleared before each test, so each starts from an empty cache rather
        // than one filled earlier.
        Field instance = AdPreloader.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    private static Object field(Object target, String name) throws Exception {
        Field field = target.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(target);
    }

    /**
     * Size of one of the preloader's private collections, named by its field: cached ads or
     * waiting listeners.
     */
    private static int cached(AdPreloader preloader, String queue) throws Exception {
        return ((Collection<?>) field(preloader, queue)).size();
    }

    /**
     * Advances the main looper's clock by the given time and runs delayed tasks that fall due.
     */
    private static void idle(int millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Records native results and errors, so tests can count each kind of callback.
     */
    static class NativeCalls implements SnowAdMgr.NativeLoadListener {
        final List<MoPubAdBean.BaseNativeAd> ads = new ArrayList<>();
        final List<String> errors = new ArrayList<>();

        @Override
        public void onAdLoaded(MoPubAdBean.BaseNativeAd ad) {
            ads.add(ad);
        }

        @Override
        public void onAdError(String error) {
            errors.add(error);
        }

        @Override
        public void onAdClick() {
        }
    }

    static class BannerCalls implements SnowAdMgr.BannerLoadListener {
        final List<MoPubAdBean.BaseBannerAd> ads = new ArrayList<>();

        @Override
        public void onAdLoaded(MoPubAdBean.BaseBannerAd ad) {
            ads.add(ad);
        }

        @Override
        public void onAdError(String error) {
        }

        @Override
        public void onAdClick() {
        }
    }

    @Test
    public void startBatchFillsTheCacheAndANativeLoadTakesOneAndReplacesIt() throws Exception {
        AdPreloader preloader = AdPreloader.getInstance();
        preloader.init(activity, true, true);
        // After 2.5 seconds, the first batch has cached two ads of each type.
        idle(2500);
        assertEquals(2, cached(preloader, "interstitialAds"));
        assertEquals(2, cached(preloader, "nativeAds"));
        assertEquals(2, cached(preloader, "bannerAds"));

        NativeCalls caller = new NativeCalls();
        // A load served from the cache answers at once, before any idling, and leaves one ad.
        // After 100 ms the taken slot is refilled back to two.
        preloader.loadNative(caller);
        assertEquals(1, caller.ads.size());
        assertEquals(1, cached(preloader, "nativeAds"));
        idle(100);
        assertEquals(2, cached(preloader, "nativeAds"));

        // Showing an interstitial takes one ad from its cache.
        preloader.showInterstitial();
        assertEquals(1, cached(preloader, "interstitialAds"));
    }

    @Test
    public void anEmptyCacheQueuesTheCallerUntilTheNextFill() throws Exception {
        AdPreloader preloader = AdPreloader.getInstance();
        preloader.init(activity, true, true);
        NativeCalls caller = new NativeCalls();
        // Right after init the cache is still empty, so the caller is parked in nativeListeners
        // and hears nothing. The fill within the next 100 ms hands it an ad and empties the queue.
        preloader.loadNative(caller);
        assertEquals(1, cached(preloader, "nativeListeners"));
        assertTrue(caller.ads.isEmpty());
        idle(100);
        assertEquals(1, caller.ads.size());
        assertEquals(0, cached(preloader, "nativeListeners"));
    }

    @Test
    public void aPreloadShowsNothingAndAnExpiredCacheLoadsAgainForTheCaller() throws Exception {
        AdPreloader preloader = AdPreloader.getInstance();
        preloader.init(activity, true, true);
        idle(2500);
        // preloadAds must leave both cached interstitials in place.
        AdLoader.preloadAds();
        assertEquals("no cached interstitial is shown", 2, cached(preloader, "interstitialAds"));

        for (String queue : new String[]{"nativeAds", "bannerAds"}) {
            for (Object entry : (Collection<?>) field(preloader, queue)) {
                Field loadTime = entry.getClass().getDeclaredField("loadTime");
                loadTime.setAccessible(true);
                // 46 minutes ago is past the expiry, as usedAndExpiredAdsAreSkipped shows with 46
                // versus 44 minutes, so every cached native and banner entry is stale. Both loads
                // must then fetch again and still reach their callers within 100 ms.
                loadTime.set(entry, System.currentTimeMillis() - 46 * 60 * 1000L);
            }
        }
        NativeCalls nativeCaller = new NativeCalls();
        preloader.loadNative(nativeCaller);
        BannerCalls bannerCaller = new BannerCalls();
        preloader.loadBanner(bannerCaller);
        idle(100);
        assertEquals(1, nativeCaller.ads.size());
        assertEquals(1, bannerCaller.ads.size());
    }

    @Test
    public void usedAndExpiredAdsAreSkipped() throws Exception {
        // An entry hands its ad out once, and a second consume fails.
        AdPreloader.NativeAdEntry fresh = new AdPreloader.NativeAdEntry(null);
        assertTrue(fresh.consume());
        assertFalse("a used ad is not handed out again", fresh.consume());

        AdPreloader.BannerAdEntry old = new AdPreloader.BannerAdEntry(null);
        Field loadTime = AdPreloader.BannerAdEntry.class.getDeclaredField("loadTime");
        loadTime.setAccessible(true);
        // At 46 minutes old the entry is expired and cannot be consumed. At 44 minutes consume
        // succeeds, so the limit lies between the two.
        loadTime.set(old, System.currentTimeMillis() - 46 * 60 * 1000L);
        assertTrue(old.isExpired());
        assertFalse(old.consume());
        loadTime.set(old, System.currentTimeMillis() - 44 * 60 * 1000L);
        assertTrue(old.consume());
    }

    @Test
    public void snowAdMgrFillsFromTheFirstNetworkAndFallsThroughAllOnAnEmptySlot() {
        NativeCalls filled = new NativeCalls();
        // This slot id returns an AdMobNativeAd, which binds into the given layout with the title
        // "Ad".
        SnowAdMgr.Companion.getInstance().loadNative(activity, "720001", R.layout.layout_native_ad, filled);
        idle(100);
        assertTrue(filled.ads.get(0) instanceof MoPubAdBean.AdMobNativeAd);
        FrameLayout container = new FrameLayout(activity);
        filled.ads.get(0).show(container);
        assertEquals("Ad", ((TextView) container.findViewById(R.id.native_ad_title)).getText().toString());

        NativeCalls empty = new NativeCalls();
        // An empty slot id yields no ad and only one error in total, reported after the loaders
        // are tried.
        SnowAdMgr.Companion.getInstance().loadNative(activity, "", R.layout.layout_native_ad, empty);
        idle(100);
        assertTrue(empty.ads.isEmpty());
        assertEquals(1, empty.errors.size());
        assertTrue(empty.errors.get(0), empty.errors.get(0).startsWith("MopubNative"));

        List<String> bannerErrors = new ArrayList<>();
        // A banner load with a null activity reports exactly one error without any idling, so the
        // failure arrives synchronously.
        SnowAdMgr.Companion.getInstance().loadBanner(null, "730001", new SnowAdMgr.BannerLoadListener() {
            @Override
            public void onAdLoaded(MoPubAdBean.BaseBannerAd ad) {
            }

            @Override
            public void onAdError(String error) {
                bannerErrors.add(error);
            }

            @Override
            public void onAdClick() {
            }
        });
        assertEquals(1, bannerErrors.size());
    }

    @Test
    public void aLoadersFailureIsReportedOnceUntilTheNextLoad() throws Exception {
        List<String> errors = new ArrayList<>();
        SnowAdLoaders.AdLoadListener<MoPubAdBean.BaseBannerAd> listener = new SnowAdLoaders.AdLoadListener<MoPubAdBean.BaseBannerAd>() {
            @Override
            public void onAdLoaded(MoPubAdBean.BaseBannerAd ad) {
            }

            @Override
            public void onAdError(String errorCode, String slotId, String adType) {
                errors.add(adType);
            }

            @Override
            public void onAdClick() {
            }

            @Override
            public void onAdClose() {
            }
        };
        // With an empty first argument, the first load fails and reports once.
        SnowAdLoaders.AdMobBannerLoader loader = new SnowAdLoaders.AdMobBannerLoader(activity, "", "730001", listener);
        loader.loadAd("AdMob");
        idle(100);
        assertEquals(1, errors.size());
        com.google.android.gms.ads.AdView view = (com.google.android.gms.ads.AdView) field(loader, "adView");
        // A further failure from the banner view's listener is not reported again while no new
        // load has started.
        view.getAdListener().onAdFailedToLoad(1);
        assertEquals(1, errors.size());
        // A new loadAd resets that state, so its failure is reported as the second error.
        loader.loadAd("AdMob");
        idle(100);
        assertEquals(2, errors.size());
    }
}
