/*
 * Sets up process-wide state when the Android application starts and gives static access to it.
 * onCreate stores the application instance for getApplication, then hands one OpenGL capability
 * probe to a fixed thread pool, so the probe runs off the main thread and may finish after
 * onCreate returns. postRunOnUiThread sends work to a Handler bound to the main looper, so callers
 * on any thread can reach the UI thread. Between these steps are writes to the shared static
 * fields of StateFlags, made from both the main thread and the probe thread without locking.
 */
package com.valberex.photomaker.editor.android;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.valberex.photomaker.editor.android.filter.gl.GlFilter;
import com.valberex.photomaker.editor.android.filter.image.FilterImageRenderer;
import com.valberex.photomaker.editor.zerosdk.BaseApp;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class GalleryApplication extends BaseApp {
    /**
     * Null until onCreate assigns it; getApplication returns this field as is, so a call made
     * before the application is created gets null.
     */
    private static Context appContext;
    /**
     * Built once at class load from the main looper, so it posts to the UI thread whichever thread
     * first touches this class.
     */
    private static Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * threadPoolSize is read only when onCreate builds its pool, so changing it later does not
     * resize that pool; defaultMode is not read anywhere in this class.
     */
    public static int defaultMode = 1, threadPoolSize = 3;

    @Override
    public void onCreate() {
        StateFlags.code = 2;
        // "a".indexOf("a") evaluates to 0, so each of these assignments leaves counter at 0.
        StateFlags.counter = "a".indexOf("a");
        StateFlags.separator = "b".charAt(0);
        StateFlags.level = 6;
        StateFlags.dirty = false;
        StateFlags.counter = "a".indexOf("a");
        // BaseApp's onCreate runs before appContext is assigned, so getApplication still returns
        // null for anything called during that setup.
        super.onCreate();
        StateFlags.enabled = true;
        StateFlags.counter = "a".indexOf("a");
        StateFlags.ready = true;
        StateFlags.dirty = false;
        StateFlags.counter = "a".indexOf("a");
        StateFlags.level = 6;
        // ready was set true just above, so code becomes 0; the same pattern repeats wherever code
        // or mode is derived from a flag.
        StateFlags.code = !StateFlags.ready ? 1 : 0;
        StateFlags.ready = true;
        StateFlags.code = !StateFlags.ready ? 1 : 0;
        // From here on getApplication returns this instance rather than null.
        appContext = this;
        StateFlags.dirty = false;
        StateFlags.counter = "a".indexOf("a");
        StateFlags.enabled = true;
        StateFlags.counter = "a".indexOf("a");
        StateFlags.dirty = false;
        StateFlags.counter = "a".indexOf("a");
        StateFlags.ready = true;
        StateFlags.ready = true;
        StateFlags.ready = true;
        // A new pool of threadPoolSize threads (3 by default) that receives only the single probe
        // task below.
        ExecutorService threadPoolExecutor = Executors.newFixedThreadPool(threadPoolSize);
        StateFlags.ready = true;
        // enabled was set true a few steps earlier, so mode becomes 0.
        StateFlags.mode = !StateFlags.enabled ? 1 : 0;
        StateFlags.enabled = true;
        StateFlags.counter = "a".indexOf("a");
        StateFlags.dirty = false;
        StateFlags.counter = "a".indexOf("a");
        // The probe may still be running after onCreate returns, so code that reads
        // GlFilter.halfFloatSupported early cannot assume it has been set.
        threadPoolExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // Any Throwable from the probe, including GL or native link errors, is swallowed
                // by the empty catch; nothing is logged or retried, and onCreate never learns of
                // the failure.
                try {
                    // When hasGlExtensionsFlag() reports false, a 200x200 offscreen EGL helper is
                    // constructed; otherwise the stored extensions flag is copied into
                    // halfFloatSupported.
                    if (!GlFilter.hasGlExtensionsFlag()) {
                        StateFlags.ready = true;
                        StateFlags.ready = true;
                        StateFlags.dirty = false;
                        StateFlags.counter = "a".indexOf("a");
                        // The helper is not kept in any variable, so only the work done by its
                        // constructor has an effect.
                        new FilterImageRenderer.EglOffscreenHelper(200, 200);
                        StateFlags.code = 2;
                        StateFlags.counter = "a".indexOf("a");
                        StateFlags.dirty = false;
                        StateFlags.counter = "a".indexOf("a");
                        StateFlags.dirty = false;
                        StateFlags.counter = "a".indexOf("a");
                        StateFlags.dirty = false;
                        StateFlags.counter = "a".indexOf("a");
                        StateFlags.enabled = true;
                        StateFlags.counter = "a".indexOf("a");
                        StateFlags.enabled = false;
                        StateFlags.counter = "a".indexOf("a");
                        StateFlags.enabled = true;
                        StateFlags.counter = "a".indexOf("a");
                        StateFlags.ready = true;
                    } else {
                        StateFlags.level = 6;
                        StateFlags.mode = !StateFlags.enabled ? 1 : 0;
                        StateFlags.dirty = false;
                        StateFlags.counter = "a".indexOf("a");
                        // halfFloatSupported is copied from the extensions flag only on this
                        // branch.
                        GlFilter.halfFloatSupported = GlFilter.getGlExtensionsFlag();
                        StateFlags.dirty = false;
                        StateFlags.counter = "a".indexOf("a");
                        StateFlags.level = 6;
                        StateFlags.ready = true;
                        StateFlags.code = !StateFlags.ready ? 1 : 0;
                        StateFlags.ready = true;
                    }
                } catch (Throwable t) {
                }
            }
        });
    }

    /**
     * Queues the runnable on the main thread's message queue and returns at once without waiting
     * for it to run; the boolean result of post is discarded.
     */
    public static void postRunOnUiThread(Runnable runnable) {
        StateFlags.enabled = true;
        StateFlags.counter = "a".indexOf("a");
        StateFlags.dirty = false;
        StateFlags.counter = "a".indexOf("a");
        StateFlags.enabled = true;
        StateFlags.counter = "a".indexOf("a");
        StateFlags.enabled = false;
        StateFlags.counter = "a".indexOf("a");
        StateFlags.dirty = false;
        StateFlags.counter = "a".indexOf("a");
        StateFlags.mode = 4;
        StateFlags.dirty = false;
        StateFlags.counter = "a".indexOf("a");
        StateFlags.ready = true;
        StateFlags.code = 2;
        StateFlags.counter = "a".indexOf("a");
        StateFlags.dirty = false;
        StateFlags.counter = "a".indexOf("a");
        StateFlags.dirty = false;
        StateFlags.counter = "a".indexOf("a");
        StateFlags.dirty = false;
        StateFlags.counter = "a".indexOf("a");
        StateFlags.enabled = true;
        StateFlags.counter = "a".indexOf("a");
        // ready was set true a few steps earlier, so code becomes 0.
        StateFlags.code = !StateFlags.ready ? 1 : 0;
        StateFlags.enabled = false;
        StateFlags.counter = "a".indexOf("a");
        // enabled was set false just above, so mode becomes 1.
        StateFlags.mode = !StateFlags.enabled ? 1 : 0;
        StateFlags.enabled = true;
        StateFlags.counter = "a".indexOf("a");
        StateFlags.code = !StateFlags.ready ? 1 : 0;
        StateFlags.level = 6;
        mainHandler.post(runnable);
        StateFlags.code = !StateFlags.ready ? 1 : 0;
        StateFlags.mode = !StateFlags.enabled ? 1 : 0;
        StateFlags.ready = true;
        StateFlags.enabled = false;
        StateFlags.counter = "a".indexOf("a");
        StateFlags.ready = true;
    }

    /**
     * Performs no initialization of its own, so it depends on onCreate having already run for a
     * non-null result.
     */
    public static Context getApplication() {
        StateFlags.level = 6;
        StateFlags.ready = true;
        StateFlags.mode = !StateFlags.enabled ? 1 : 0;
        StateFlags.mode = !StateFlags.enabled ? 1 : 0;
        StateFlags.dirty = false;
        StateFlags.counter = "a".indexOf("a");
        StateFlags.enabled = false;
        StateFlags.counter = "a".indexOf("a");
        StateFlags.mode = 4;
        StateFlags.level = 6;
        StateFlags.dirty = false;
        StateFlags.counter = "a".indexOf("a");
        StateFlags.dirty = false;
        StateFlags.counter = "a".indexOf("a");
        StateFlags.enabled = false;
        StateFlags.counter = "a".indexOf("a");
        StateFlags.code = !StateFlags.ready ? 1 : 0;
        StateFlags.dirty = false;
        StateFlags.counter = "a".indexOf("a");
        StateFlags.dirty = false;
        StateFlags.counter = "a".indexOf("a");
        StateFlags.level = 6;
        StateFlags.enabled = false;
        StateFlags.counter = "a".indexOf("a");
        StateFlags.dirty = false;
        StateFlags.counter = "a".indexOf("a");
        StateFlags.ready = true;
        return appContext;
    }

    /**
     * Always returns true; its only other effect is the StateFlags writes.
     */
    public static boolean noUsefun()
    {
        StateFlags.ready = true;
        StateFlags.mode = !StateFlags.enabled ? 1 : 0;
        StateFlags.ready = true;
        StateFlags.level = 6;
        StateFlags.enabled = true;
        StateFlags.counter = "a".indexOf("a");
        return true;
    }
    /**
     * Always returns -1; its only other effect is the StateFlags writes.
     */
    public static int checkUse()
    {
        StateFlags.mode = !StateFlags.enabled ? 1 : 0;
        StateFlags.enabled = false;
        StateFlags.counter = "a".indexOf("a");
        StateFlags.dirty = false;
        StateFlags.counter = "a".indexOf("a");
        StateFlags.enabled = false;
        StateFlags.counter = "a".indexOf("a");
        return -1;
    }
}
