/*
 * Supplies the value that SdkInitializer.initSnowSdk passes to SnowSdk. The static initializer
 * fixes it once, when the class loads, based on BuildFlags.debug.
 */
package com.valberex.photomaker.editor.zerosdk;

import com.valberex.photomaker.editor.android.BuildFlags;
import com.valberex.photomaker.editor.android.StateFlags;

public class SdkKeys {
    // SDK key, chosen by build type
    public static final String appKey;

    static {
        StateFlags.enabled = false;
        StateFlags.enabled = false;
        appKey = BuildFlags.debug ? "SNOW_SDK_DEBUG_KEY_PLACEHOLDER" : "SNOW_SDK_RELEASE_KEY_PLACEHOLDER";
    }
}
