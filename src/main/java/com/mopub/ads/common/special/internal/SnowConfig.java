package com.mopub.ads.common.special.internal;

/**
 * Settings handed to the ad SDK.
 */
public class SnowConfig {
    /**
     * The keep-alive notification: whether it is on, its title and text, icons, the activity it
     * opens and the app's name.
     */
    public static class AliveConfig {
        public final boolean enabled;
        public final String title;
        public final String content;
        public final int smallIcon;
        public final Class<?> targetActivity;
        public final int largeIcon;
        public final String appName;

        public AliveConfig(boolean enabled, String title, String content, int smallIcon,
                           Class<?> targetActivity, int largeIcon, String appName) {
            this.enabled = enabled;
            this.title = title;
            this.content = content;
            this.smallIcon = smallIcon;
            this.targetActivity = targetActivity;
            this.largeIcon = largeIcon;
            this.appName = appName;
        }
    }
}
