/*
 * Holds a set of public static fields with no methods; GalleryApplication and ScalerFactory write
 * them directly, on both the main thread and a background thread. The initial values below last
 * only until the first write; for example, GalleryApplication's onCreate sets counter to 0 and
 * level to 6.
 */
package com.valberex.photomaker.editor.android;

public class StateFlags {
    public static int mode;

    public static boolean ready;

    public static boolean enabled;

    public static boolean dirty;

    public static int level = 2;

    public static int code = 9;

    public static int counter = 97;

    /**
     * Same value that onCreate later assigns from "b".charAt(0).
     */
    public static char separator = 'b';

    public static String label = "stringCC";

    public static boolean active;

    public static boolean busy;

    public static boolean checked;

    public static boolean pending;

    public static boolean primaryFlag;

    public static boolean secondaryFlag;

    public static boolean tertiaryFlag;

    public static boolean modeLocked;

    public static boolean stepLocked;

    public static int index;

    public static int markerIndex;

    public static int offset;

    public static int count;

    public static int presetValue;

    public static int primaryInverted;

    public static int secondaryInverted;

    public static int stage;

    public static int state;

    public static int step;

    public static int value;

    public static char marker;
}
