/*
 * Wraps each network's loaded ad in a bean that keeps the slot id it was loaded for. Banners and
 * natives share one show routine that moves the ad view into the caller's container, while each
 * interstitial forwards show() to its network's interstitial object.
 */
package com.mopub.ads.common.special.internal

import android.view.View
import android.view.ViewGroup
import com.facebook.ads.NativeAd
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.InterstitialAd
import com.google.android.gms.ads.formats.UnifiedNativeAdView
import com.mopub.mobileads.MoPubInterstitial
import com.mopub.mobileads.MoPubView

/**
 * Loaded ads as the app holds them, one bean per network and kind.
 */
class MoPubAdBean {

  /** An ad shown as a view inside the caller's container. */
  abstract class ViewAd(val slotId: String) {
    protected abstract val view: View

    fun show(container: ViewGroup) {
      (view.parent as? ViewGroup)?.removeView(view)
      // Clears whatever the container held, so it ends up showing just this ad.
      container.removeAllViews()
      container.addView(view)
    }
  }

  abstract class BaseBannerAd(slotId: String) : ViewAd(slotId)

  abstract class BaseNativeAd(slotId: String) : ViewAd(slotId)

  abstract class BaseInterstitialAd(val slotId: String) {
    abstract fun show()
  }

  class AdMobBannerAd(override val view: AdView, slotId: String) : BaseBannerAd(slotId)

  class FacebookBannerAd(override val view: com.facebook.ads.AdView, slotId: String) : BaseBannerAd(slotId)

  class MoPubBannerAd(override val view: MoPubView, slotId: String) : BaseBannerAd(slotId)

  class AdMobNativeAd(override val view: UnifiedNativeAdView, slotId: String) : BaseNativeAd(slotId)

  class FacebookNativeAd(override val view: View, val nativeAd: NativeAd, slotId: String) : BaseNativeAd(slotId)

  class MoPubNativeAd(override val view: View, slotId: String) : BaseNativeAd(slotId)

  class AdMobInterstitialAd(private val interstitialAd: InterstitialAd, slotId: String) : BaseInterstitialAd(slotId) {
    override fun show() = interstitialAd.show()
  }

  class FacebookInterstitialAd(private val interstitialAd: com.facebook.ads.InterstitialAd, slotId: String) :
      BaseInterstitialAd(slotId) {
    override fun show() {
      interstitialAd.show()
    }
  }

  /**
   * The interstitial may be null, and show() then does nothing.
   */
  class MoPubInterstitialAd(private val interstitial: MoPubInterstitial?, slotId: String) : BaseInterstitialAd(slotId) {
    override fun show() {
      interstitial?.show()
    }
  }
}
