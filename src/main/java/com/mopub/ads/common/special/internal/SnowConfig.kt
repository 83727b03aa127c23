package com.mopub.ads.common.special.internal

/**
 * Settings handed to the ad SDK.
 */
class SnowConfig {
  /**
   * The keep-alive notification: whether it is on, its title and text, its icons, the activity it
   * opens and the app's name.
   */
  class AliveConfig(val enabled: Boolean, val title: String, val content: String, val smallIcon: Int,
      val targetActivity: Class<*>, val largeIcon: Int, val appName: String)
}
