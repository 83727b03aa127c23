package com.valberex.photomaker.editor.android;

/**
 * Build-type switches read by the app (SdkKeys chooses its SDK key by this).
 */
public class BuildFlags {
    public static final boolean debug = false;
}
