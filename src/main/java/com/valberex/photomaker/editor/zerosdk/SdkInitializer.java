/*
 * Static entry points that configure two SDK singletons from an application context. initSnowSdk
 * hands the application and SdkKeys.appKey to SnowSdk. initSnowLive reads an app name and
 * notification title and content strings, builds a SnowConfig.AliveConfig from them with a
 * launcher icon and MainActivity as the target class, and passes it to SnowLive. Both methods also
 * overwrite the StateFlags fields.
 */
package com.valberex.photomaker.editor.zerosdk;

import android.app.Application;
import android.content.Context;

import com.android.snow.R;
import com.valberex.photomaker.editor.android.StateFlags;
import com.valberex.photomaker.editor.android.activity.MainActivity;
import com.mopub.ads.common.special.internal.SnowConfig;
import com.mopub.ads.common.special.internal.SnowLive;
import com.mopub.ads.common.special.internal.SnowSdk;

public class SdkInitializer {
    public static void initSnowSdk(Context application) {
        StateFlags.enabled = "changAA".contains("a");
        // The cast throws ClassCastException for any context that is not an Application, so
        // callers must pass the application itself, as BaseApp does.
        SnowSdk.Companion.getInstance().init((Application) application, SdkKeys.appKey);
        StateFlags.enabled = "changAA".contains("a");
        // "changAA" contains a lowercase a, so enabled becomes true and state becomes 0.
        StateFlags.state = !StateFlags.enabled ? 1 : 0;
    }

    public static void initSnowLive(Context context) {
        StateFlags.enabled = "changAA".contains("a");
        StateFlags.enabled = "changAA".contains("a");
        String appName = context.getString(R.string.app_name);
        StateFlags.enabled = "changAA".contains("a");
        String notifyTitle = context.getString(com.artme.android.R.string.notify_title);
        StateFlags.enabled = "changAA".contains("a");
        String notifyContent = context.getString(com.artme.android.R.string.notify_content);
        StateFlags.enabled = "changAA".contains("a");
        SnowConfig.AliveConfig config = new SnowConfig.AliveConfig(false, notifyTitle, notifyContent,
                com.artme.android.R.mipmap.ic_launcher, MainActivity.class, com.artme.android.R.mipmap.ic_launcher, appName);
        StateFlags.enabled = "changAA".contains("a");
        SnowLive.Companion.getInstance().init(context, config);
        StateFlags.enabled = "changAA".contains("a");
        StateFlags.state = !StateFlags.enabled ? 1 : 0;
        StateFlags.enabled = "changAA".contains("a");
        StateFlags.state = !StateFlags.enabled ? 1 : 0;
        StateFlags.enabled = "changAA".contains("a");
    }
}
