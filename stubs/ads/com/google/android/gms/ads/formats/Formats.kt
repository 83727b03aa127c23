// Stand-in for the AdMob SDK's native ad formats (play-services-ads, not served here): only the
// members that SnowAdLoaders.kt calls. The native ad is a placeholder that says "Ad".
package com.google.android.gms.ads.formats

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.FrameLayout

class NativeAdOptions private constructor() {
  class Builder {
    fun build() = NativeAdOptions()
  }
}

class UnifiedNativeAd(context: Context) {
  class Image(val drawable: Drawable?)

  val advertiser = "Ad"
  val body = ""
  val callToAction = "Open"
  val icon: Image? = Image(ColorDrawable(Color.LTGRAY))
  val images: List<Image?> = listOf(Image(ColorDrawable(Color.GRAY)))

  interface OnUnifiedNativeAdLoadedListener {
    fun onUnifiedNativeAdLoaded(ad: UnifiedNativeAd)
  }
}

class UnifiedNativeAdView(context: Context) : FrameLayout(context) {
  var iconView: View? = null
  var headlineView: View? = null
  var bodyView: View? = null
  var callToActionView: View? = null
  private var nativeAd: UnifiedNativeAd? = null

  fun setNativeAd(ad: UnifiedNativeAd) {
    nativeAd = ad
  }
}
