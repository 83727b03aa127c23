package com.valberex.photomaker.editor.android;

/**
 * Shared static fields, written from the main thread and the background probe thread.
 */
public class StateFlags {
    public static int mode;

    public static boolean ready;

    public static boolean enabled;

    public static boolean dirty;

    public static int level = 2;

    public static int code = 9;

    public static int counter = 97;

    public static char separator = 'b';

    public static String label = "stringCC";
}
