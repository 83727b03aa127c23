/*
 * Gathers the ad loaders' small helpers around one log tag. The event reports only write debug
 * lines, and the boolean flags live in the default shared preferences of the application that
 * SnowSdk holds.
 */
package com.mopub.ads.android.pub.adapters

import android.preference.PreferenceManager
import android.util.Log
import com.mopub.ads.common.special.internal.SnowSdk

/**
 * The ad loaders' helpers: event reports, flags kept in the app's preferences, ad kinds and the
 * debug log.
 */
internal object SnowUtils {
  private const val TAG = "SnowSdk"

  enum class AdType {
    AdmobBanner, AdmobInters, AdmobNative, FacebookBanner, FacebookInters, FacebookNative,
    MoPubBanner, MoPubInters, MopubNative
  }

  object DebugConfig {
    fun log(message: String) {
      Log.d(TAG, message)
    }
  }

  object EventReporter {
    /**
     * Each report is one debug line, e.g. sendEvent("home", "AdMob") logs "home AdMob request".
     */
    fun sendEvent(slotId: String, dspName: String) = DebugConfig.log("$slotId $dspName request")
    fun reportAdLoaded(slotId: String, dspName: String) = DebugConfig.log("$slotId $dspName loaded")
    fun reportAdClicked(slotId: String, dspName: String) = DebugConfig.log("$slotId $dspName clicked")
    fun reportAdClosed(slotId: String, dspName: String) = DebugConfig.log("$slotId $dspName closed")
    fun reportAdError(slotId: String, dspName: String, error: String) = DebugConfig.log("$slotId $dspName error $error")
  }

  /**
   * Null until SnowSdk.init has stored the application; in that case putBoolean writes nothing and
   * getBoolean returns its default.
   */
  private fun preferences() = SnowSdk.getInstance().application?.let { PreferenceManager.getDefaultSharedPreferences(it) }

  fun putBoolean(key: String, value: Boolean) {
    // apply() writes to disk asynchronously, but the in-memory preferences change at once, so a
    // getBoolean right after sees the new value.
    preferences()?.edit()?.putBoolean(key, value)?.apply()
  }

  fun getBoolean(key: String, defaultValue: Boolean): Boolean = preferences()?.getBoolean(key, defaultValue) ?: defaultValue
}
