// Stand-in for the MoPub SDK's banners and interstitials (mopub-sdk, not served here): only the
// members that SnowAdLoaders.kt calls. A load is answered on the main looper: a non-empty ad unit
// id fills with a placeholder that says "Ad", an empty one fails with MISSING_AD_UNIT_ID.
package com.mopub.mobileads

import android.app.Activity
import android.content.Context
import android.widget.FrameLayout
import standin.adLabel
import standin.answer
import standin.showAdDialog

enum class MoPubErrorCode {
  MISSING_AD_UNIT_ID
}

class MoPubView(context: Context) : FrameLayout(context) {
  var adUnitId: String? = null
  private var listener: BannerAdListener? = null

  interface BannerAdListener {
    fun onBannerLoaded(banner: MoPubView?)
    fun onBannerFailed(banner: MoPubView?, errorCode: MoPubErrorCode?)
    fun onBannerClicked(banner: MoPubView?)
    fun onBannerExpanded(banner: MoPubView?)
    fun onBannerCollapsed(banner: MoPubView?)
  }

  fun setBannerAdListener(listener: BannerAdListener) {
    this.listener = listener
  }

  fun loadAd() {
    answer {
      if (adUnitId.isNullOrEmpty()) {
        listener?.onBannerFailed(this, MoPubErrorCode.MISSING_AD_UNIT_ID)
      } else {
        removeAllViews()
        addView(adLabel(context))
        listener?.onBannerLoaded(this)
      }
    }
  }
}

class MoPubInterstitial(private val activity: Activity, private val adUnitId: String) {
  private var listener: InterstitialAdListener? = null
  var isReady = false
    private set

  interface InterstitialAdListener {
    fun onInterstitialLoaded(interstitial: MoPubInterstitial?)
    fun onInterstitialFailed(interstitial: MoPubInterstitial?, errorCode: MoPubErrorCode?)
    fun onInterstitialShown(interstitial: MoPubInterstitial?)
    fun onInterstitialClicked(interstitial: MoPubInterstitial?)
    fun onInterstitialDismissed(interstitial: MoPubInterstitial?)
  }

  fun setInterstitialAdListener(listener: InterstitialAdListener) {
    this.listener = listener
  }

  fun load() {
    answer {
      isReady = adUnitId.isNotEmpty()
      if (isReady) listener?.onInterstitialLoaded(this) else listener?.onInterstitialFailed(this, MoPubErrorCode.MISSING_AD_UNIT_ID)
    }
  }

  fun show(): Boolean {
    if (!isReady) return false
    showAdDialog(activity) { listener?.onInterstitialDismissed(this) }
    listener?.onInterstitialShown(this)
    return true
  }
}
