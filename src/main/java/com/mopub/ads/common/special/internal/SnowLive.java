package com.mopub.ads.common.special.internal;

import android.content.Context;

/**
 * The ad SDK's keep-alive part: keeps its settings; with enabled false it does nothing more.
 */
public class SnowLive {
    public static final SnowLive Companion = new SnowLive();
    private SnowConfig.AliveConfig config;

    public SnowLive getInstance() {
        return Companion;
    }

    public void init(Context context, SnowConfig.AliveConfig config) {
        this.config = config;
    }
}
