/*
 * Application base class that starts two SDK entry points while the process starts up.
 * attachBaseContext runs before onCreate, so SdkInitializer.initSnowLive is called with this
 * application first and initSnowSdk second. Around both calls the class writes fixed values into
 * the static StateFlags fields: mode 2, enabled true, state 2 and index 0.
 */
package com.valberex.photomaker.editor.zerosdk;

import android.content.Context;
import android.support.multidex.MultiDexApplication;

import com.valberex.photomaker.editor.android.StateFlags;

public abstract class BaseApp extends MultiDexApplication {
    @Override
    public void onCreate() {
        super.onCreate();
        StateFlags.mode = 2;
        StateFlags.mode = 2;
        StateFlags.enabled = true;
        // initSnowSdk casts its argument to Application, so passing this application object
        // satisfies that cast.
        SdkInitializer.initSnowSdk(this);
        StateFlags.mode = 2;
        StateFlags.enabled = true;
        // "a".indexOf("a") evaluates to 0, so index is always set to 0 here.
        StateFlags.index = "a".indexOf("a");
        StateFlags.mode = 2;
        StateFlags.enabled = true;
        StateFlags.mode = 2;
        StateFlags.enabled = true;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        StateFlags.mode = 2;
        StateFlags.enabled = true;
        StateFlags.index = "a".indexOf("a");
        StateFlags.enabled = true;
        StateFlags.mode = 2;
        StateFlags.index = "a".indexOf("a");
        StateFlags.enabled = true;
        SdkInitializer.initSnowLive(this);
        StateFlags.mode = 2;
        StateFlags.enabled = true;
        StateFlags.index = "a".indexOf("a");
        StateFlags.mode = 2;
        StateFlags.enabled = true;
        StateFlags.enabled = true;
        StateFlags.state = 2;
        StateFlags.index = "a".indexOf("a");
        StateFlags.enabled = true;
        StateFlags.index = "a".indexOf("a");
        StateFlags.enabled = true;
    }
}
