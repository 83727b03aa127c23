// Stand-in for the AdMob SDK (play-services-ads, not served here): only the members that
// SnowAdLoaders.kt calls. A load is answered on the main looper: a non-empty unit id fills with a
// placeholder that says "Ad", an empty one fails with ERROR_CODE_INVALID_REQUEST.
package com.google.android.gms.ads

import android.content.Context
import android.widget.FrameLayout
import com.google.android.gms.ads.formats.NativeAdOptions
import com.google.android.gms.ads.formats.UnifiedNativeAd
import standin.adLabel
import standin.answer
import standin.showAdDialog

open class AdListener {
  open fun onAdLoaded() {}
  open fun onAdFailedToLoad(errorCode: Int) {}
  open fun onAdLeftApplication() {}
  open fun onAdClosed() {}

  companion object {
    const val ERROR_CODE_INVALID_REQUEST = 1
  }
}

class AdRequest private constructor() {
  class Builder {
    fun build() = AdRequest()
  }
}

class AdSize private constructor(val width: Int, val height: Int) {
  companion object {
    @JvmField
    val BANNER = AdSize(320, 50)
  }
}

class AdView(context: Context) : FrameLayout(context) {
  var adSize: AdSize? = null
  var adUnitId: String? = null
  var adListener: AdListener? = null

  fun loadAd(request: AdRequest) {
    answer {
      if (adUnitId.isNullOrEmpty()) {
        adListener?.onAdFailedToLoad(AdListener.ERROR_CODE_INVALID_REQUEST)
      } else {
        removeAllViews()
        addView(adLabel(context))
        adListener?.onAdLoaded()
      }
    }
  }
}

class InterstitialAd(private val context: Context) {
  var adUnitId: String? = null
  var adListener: AdListener? = null
  private var loaded = false

  fun loadAd(request: AdRequest) {
    answer {
      loaded = !adUnitId.isNullOrEmpty()
      if (loaded) adListener?.onAdLoaded() else adListener?.onAdFailedToLoad(AdListener.ERROR_CODE_INVALID_REQUEST)
    }
  }

  fun show() {
    if (!loaded) return
    showAdDialog(context) { adListener?.onAdClosed() }
  }
}

class AdLoader private constructor(private val context: Context, private val adUnitId: String,
    private val nativeListener: UnifiedNativeAd.OnUnifiedNativeAdLoadedListener?, private val adListener: AdListener?) {
  var isLoading = false
    private set

  fun loadAd(request: AdRequest) {
    isLoading = true
    answer {
      isLoading = false
      if (adUnitId.isEmpty()) {
        adListener?.onAdFailedToLoad(AdListener.ERROR_CODE_INVALID_REQUEST)
      } else {
        // Each load hands over a new placeholder ad, whereas the SDK fills it from the served ad.
        nativeListener?.onUnifiedNativeAdLoaded(UnifiedNativeAd(context))
      }
    }
  }

  class Builder(private val context: Context, private val adUnitId: String) {
    private var nativeListener: UnifiedNativeAd.OnUnifiedNativeAdLoadedListener? = null
    private var adListener: AdListener? = null

    fun forUnifiedNativeAd(listener: UnifiedNativeAd.OnUnifiedNativeAdLoadedListener) = apply { nativeListener = listener }
    fun withAdListener(listener: AdListener) = apply { adListener = listener }
    /**
     * The options are dropped, so the placeholder is the same whatever they ask for; the SDK
     * applies them to the request.
     */
    fun withNativeAdOptions(options: NativeAdOptions) = this
    fun build() = AdLoader(context, adUnitId, nativeListener, adListener)
  }
}
