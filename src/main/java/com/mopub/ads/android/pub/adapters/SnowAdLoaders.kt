/*
 * Loads banner, interstitial and native ads from the AdMob, Facebook and MoPub SDKs and hands each
 * result to the caller as a MoPubAdBean wrapper through one callback interface. Each loader is
 * built with a context, a unit or placement id, a slot id and an AdLoadListener. Its
 * loadAd(dspName) sends a request event and sets a boolean flag through SnowUtils, then installs
 * an SDK listener and starts the request. SDK callbacks report loaded, clicked, closed and error
 * events to SnowUtils.EventReporter and pass them on to the listener. The flag keys are fixed per
 * format and network, so loaders of the same kind share one flag, and each SDK error callback acts
 * only while that flag is true and then clears it.
 */
package com.mopub.ads.android.pub.adapters

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.android.snow.R
import com.facebook.ads.Ad
import com.facebook.ads.AdChoicesView
import com.facebook.ads.AdError
import com.facebook.ads.AdListener
import com.facebook.ads.AdSize
import com.facebook.ads.InterstitialAdListener
import com.facebook.ads.MediaView
import com.facebook.ads.NativeAd
import com.facebook.ads.NativeAdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.formats.NativeAdOptions
import com.google.android.gms.ads.formats.UnifiedNativeAd
import com.google.android.gms.ads.formats.UnifiedNativeAdView
import com.mopub.ads.common.special.internal.MoPubAdBean
import com.mopub.mobileads.MoPubErrorCode
import com.mopub.mobileads.MoPubInterstitial
import com.mopub.mobileads.MoPubView
import com.mopub.nativeads.MoPubNative
import com.mopub.nativeads.MoPubStaticNativeAdRenderer
import com.mopub.nativeads.NativeErrorCode
import com.mopub.nativeads.RequestParameters
import com.mopub.nativeads.ViewBinder
import java.util.EnumSet

/**
 * Namespace for the nine loaders; it holds no state of its own, and per-load state lives in each
 * loader instance and in the SnowUtils flags.
 */
internal object SnowAdLoaders {

  /**
   * Callback set shared by every loader; T is the MoPubAdBean wrapper type for the ad format.
   */
  interface AdLoadListener<T> {
    fun onAdLoaded(ad: T?)
    /**
     * errorCode is free text. AdMob and MoPub native pass the code as text, Facebook passes the
     * error message or an empty string, and MoPub banner and interstitial pass the error code's
     * text. adType is the name of a SnowUtils.AdType entry.
     */
    fun onAdError(errorCode: String, slotId: String, adType: String)
    /**
     * Fired for AdMob onAdLeftApplication and for the click callbacks of the Facebook and MoPub
     * SDKs.
     */
    fun onAdClick()

    /**
     * just for inters ad
     */
    fun onAdClose()
  }

  /**
   * Loads a standard AdMob banner into one AdView owned by this loader.
   */
  class AdMobBannerLoader(context: Context, private val adUnitId: String?, val slotId: String,
      val listener: AdLoadListener<MoPubAdBean.BaseBannerAd>) {
    /**
     * Created once per loader, so every bean returned for it wraps this same view.
     */
    private val adView: com.google.android.gms.ads.AdView = com.google.android.gms.ads.AdView(context)

    /**
     * Builds a new wrapper on each call, but all of them share adView.
     */
    private fun createBannerAd(): MoPubAdBean.BaseBannerAd? {
      return MoPubAdBean.AdMobBannerAd(adView, slotId)
    }

    /**
     * Each call replaces the listener on the same adView and starts a fresh request.
     */
    fun loadAd(dspName: String) {

      SnowUtils.EventReporter.sendEvent(slotId, dspName)
      // Arms the error path so that the first failure of this load is reported.
      SnowUtils.putBoolean("snow_banner_admob_load", true)

      // Size and unit id are set before loadAd because the request uses them.
      adView.adSize = com.google.android.gms.ads.AdSize.BANNER
      adView.adUnitId = adUnitId
      adView.adListener = object : com.google.android.gms.ads.AdListener() {

        // Reports only while the flag is set and then clears it, so repeated failures give one
        // error until the next loadAd. Example: errorCode 3 goes to the reporter as "errorCode-3"
        // and to the listener as "3".
        override fun onAdFailedToLoad(errorCode: Int) {
          super.onAdFailedToLoad(errorCode)
          if (SnowUtils.getBoolean("snow_banner_admob_load", false)) {
            SnowUtils.EventReporter.reportAdError(slotId, dspName, "errorCode-$errorCode")
            listener.onAdError("$errorCode", slotId, SnowUtils.AdType.AdmobBanner.name)
            SnowUtils.putBoolean("snow_banner_admob_load", false)
          }
        }

        // The flag is left set here, so a failure after a successful load is still reported once.
        override fun onAdLoaded() {
          super.onAdLoaded()
          SnowUtils.EventReporter.reportAdLoaded(slotId, dspName)
          listener.onAdLoaded(createBannerAd())
        }

        // Leaving the app is the only click signal taken from this SDK listener.
        override fun onAdLeftApplication() {
          super.onAdLeftApplication()
          SnowUtils.EventReporter.reportAdClicked(slotId, dspName)
          listener.onAdClick()
        }
      }

      // Default request with no extra targeting.
      val request = AdRequest.Builder().build()
      adView.loadAd(request)

    }
  }

  /**
   * Same flow as the banner loader, for an AdMob interstitial created at construction.
   */
  class AdMobInterstitialLoader(context: Context, private val adUnitId: String?, val slotId: String,
      val listener: AdLoadListener<MoPubAdBean.BaseInterstitialAd>) {
    private val interstitialAd: com.google.android.gms.ads.InterstitialAd = com.google.android.gms.ads.InterstitialAd(context)

    /**
     * Wraps the shared interstitialAd each time it is called.
     */
    fun createInterstitialAd(): MoPubAdBean.BaseInterstitialAd? {
      return MoPubAdBean.AdMobInterstitialAd(interstitialAd, slotId)
    }

    fun loadAd(dspName: String) {

      SnowUtils.EventReporter.sendEvent(slotId, dspName)
      SnowUtils.putBoolean("snow_inters_admob_load", true)

      // The listener is installed before the unit id and the load, so no callback from this
      // request is missed.
      interstitialAd.adListener = object : com.google.android.gms.ads.AdListener() {
        override fun onAdLeftApplication() {
          super.onAdLeftApplication()
          SnowUtils.EventReporter.reportAdClicked(slotId, dspName)
          listener.onAdClick()
        }

        override fun onAdFailedToLoad(errorCode: Int) {
          super.onAdFailedToLoad(errorCode)
          if (SnowUtils.getBoolean("snow_inters_admob_load", false)) {
            // The reporter gets "errorCode = 3" for code 3, while the listener gets just "3".
            SnowUtils.EventReporter.reportAdError(slotId, dspName, "errorCode = $errorCode")
            listener.onAdError("$errorCode", slotId, SnowUtils.AdType.AdmobInters.name)
            SnowUtils.putBoolean("snow_inters_admob_load", false)
          }
        }

        override fun onAdLoaded() {
          super.onAdLoaded()
          SnowUtils.EventReporter.reportAdLoaded(slotId, dspName)
          listener.onAdLoaded(createInterstitialAd())
        }

        // Closing is reported both to the reporter and to onAdClose, which the interface keeps for
        // interstitials.
        override fun onAdClosed() {
          super.onAdClosed()
          SnowUtils.EventReporter.reportAdClosed(slotId, dspName)
          listener.onAdClose()
        }
      }

      // A null unit id is passed as an empty string.
      interstitialAd.adUnitId = adUnitId ?: ""
      interstitialAd.loadAd(AdRequest.Builder().build())

    }
  }

  /**
   * Loads an AdMob unified native ad, inflates layoutId and binds the ad's assets to the views
   * named by viewBuilder inside nativeAdView.
   */
  class AdMobNativeLoader(private val context: Context, private val adUnitId: String?, private val layoutId: Int,
      private val viewBuilder: NativeViewBuilder, val slotId: String, val listener: AdLoadListener<MoPubAdBean.BaseNativeAd>) {
    /**
     * Outer container registered with the SDK; the inflated layout is placed inside it.
     */
    val nativeAdView = UnifiedNativeAdView(context)
    /**
     * Kept so the load callback can ask whether the loader is still busy.
     */
    private var adLoader: AdLoader? = null
    /**
     * Set on each successful load and read by bindAdView; while it is null, binding does nothing.
     */
    private var unifiedNativeAd: UnifiedNativeAd? = null

    /**
     * Inflating against nativeAdView without attaching gives the root view layout params, which
     * bindAdView reads for width and height.
     */
    private fun createNativeAdBean(): MoPubAdBean.BaseNativeAd? {
      val view = LayoutInflater.from(context).inflate(layoutId, nativeAdView, false)
      bindAdView(view)
      return MoPubAdBean.AdMobNativeAd(nativeAdView, slotId)
    }

    /**
     * Each lookup that finds no view yields null and is skipped by the safe calls. Any exception
     * is logged, and the bean is still returned with whatever binding was done.
     */
    private fun bindAdView(view: View) {
      try {
        unifiedNativeAd?.let { nativeAd ->

          val iconView: ImageView? = view.findViewById(viewBuilder.iconImageId)
          // The icon drawable may be null, which leaves the image empty.
          iconView?.setImageDrawable(nativeAd.icon?.drawable)
          nativeAdView.iconView = iconView

          val titleView: TextView? = view.findViewById(viewBuilder.titleId)
          titleView?.text = nativeAd.advertiser
          nativeAdView.headlineView = titleView

          val textView: TextView? = view.findViewById(viewBuilder.textId)
          textView?.text = nativeAd.body
          nativeAdView.bodyView = textView

          val callToActionView: TextView? = view.findViewById(viewBuilder.callToActionId)
          callToActionView?.text = nativeAd.callToAction
          nativeAdView.callToActionView = view

          // The container's children are replaced by one ImageView showing the first image. An
          // empty image list throws here, and the catch below logs it, so the layout is never
          // added to nativeAdView.
          val mediaContainerView: RelativeLayout? = view.findViewById(viewBuilder.mainImageId)
          if (mediaContainerView != null) {
            mediaContainerView.removeAllViews()
            val mediaView = ImageView(context)
            mediaView.setImageDrawable(nativeAd.images[0]?.drawable)
            mediaView.scaleType = ImageView.ScaleType.FIT_XY
            mediaContainerView.addView(mediaView, RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT))
          }
          // add view origin size
          nativeAdView.removeAllViews()
          // Clearing first makes a repeated bind replace the layout instead of stacking it, and
          // the inflated root keeps its own width and height.
          nativeAdView.addView(view, ViewGroup.LayoutParams(view.layoutParams.width, view.layoutParams.height))
        }
      } catch (e: Exception) {
        SnowUtils.DebugConfig.log("AdMob build ad view error $e,ad = $unifiedNativeAd")
      }
    }

    /**
     * Builds a new AdLoader on every call, which replaces the previous one in adLoader.
     */
    fun loadAd(dspName: String) {

      SnowUtils.EventReporter.sendEvent(slotId, dspName)
      SnowUtils.putBoolean("snow_native_admob_load", true)

      adLoader = AdLoader.Builder(context, adUnitId ?: "")
          .forUnifiedNativeAd(object : UnifiedNativeAd.OnUnifiedNativeAdLoadedListener {
            override fun onUnifiedNativeAdLoaded(ad: UnifiedNativeAd) {
              // The ad is used only when adLoader reports no request in progress. The ad is stored
              // and attached to nativeAdView before the bean is built, because binding reads it.
              if (!adLoader!!.isLoading) {
                unifiedNativeAd = ad
                nativeAdView.setNativeAd(ad)
                SnowUtils.EventReporter.reportAdLoaded(slotId, dspName)
                listener.onAdLoaded(createNativeAdBean())
              }
            }
          })
          .withAdListener(object : com.google.android.gms.ads.AdListener() {
            override fun onAdLeftApplication() {
              super.onAdLeftApplication()
              SnowUtils.EventReporter.reportAdClicked(slotId, dspName)
              listener.onAdClick()
            }

            // Same one-shot reporting as the other AdMob loaders, keyed by the native flag.
            override fun onAdFailedToLoad(errorCode: Int) {
              super.onAdFailedToLoad(errorCode)
              if (SnowUtils.getBoolean("snow_native_admob_load", false)) {
                SnowUtils.EventReporter.reportAdError(slotId, dspName, "errorCode-$errorCode")
                listener.onAdError("$errorCode", slotId, SnowUtils.AdType.AdmobNative.name)
                SnowUtils.putBoolean("snow_native_admob_load", false)
              }
            }
          })
          .withNativeAdOptions(NativeAdOptions.Builder().build())
          .build()
      // adLoader was assigned just above, so the non-null assertion holds here.
      adLoader!!.loadAd(AdRequest.Builder().build())

    }
  }

  /**
   * Loads a Facebook banner that is 50 high into one view created at construction.
   */
  class FacebookBannerLoader(context: Context, placementId: String?, val slotId: String,
      val listener: AdLoadListener<MoPubAdBean.BaseBannerAd>) {
    private val adView = com.facebook.ads.AdView(context, placementId, AdSize.BANNER_HEIGHT_50)

    fun createBannerAd(): MoPubAdBean.BaseBannerAd? {
      return MoPubAdBean.FacebookBannerAd(adView, slotId)
    }

    fun loadAd(dspName: String) {

      SnowUtils.EventReporter.sendEvent(slotId, dspName)
      SnowUtils.putBoolean("snow_banner_fb_load", true)

      adView.setAdListener(object : AdListener {
        // Impressions are not reported.
        override fun onLoggingImpression(p0: Ad?) {}

        override fun onAdClicked(ad: Ad?) {
          SnowUtils.EventReporter.reportAdClicked(slotId, dspName)
          listener.onAdClick()
        }

        // A null error or message becomes an empty string, so the listener always gets a non-null
        // code.
        override fun onError(ad: Ad?, adError: AdError?) {
          if (SnowUtils.getBoolean("snow_banner_fb_load", false)) {
            val fbError = adError?.errorMessage ?: ""
            SnowUtils.EventReporter.reportAdError(slotId, dspName, fbError)
            listener.onAdError(fbError, slotId, SnowUtils.AdType.FacebookBanner.name)
            SnowUtils.putBoolean("snow_banner_fb_load", false)
          }
        }

        override fun onAdLoaded(ad: Ad?) {
          SnowUtils.EventReporter.reportAdLoaded(slotId, dspName)
          listener.onAdLoaded(createBannerAd())
        }
      })

      adView.loadAd()
    }
  }

  /**
   * Loads a Facebook interstitial created once at construction; the flag is set before the request
   * event here, unlike the other loaders.
   */
  class FacebookInterstitialLoader(context: Context, placementId: String?, val slotId: String,
      val listener: AdLoadListener<MoPubAdBean.BaseInterstitialAd>) {
    private val interstitialAd = com.facebook.ads.InterstitialAd(context, placementId)

    fun createInterstitialAd(): MoPubAdBean.BaseInterstitialAd? {
      return MoPubAdBean.FacebookInterstitialAd(interstitialAd, slotId)
    }

    fun loadAd(dspName: String) {

      SnowUtils.putBoolean("snow_inters_fb_load", true)
      SnowUtils.EventReporter.sendEvent(slotId, dspName)

      interstitialAd.setAdListener(object : InterstitialAdListener {

        // Display and impression are not reported; only click, dismiss, error and load are.
        override fun onInterstitialDisplayed(p0: Ad?) {}

        override fun onLoggingImpression(p0: Ad?) {}

        override fun onAdClicked(p0: Ad?) {
          SnowUtils.EventReporter.reportAdClicked(slotId, dspName)
          listener.onAdClick()
        }

        // Dismissal maps to the closed report and onAdClose.
        override fun onInterstitialDismissed(p0: Ad?) {
          SnowUtils.EventReporter.reportAdClosed(slotId, dspName)
          listener.onAdClose()
        }

        override fun onError(p0: Ad?, adError: AdError?) {
          if (SnowUtils.getBoolean("snow_inters_fb_load", false)) {
            val fbError = adError?.errorMessage ?: ""
            SnowUtils.EventReporter.reportAdError(slotId, dspName, fbError)
            listener.onAdError(fbError, slotId, SnowUtils.AdType.FacebookInters.name)
            SnowUtils.putBoolean("snow_inters_fb_load", false)
          }
        }

        override fun onAdLoaded(p0: Ad?) {
          SnowUtils.EventReporter.reportAdLoaded(slotId, dspName)
          listener.onAdLoaded(createInterstitialAd())
        }
      })
      interstitialAd.loadAd()

    }
  }

  /**
   * Loads a Facebook native ad, inflates layoutId on each success and binds text, privacy icon and
   * media into it.
   */
  class FacebookNativeLoader(val context: Context, placementId: String?, private val layoutId: Int,
      private val viewBuilder: NativeViewBuilder, val slotId: String,
      val listener: AdLoadListener<MoPubAdBean.BaseNativeAd>) {
    /**
     * One NativeAd per loader, with an empty placement id when none is given.
     */
    val nativeAd = NativeAd(context, placementId ?: "")

    fun getNativeAdBean(): MoPubAdBean.BaseNativeAd? {
      // Inflated with no parent, so the root has no layout params from the XML.
      val view = LayoutInflater.from(context).inflate(layoutId, null)
      bindAdView(view)
      return MoPubAdBean.FacebookNativeAd(view, nativeAd, slotId)
    }

    /**
     * Any view that viewBuilder does not name is null and skipped. Exceptions, such as a privacy
     * icon with no parent, are logged, and the bean is still returned.
     */
    private fun bindAdView(view: View) {
      try {
        val iconView: ImageView? = view.findViewById(viewBuilder.iconImageId)
        val titleView: TextView? = view.findViewById(viewBuilder.titleId)
        titleView?.text = nativeAd.advertiserName

        val textView: TextView? = view.findViewById(viewBuilder.textId)
        textView?.text = nativeAd.adBodyText

        val callToActionView: TextView? = view.findViewById(viewBuilder.callToActionId)
        callToActionView?.text = nativeAd.adCallToAction

        val adChoicesView: ImageView? = view.findViewById(viewBuilder.privacyInformationIconImageId)

        // Built even when the layout has no privacy icon, in which case it is never shown.
        val adChoicesPlaceHolder = AdChoicesView(context, nativeAd, true)

        // Replaces the placeholder icon with the AdChoices view in the same parent and with the
        // same layout params; addView appends it, so the child order changes.
        if (adChoicesView != null) {
          val parent = adChoicesView.parent as ViewGroup
          val layoutParams = adChoicesView.layoutParams
          parent.removeView(adChoicesView)
          adChoicesPlaceHolder.layoutParams = layoutParams
          parent.addView(adChoicesPlaceHolder)
        }

        // Opens the AdChoices link in a new task because context need not be an Activity, and
        // keeps it out of recents.
        adChoicesPlaceHolder.setOnClickListener { v ->
          val browserIntent = Intent()
          browserIntent.action = Intent.ACTION_VIEW
          browserIntent.data = Uri.parse(nativeAd.adChoicesLinkUrl)
          browserIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS
          context.startActivity(browserIntent)
        }

        // A MediaView is added only when the layout has a media container; the container's
        // existing children are kept.
        val mediaContainerView: RelativeLayout? = view.findViewById(viewBuilder.mainImageId)
        var mediaView: MediaView? = null
        if (mediaContainerView != null) {
          mediaView = MediaView(context)
          mediaView.gravity = RelativeLayout.CENTER_IN_PARENT
          mediaView.layoutParams = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT)
          mediaContainerView.addView(mediaView, RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT))
        }

        // Nulls for views that are missing are added as they are.
        val clickableViews = ArrayList<View?>()
        clickableViews.add(iconView)
        clickableViews.add(titleView)
        clickableViews.add(textView)
        clickableViews.add(callToActionView)
        clickableViews.add(mediaContainerView)
        // Click and impression registration happen only when a MediaView was created, so a layout
        // without a media container gets text but no registration.
        if (mediaView != null) {
          nativeAd.registerViewForInteraction(view, mediaView, iconView, clickableViews)
        }

      } catch (e: Exception) {
        SnowUtils.DebugConfig.log("build Fb native view error $e")
      }
    }

    fun loadAd(dspName: String) {

      SnowUtils.EventReporter.sendEvent(slotId, dspName)
      SnowUtils.putBoolean("snow_native_fb_load", true)

      nativeAd.setAdListener(object : NativeAdListener {
        override fun onMediaDownloaded(p0: Ad?) {}

        override fun onLoggingImpression(p0: Ad?) {}

        override fun onAdClicked(ad: Ad?) {
          SnowUtils.EventReporter.reportAdClicked(slotId, dspName)
          listener.onAdClick()
        }

        // A null adError reports nothing and leaves the flag set, so a later error can still be
        // reported.
        override fun onError(ad: Ad?, adError: AdError?) {
          if (SnowUtils.getBoolean("snow_native_fb_load", false)) {
            adError?.let {
              val fbError = adError.errorMessage
              SnowUtils.EventReporter.reportAdError(slotId, dspName, fbError)
              listener.onAdError(fbError, slotId, SnowUtils.AdType.FacebookNative.name)
              SnowUtils.putBoolean("snow_native_fb_load", false)
            }
          }
        }

        override fun onAdLoaded(ad: Ad?) {
          // Ignores callbacks for any other ad object. Earlier view registration is dropped before
          // the fresh layout is bound.
          if (nativeAd != ad) return
          nativeAd.unregisterView()
          SnowUtils.EventReporter.reportAdLoaded(slotId, dspName)
          listener.onAdLoaded(getNativeAdBean())
        }
      })
      nativeAd.loadAd()

    }
  }

  /**
   * Loads a MoPub banner into one MoPubView created at construction.
   */
  class MoPubBannerLoader(context: Context, private val adUnitId: String?, val slotId: String,
      val listener: AdLoadListener<MoPubAdBean.BaseBannerAd>) {
    private val mopubView: MoPubView = MoPubView(context)

    fun createBannerAd(): MoPubAdBean.BaseBannerAd? {
      return MoPubAdBean.MoPubBannerAd(mopubView, slotId)
    }

    fun loadAd(dspName: String) {

      SnowUtils.EventReporter.sendEvent(slotId, dspName)
      SnowUtils.putBoolean("snow_banner_mopub_load", true)

      mopubView.setBannerAdListener(object : MoPubView.BannerAdListener {
        override fun onBannerExpanded(p0: MoPubView?) {}

        override fun onBannerCollapsed(p0: MoPubView?) {}

        override fun onBannerLoaded(p0: MoPubView?) {
          SnowUtils.EventReporter.reportAdLoaded(slotId, dspName)
          listener.onAdLoaded(createBannerAd())
        }

        override fun onBannerFailed(p0: MoPubView?, moPubErrorCode: MoPubErrorCode?) {
          if (SnowUtils.getBoolean("snow_banner_mopub_load", false)) {
            // A null error code becomes an empty string.
            val mopubError = moPubErrorCode?.toString() ?: ""
            SnowUtils.EventReporter.reportAdError(slotId, dspName, mopubError)
            listener.onAdError(mopubError, slotId, SnowUtils.AdType.MoPubBanner.name)
            SnowUtils.putBoolean("snow_banner_mopub_load", false)
          }
        }

        override fun onBannerClicked(p0: MoPubView?) {
          SnowUtils.EventReporter.reportAdClicked(slotId, dspName)
          listener.onAdClick()
        }
      })
      // The unit id is set after the listener and before loading, so each loadAd can apply a new
      // value.
      mopubView.adUnitId = adUnitId
      mopubView.loadAd()
    }
  }

  /**
   * Loads a MoPub interstitial, which needs an Activity, so it is created in loadAd and not at
   * construction.
   */
  class MoPubInterstitialLoader(private val context: Context, private val adUnitId: String?, val slotId: String,
      val listener: AdLoadListener<MoPubAdBean.BaseInterstitialAd>) {
    /**
     * Stays null until a load finds an activity, so calling createInterstitialAd earlier wraps
     * null.
     */
    private var mopubInterstitial: MoPubInterstitial? = null

    fun createInterstitialAd(): MoPubAdBean.BaseInterstitialAd? {
      return MoPubAdBean.MoPubInterstitialAd(mopubInterstitial, slotId)
    }

    fun loadAd(dspName: String) {

      SnowUtils.EventReporter.sendEvent(slotId, dspName)
      SnowUtils.putBoolean("snow_inters_mopub_load", true)

      // Takes the activity in the foreground at the moment loadAd is called.
      val activity = ActivityTracker.instance.currentActivity
      // With no activity the error is reported at once and the flag stays set, so a later SDK
      // failure can still be reported.
      if (activity == null) {
        SnowUtils.EventReporter.reportAdError(slotId, dspName, "MoPub no activity")
        listener.onAdError("MoPub no activity", slotId, SnowUtils.AdType.MoPubInters.name)
        return
      }
      // A new interstitial is created on each load and replaces the stored one.
      val moPubInterstitial = MoPubInterstitial(activity, adUnitId ?: "")
      this@MoPubInterstitialLoader.mopubInterstitial = moPubInterstitial
      moPubInterstitial.setInterstitialAdListener(object : MoPubInterstitial.InterstitialAdListener {
        override fun onInterstitialShown(interstitial: MoPubInterstitial?) {}

        override fun onInterstitialLoaded(interstitial: MoPubInterstitial?) {
          // A load is passed on only when the interstitial says it is ready to show.
          if (interstitial?.isReady == true) {
            SnowUtils.EventReporter.reportAdLoaded(slotId, dspName)
            listener.onAdLoaded(createInterstitialAd())
          }
        }

        override fun onInterstitialFailed(interstitial: MoPubInterstitial?, errorCode: MoPubErrorCode?) {
          if (SnowUtils.getBoolean("snow_inters_mopub_load", false)) {
            // The code is embedded in the message; a null code appears as "null".
            val mopubError = "MoPub moPubInterstitial error $errorCode"
            SnowUtils.EventReporter.reportAdError(slotId, dspName, mopubError)
            listener.onAdError(mopubError, slotId, SnowUtils.AdType.MoPubInters.name)
            SnowUtils.putBoolean("snow_inters_mopub_load", false)
          }
        }

        override fun onInterstitialDismissed(interstitial: MoPubInterstitial?) {
          SnowUtils.EventReporter.reportAdClosed(slotId, dspName)
          listener.onAdClose()
        }

        override fun onInterstitialClicked(interstitial: MoPubInterstitial?) {
          SnowUtils.EventReporter.reportAdClicked(slotId, dspName)
          listener.onAdClick()
        }
      })
      mopubInterstitial?.load()
    }
  }

  /**
   * Loads a MoPub static native ad, renders it through a renderer built from viewBuilder ids, and
   * wraps the rendered view.
   */
  class MoPubNativeLoader(private val context: Context, private val adUnitId: String, private val layoutId: Int,
      private val viewBuilder: NativeViewBuilder, val slotId: String,
      val listener: AdLoadListener<MoPubAdBean.BaseNativeAd>) {
    /**
     * Readable from outside but assigned only by loadAd.
     */
    var mopubNative: MoPubNative? = null
      private set
    private var nativeAd: com.mopub.nativeads.NativeAd? = null

    /**
     * Creates and renders a new view from the last loaded ad. prepare registers it for the SDK's
     * tracking, and a click listener is attached for this dspName. With no ad loaded it logs and
     * returns null.
     */
    fun createNativeAdBean(dspName: String): MoPubAdBean.BaseNativeAd? {
      val ad = nativeAd
      if (ad != null) {
        // No parent is given, so the view is built detached.
        @SuppressLint("InflateParams") val adView = ad.createAdView(context,
            null)
        ad.renderAdView(adView)
        ad.prepare(adView)
        // The media image is made visible after rendering, whatever visibility the layout gave it.
        val imageView = adView.findViewById<ImageView>(R.id.mopub_native_ad_media_image)
        if (imageView != null) {
          imageView.visibility = View.VISIBLE
        }

        ad.setMoPubNativeEventListener(object : com.mopub.nativeads.NativeAd.MoPubNativeEventListener {
          override fun onImpression(p0: View?) {}

          override fun onClick(p0: View?) {
            SnowUtils.EventReporter.reportAdClicked(slotId, dspName)
            listener.onAdClick()
          }
        })
        return MoPubAdBean.MoPubNativeAd(adView, slotId)
      }
      SnowUtils.DebugConfig.log("MoPub Native getAd = null")
      return null
    }

    /**
     * Each call creates a new MoPubNative, registers a renderer and makes a request.
     */
    fun loadAd(dspName: String) {

      SnowUtils.EventReporter.sendEvent(slotId, dspName)
      SnowUtils.putBoolean("snow_native_mopub_load", true)

      mopubNative = MoPubNative(context, adUnitId, object : MoPubNative.MoPubNativeNetworkListener {
        override fun onNativeLoad(ad: com.mopub.nativeads.NativeAd?) {
          // A null ad, or a bean that fails to build, is dropped without any report.
          if (ad != null) {
            nativeAd = ad
            val nativeAdBean = createNativeAdBean(dspName)
            if (nativeAdBean != null) {
              SnowUtils.EventReporter.reportAdLoaded(slotId, dspName)
              listener.onAdLoaded(nativeAdBean)
            }
          }
        }

        override fun onNativeFail(errorCode: NativeErrorCode?) {
          if (SnowUtils.getBoolean("snow_native_mopub_load", false)) {
            SnowUtils.EventReporter.reportAdError(slotId, dspName, "errorCode-$errorCode")
            listener.onAdError("$errorCode", slotId, SnowUtils.AdType.MopubNative.name)
            SnowUtils.putBoolean("snow_native_mopub_load", false)
          }
        }
      })


      // configure mopub native view binder
      val builder = ViewBinder.Builder(layoutId)
      // A negative id means the slot is absent, so it is left out of the binder. When it is
      // present, the main image binds to the fixed mopub_native_ad_media_image id, the same id
      // createNativeAdBean makes visible.
      if (viewBuilder.mainImageId >= 0) {
        builder.mainImageId(R.id.mopub_native_ad_media_image)
      }

      if (viewBuilder.iconImageId >= 0) {
        builder.iconImageId(viewBuilder.iconImageId)
      }

      if (viewBuilder.titleId >= 0) {
        builder.titleId(viewBuilder.titleId)
      }

      if (viewBuilder.textId >= 0) {
        builder.textId(viewBuilder.textId)
      }

      if (viewBuilder.callToActionId >= 0) {
        builder.callToActionId(viewBuilder.callToActionId)
      }

      if (viewBuilder.privacyInformationIconImageId >= 0) {
        builder.privacyInformationIconImageId(viewBuilder.privacyInformationIconImageId)
      }

      // The renderer is registered before makeRequest so that loaded ads can be rendered with
      // layoutId.
      val nativeAdRenderer = MoPubStaticNativeAdRenderer(builder.build())


      mopubNative?.registerAdRenderer(nativeAdRenderer)

      // Asks for the title, text, call-to-action, main image and icon, which match the slots the
      // binder can fill.
      val desiredAssets = EnumSet.of(RequestParameters.NativeAdAsset.TITLE,
          RequestParameters.NativeAdAsset.TEXT,
          RequestParameters.NativeAdAsset.CALL_TO_ACTION_TEXT,
          RequestParameters.NativeAdAsset.MAIN_IMAGE,
          RequestParameters.NativeAdAsset.ICON_IMAGE)
      val adRequestParameter = RequestParameters.Builder().desiredAssets(desiredAssets).build()
      mopubNative?.makeRequest(adRequestParameter)

    }
  }
}
