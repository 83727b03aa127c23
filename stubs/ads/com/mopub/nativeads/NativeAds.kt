// Stand-in for the MoPub SDK's native ads (mopub-sdk, not served here): only the members that
// SnowAdLoaders.kt calls. A request is answered on the main looper: a non-empty ad unit id fills
// the binder's layout with a placeholder that says "Ad", an empty one fails.
package com.mopub.nativeads

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import java.util.EnumSet
import standin.answer

enum class NativeErrorCode {
  INVALID_REQUEST_URL
}

class RequestParameters private constructor() {
  enum class NativeAdAsset {
    TITLE, TEXT, CALL_TO_ACTION_TEXT, MAIN_IMAGE, ICON_IMAGE
  }

  class Builder {
    fun desiredAssets(assets: EnumSet<NativeAdAsset>) = this
    fun build() = RequestParameters()
  }
}

class ViewBinder private constructor(val layoutId: Int, val titleId: Int, val textId: Int, val callToActionId: Int) {
  class Builder(private val layoutId: Int) {
    private var titleId = 0
    private var textId = 0
    private var callToActionId = 0

    /**
     * These ids are dropped, so the ad view's images and privacy icon stay unset, whereas the
     * SDK's renderer fills them.
     */
    fun mainImageId(id: Int) = this
    fun iconImageId(id: Int) = this
    fun titleId(id: Int) = apply { titleId = id }
    fun textId(id: Int) = apply { textId = id }
    fun callToActionId(id: Int) = apply { callToActionId = id }
    fun privacyInformationIconImageId(id: Int) = this
    fun build() = ViewBinder(layoutId, titleId, textId, callToActionId)
  }
}

class MoPubStaticNativeAdRenderer(val viewBinder: ViewBinder)

class NativeAd internal constructor(private val binder: ViewBinder) {
  private var listener: MoPubNativeEventListener? = null

  interface MoPubNativeEventListener {
    fun onImpression(view: View?)
    fun onClick(view: View?)
  }

  fun createAdView(context: Context, parent: ViewGroup?): View =
      LayoutInflater.from(context).inflate(binder.layoutId, parent, false)

  /**
   * The text view is left as inflated.
   */
  fun renderAdView(view: View) {
    view.findViewById<TextView>(binder.titleId)?.text = "Ad"
    view.findViewById<TextView>(binder.callToActionId)?.text = "Open"
  }

  /**
   * Only clicks reach the listener; onImpression is never called, unlike in the SDK, which reports
   * impressions.
   */
  fun prepare(view: View) {
    view.setOnClickListener { listener?.onClick(it) }
  }

  fun setMoPubNativeEventListener(listener: MoPubNativeEventListener) {
    this.listener = listener
  }
}

class MoPubNative(context: Context, private val adUnitId: String, private val listener: MoPubNativeNetworkListener) {
  private var renderer: MoPubStaticNativeAdRenderer? = null

  interface MoPubNativeNetworkListener {
    fun onNativeLoad(ad: NativeAd?)
    fun onNativeFail(errorCode: NativeErrorCode?)
  }

  fun registerAdRenderer(renderer: MoPubStaticNativeAdRenderer) {
    this.renderer = renderer
  }

  fun makeRequest(parameters: RequestParameters) {
    answer {
      val binder = renderer?.viewBinder
      if (adUnitId.isEmpty() || binder == null) listener.onNativeFail(NativeErrorCode.INVALID_REQUEST_URL)
      else listener.onNativeLoad(NativeAd(binder))
    }
  }
}
