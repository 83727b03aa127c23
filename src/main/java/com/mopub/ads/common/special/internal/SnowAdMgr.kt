/*
 * Each load call checks for an activity and then hands serve three loader starters, AdMob,
 * Facebook and MoPub in that order. serve starts one loader with a listener that passes loads,
 * clicks and closes on to the caller and, on error, starts the next loader. Only the final
 * loader's error reaches the caller, as the ad type followed by the error code.
 */
package com.mopub.ads.common.special.internal

import android.app.Activity
import com.android.snow.R
import com.mopub.ads.android.pub.adapters.NativeViewBuilder
import com.mopub.ads.android.pub.adapters.SnowAdLoaders

/**
 * Serves the app's ad slots through SnowAdLoaders: the slot id goes to each network as its unit
 * id, and the AdMob, Facebook and MoPub loaders of the asked kind are tried in turn until one
 * fills. The caller's listener hears of the fill, or of the last network's error.
 */
class SnowAdMgr private constructor() {

  interface AdListener {
    fun onAdError(error: String)
    fun onAdClick()
    fun onAdClose() {}
  }

  interface InterstitialLoadListener : AdListener {
    fun onAdLoaded(ad: MoPubAdBean.BaseInterstitialAd?)
  }

  interface NativeLoadListener : AdListener {
    fun onAdLoaded(ad: MoPubAdBean.BaseNativeAd?)
  }

  interface BannerLoadListener : AdListener {
    fun onAdLoaded(ad: MoPubAdBean.BaseBannerAd?)
  }

  fun loadInterstitial(activity: Activity?, slotId: String, listener: InterstitialLoadListener) {
    // Without an activity no network is tried, and the listener hears NO_ACTIVITY right away, on
    // the calling thread.
    if (activity == null) return listener.onAdError(NO_ACTIVITY)
    serve<MoPubAdBean.BaseInterstitialAd>(listener, { listener.onAdLoaded(it) }, listOf(
        { SnowAdLoaders.AdMobInterstitialLoader(activity, slotId, slotId, it).loadAd(ADMOB) },
        { SnowAdLoaders.FacebookInterstitialLoader(activity, slotId, slotId, it).loadAd(FACEBOOK) },
        { SnowAdLoaders.MoPubInterstitialLoader(activity, slotId, slotId, it).loadAd(MOPUB) }))
  }

  fun loadNative(activity: Activity?, slotId: String, layoutId: Int, listener: NativeLoadListener) {
    if (activity == null) return listener.onAdError(NO_ACTIVITY)
    // The same fixed view ids go to every native loader, whatever layoutId the caller passes.
    val views = NativeViewBuilder(R.id.native_ad_icon, R.id.native_ad_title, R.id.native_ad_text,
        R.id.native_ad_call_to_action, R.id.native_ad_main_image, R.id.native_ad_privacy)
    serve<MoPubAdBean.BaseNativeAd>(listener, { listener.onAdLoaded(it) }, listOf(
        { SnowAdLoaders.AdMobNativeLoader(activity, slotId, layoutId, views, slotId, it).loadAd(ADMOB) },
        { SnowAdLoaders.FacebookNativeLoader(activity, slotId, layoutId, views, slotId, it).loadAd(FACEBOOK) },
        { SnowAdLoaders.MoPubNativeLoader(activity, slotId, layoutId, views, slotId, it).loadAd(MOPUB) }))
  }

  fun loadBanner(activity: Activity?, slotId: String, listener: BannerLoadListener) {
    if (activity == null) return listener.onAdError(NO_ACTIVITY)
    serve<MoPubAdBean.BaseBannerAd>(listener, { listener.onAdLoaded(it) }, listOf(
        { SnowAdLoaders.AdMobBannerLoader(activity, slotId, slotId, it).loadAd(ADMOB) },
        { SnowAdLoaders.FacebookBannerLoader(activity, slotId, slotId, it).loadAd(FACEBOOK) },
        { SnowAdLoaders.MoPubBannerLoader(activity, slotId, slotId, it).loadAd(MOPUB) }))
  }

  /**
   * index defaults to 0, and loaders must not be empty because loaders[index] is read at once.
   * Each attempt gets its own listener object, bound to its own index.
   */
  private fun <T> serve(listener: AdListener, loaded: (T?) -> Unit,
      loaders: List<(SnowAdLoaders.AdLoadListener<T>) -> Unit>, index: Int = 0) {
    loaders[index](object : SnowAdLoaders.AdLoadListener<T> {
      override fun onAdLoaded(ad: T?) = loaded(ad)

      override fun onAdError(errorCode: String, slotId: String, adType: String) {
        // With three loaders, an AdMob error at index 0 starts Facebook at 1, and a Facebook error
        // starts MoPub at 2. A MoPub error, since 3 is not below 3, goes to the caller as "$adType
        // $errorCode". Earlier errors are not reported.
        if (index + 1 < loaders.size) serve(listener, loaded, loaders, index + 1)
        else listener.onAdError("$adType $errorCode")
      }

      override fun onAdClick() = listener.onAdClick()

      override fun onAdClose() = listener.onAdClose()
    })
  }

  companion object {
    private const val ADMOB = "AdMob"
    private const val FACEBOOK = "Facebook"
    private const val MOPUB = "MoPub"
    private const val NO_ACTIVITY = "no activity"
    /**
     * Created once with the class; the private constructor leaves getInstance as the only way to
     * reach it.
     */
    private val INSTANCE = SnowAdMgr()

    fun getInstance(): SnowAdMgr = INSTANCE
  }
}
