// Stand-in for the Facebook Audience Network SDK (served, but its classes fail the JVM's
// verifier here): only the members that SnowAdLoaders.kt calls. A load is answered on the main
// looper: a non-empty placement id fills with a placeholder that says "Ad", an empty one fails.
package com.facebook.ads

import android.content.Context
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import standin.adLabel
import standin.answer
import standin.showAdDialog

interface Ad

class AdError(val errorCode: Int, val errorMessage: String) {
  companion object {
    internal val INVALID_PLACEMENT = AdError(1002, "Invalid placement id")
  }
}

interface AdListener {
  fun onError(ad: Ad?, adError: AdError?)
  fun onAdLoaded(ad: Ad?)
  fun onAdClicked(ad: Ad?)
  fun onLoggingImpression(ad: Ad?)
}

interface InterstitialAdListener : AdListener {
  fun onInterstitialDisplayed(ad: Ad?)
  fun onInterstitialDismissed(ad: Ad?)
}

interface NativeAdListener : AdListener {
  fun onMediaDownloaded(ad: Ad?)
}

class AdSize private constructor(val height: Int) {
  companion object {
    @JvmField
    val BANNER_HEIGHT_50 = AdSize(50)
  }
}

class AdView(context: Context, private val placementId: String?, val adSize: AdSize) : FrameLayout(context), Ad {
  private var listener: AdListener? = null

  fun setAdListener(listener: AdListener) {
    this.listener = listener
  }

  fun loadAd() {
    answer {
      if (placementId.isNullOrEmpty()) {
        listener?.onError(this, AdError.INVALID_PLACEMENT)
      } else {
        removeAllViews()
        addView(adLabel(context))
        listener?.onAdLoaded(this)
      }
    }
  }
}

class InterstitialAd(private val context: Context, private val placementId: String?) : Ad {
  private var listener: InterstitialAdListener? = null
  private var loaded = false

  fun setAdListener(listener: InterstitialAdListener) {
    this.listener = listener
  }

  fun loadAd() {
    answer {
      loaded = !placementId.isNullOrEmpty()
      if (loaded) listener?.onAdLoaded(this) else listener?.onError(this, AdError.INVALID_PLACEMENT)
    }
  }

  fun show(): Boolean {
    if (!loaded) return false
    showAdDialog(context) { listener?.onInterstitialDismissed(this) }
    listener?.onInterstitialDisplayed(this)
    return true
  }
}

class NativeAd(context: Context, private val placementId: String) : Ad {
  private var listener: NativeAdListener? = null
  /**
   * These are fixed values, the same before and after a load, whereas the SDK's getters return the
   * loaded ad's text.
   */
  val advertiserName = "Ad"
  val adBodyText = ""
  val adCallToAction = "Open"
  val adChoicesLinkUrl = "about:blank"

  fun setAdListener(listener: NativeAdListener) {
    this.listener = listener
  }

  fun loadAd() {
    answer {
      if (placementId.isEmpty()) listener?.onError(this, AdError.INVALID_PLACEMENT) else listener?.onAdLoaded(this)
    }
  }

  /**
   * Only the clickable views are wired, to onAdClicked; the SDK also fills the MediaView and icon
   * and reports impressions, which never happens here.
   */
  fun registerViewForInteraction(view: View, mediaView: MediaView, iconView: ImageView?, clickableViews: List<View?>) {
    for (clickable in clickableViews) {
      clickable?.setOnClickListener { listener?.onAdClicked(this) }
    }
  }

  fun unregisterView() {}
}

class MediaView(context: Context) : LinearLayout(context)

/**
 * Stays empty, whereas the SDK's view shows the ad's AdChoices icon.
 */
class AdChoicesView(context: Context, nativeAd: NativeAd, expandable: Boolean) : LinearLayout(context)
