package com.mopub.ads.common.special.internal

import android.content.Context

/**
 * The ad SDK's keep-alive part: keeps its settings; the app turns it off (enabled false).
 */
class SnowLive private constructor() {
  var config: SnowConfig.AliveConfig? = null
    private set

  fun init(context: Context, config: SnowConfig.AliveConfig) {
    this.config = config
  }

  companion object {
    private val INSTANCE = SnowLive()

    fun getInstance(): SnowLive = INSTANCE
  }
}
