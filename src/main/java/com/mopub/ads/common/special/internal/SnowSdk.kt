package com.mopub.ads.common.special.internal

import android.app.Application
import com.mopub.ads.android.pub.adapters.ActivityTracker

/**
 * The ad SDK's entry point: keeps the application and its key, and follows the app's activities.
 */
class SnowSdk private constructor() {
  var application: Application? = null
    private set
  var appKey: String? = null
    private set

  fun init(application: Application, appKey: String) {
    this.application = application
    this.appKey = appKey
    application.registerActivityLifecycleCallbacks(ActivityTracker.instance)
  }

  companion object {
    private val INSTANCE = SnowSdk()

    fun getInstance(): SnowSdk = INSTANCE
  }
}
