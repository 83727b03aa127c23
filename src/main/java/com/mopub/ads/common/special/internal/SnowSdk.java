package com.mopub.ads.common.special.internal;

import android.app.Application;

/**
 * The ad SDK's entry point: keeps the application and its key.
 */
public class SnowSdk {
    public static final SnowSdk Companion = new SnowSdk();
    private Application application;
    private String appKey;

    public SnowSdk getInstance() {
        return Companion;
    }

    public void init(Application application, String appKey) {
        this.application = application;
        this.appKey = appKey;
    }
}
