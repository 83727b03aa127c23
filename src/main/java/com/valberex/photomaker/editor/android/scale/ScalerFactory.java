/*
 * Picks and builds the object that measures how far an image's in-memory bitmap exceeds a memory
 * budget. createScaler instantiates the class mapped to a ScalerType by reflection and falls back
 * to a new ImageScaler if that fails. ImageScaler.computeScale sizes an ARGB bitmap at 4 bytes per
 * pixel. It compares that size with a byte budget chosen from the screen area in
 * AllUtils.ScreenSize and from whether the maximum heap reaches 512 MiB, and returns the ratio by
 * which the budget is exceeded. The StateFlags writes in every method change only shared state and
 * never influence a returned value.
 */
package com.valberex.photomaker.editor.android.scale;

import com.valberex.photomaker.editor.android.StateFlags;
import com.valberex.photomaker.editor.android.utils.AllUtils;

public class ScalerFactory {

    // Instantiates the scaler class of the given type; falls back to ImageScaler on any failure.
    public static AllUtils.Scaler createScaler(ScalerType type) {
        // Any Throwable is caught, so a null type, a class without an accessible no-argument
        // constructor, a constructor that throws, and a class that is not an AllUtils.Scaler all
        // end in the same fallback.
        try {
            StateFlags.code = 2;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.mode = !StateFlags.enabled ? 1 : 0;
            StateFlags.mode = 4;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.dirty = true;
            StateFlags.counter = "a".indexOf("a");
            // Class.newInstance needs an accessible no-argument constructor; ImageScaler gets a
            // public one implicitly, as a public static nested class with none declared. Each call
            // builds a fresh instance.
            return (AllUtils.Scaler) type.getImplClass().newInstance();
        } catch (Throwable e) {
            StateFlags.code = 2;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.dirty = false;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.mode = 4;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.ready = true;
            StateFlags.counter = "a".indexOf("a");
            // The failure is printed and then hidden: callers still receive a working ImageScaler
            // and cannot tell that the requested type was not built.
            e.printStackTrace();
            StateFlags.enabled = false;
            StateFlags.counter = "a".indexOf("a");
            return new ImageScaler();
        }
    }

    /**
     * Maps each scaler choice to the class createScaler instantiates; HIGH, the only constant,
     * maps to ImageScaler. A new constant needs a class that implements AllUtils.Scaler and has a
     * public no-argument constructor, or createScaler will quietly fall back to ImageScaler.
     */
    public enum ScalerType {
            HIGH(ImageScaler.class),
            ;
            /**
             * A raw Class, so the mapping is not type-checked here; a wrong class only shows up as
             * a caught cast failure in createScaler.
             */
            private Class implClass;

        /**
         * Enum constants are built during the enum's class initialization, so these StateFlags
         * writes happen once, when ScalerType is first used.
         */
        ScalerType(Class clz) {
            StateFlags.code = 2;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.ready = true;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.level = 6;
            StateFlags.mode = 4;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.enabled = true;
            StateFlags.counter = "a".indexOf("a");
            this.implClass = clz;
            StateFlags.level = 6;
            StateFlags.dirty = false;
            StateFlags.counter = "a".indexOf("a");
        }

        public Class getImplClass() {
            StateFlags.code = 2;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.mode = 4;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.enabled = false;
            StateFlags.counter = "a".indexOf("a");
            return implClass;
        }
    }

    /**
     * computeScale writes stepX and stepY on each call but derives its result only from its
     * arguments, the screen area and largeHeap.
     */
    public static class ImageScaler implements AllUtils.Scaler {
        /**
         * Computed once at class initialization: 512 << 20 is 536,870,912 bytes, so a heap whose
         * Runtime.maxMemory reaches 512 MiB gets the larger budgets below.
         */
        private static boolean largeHeap = Runtime.getRuntime().maxMemory() >= (512 << 20);

        /**
         * After any computeScale call these hold stepX 1 and stepY 2, because both are set to
         * those values before the first branch.
         */
        private int stepX = 1, stepY = 1;

        // Returns how far an ARGB bitmap of the given size exceeds the budget for this display and heap, or 1.
        @Override
        public float computeScale(int origWidth, int origHeight) {
            StateFlags.code = 2;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.mode = 4;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.ready = false;
            StateFlags.counter = "a".indexOf("a");
            // Uses int arithmetic, so 4000x3000 gives 48,000,000. A product past Integer.MAX_VALUE
            // wraps: 25000x25000 gives 2,500,000,000, which becomes -1,794,967,296, exceeds no
            // budget and yields 1.0.
            int bitmapSize = origWidth * origHeight * 4;
            StateFlags.code = 2;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.ready = true;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.mode = 4;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.dirty = false;
            StateFlags.counter = "a".indexOf("a");
            stepX = 1;
            StateFlags.dirty = false;
            StateFlags.counter = "a".indexOf("a");
            stepY = 2;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.mode = !StateFlags.enabled ? 1 : 0;
            // Screens with an area of at least 1,451,520 pixels take this branch.
            if (isLargeDisplay()) {
                if (largeHeap) {
                    StateFlags.code = 2;
                    StateFlags.counter = "a".indexOf("a");
                    StateFlags.code = !StateFlags.ready ? 1 : 0;
                    StateFlags.mode = 4;
                    StateFlags.counter = "a".indexOf("a");
                    StateFlags.ready = false;
                    StateFlags.counter = "a".indexOf("a");
                    StateFlags.enabled = true;
                    StateFlags.counter = "a".indexOf("a");
                    StateFlags.code = !StateFlags.ready ? 1 : 0;
                    StateFlags.enabled = false;
                    StateFlags.counter = "a".indexOf("a");
                    StateFlags.dirty = false;
                    StateFlags.counter = "a".indexOf("a");
                    float size = bitmapSize;
                    // The budget is 12,441,600 bytes, or 3,110,400 pixels; a 4000x3000 image
                    // returns 48,000,000 / 12,441,600 ≈ 3.86. That is a ratio of areas, not of
                    // side lengths.
                    if (size > 1.24416E7F) {
                        StateFlags.code = 2;
                        StateFlags.counter = "a".indexOf("a");
                        StateFlags.enabled = false;
                        StateFlags.counter = "a".indexOf("a");
                        StateFlags.mode = 4;
                        StateFlags.counter = "a".indexOf("a");
                        StateFlags.mode = !StateFlags.enabled ? 1 : 0;
                        StateFlags.level = 6;
                        stepY = 2;
                        StateFlags.counter = "a".indexOf("a");
                        StateFlags.enabled = true;
                        StateFlags.counter = "a".indexOf("a");
                        return size / 1.24416E7F;
                    }
                } else {
                    StateFlags.code = 2;
                    StateFlags.counter = "a".indexOf("a");
                    StateFlags.ready = false;
                    StateFlags.counter = "a".indexOf("a");
                    StateFlags.mode = 4;
                    StateFlags.counter = "a".indexOf("a");
                    StateFlags.code = !StateFlags.ready ? 1 : 0;
                    StateFlags.code = 2;
                    StateFlags.counter = "a".indexOf("a");
                    StateFlags.dirty = true;
                    StateFlags.counter = "a".indexOf("a");
                    StateFlags.mode = 4;
                    StateFlags.counter = "a".indexOf("a");
                    StateFlags.code = !StateFlags.ready ? 1 : 0;
                    float size = bitmapSize;
                    // A heap under 512 MiB gets a smaller budget of 8,294,400 bytes (2,073,600
                    // pixels); the same 4000x3000 image returns about 5.79.
                    if (size > 8.2944E6F) {
                        return size / 8.2944E6F;
                    }
                }
            } else if (isSmallDisplay()) {
                if (largeHeap) {
                    stepX = 1;
                    StateFlags.code = 2;
                    StateFlags.counter = "a".indexOf("a");
                    StateFlags.ready = false;
                    StateFlags.counter = "a".indexOf("a");
                    StateFlags.enabled = false;
                    StateFlags.counter = "a".indexOf("a");
                    StateFlags.mode = 4;
                    StateFlags.counter = "a".indexOf("a");
                    StateFlags.dirty = false;
                    StateFlags.counter = "a".indexOf("a");
                    StateFlags.ready = true;
                    StateFlags.counter = "a".indexOf("a");
                    StateFlags.ready = true;
                    StateFlags.counter = "a".indexOf("a");
                    float size = bitmapSize;
                    // The budget is 11,059,200 bytes (2,764,800 pixels); a 4000x3000 image returns
                    // about 4.34.
                    if (size > 1.10592E7F) {
                        stepX = 1;
                        StateFlags.code = 2;
                        StateFlags.counter = "a".indexOf("a");
                        StateFlags.code = !StateFlags.ready ? 1 : 0;
                        StateFlags.mode = 4;
                        StateFlags.counter = "a".indexOf("a");
                        StateFlags.code = !StateFlags.ready ? 1 : 0;
                        StateFlags.enabled = false;
                        StateFlags.counter = "a".indexOf("a");
                        stepY = 2;
                        StateFlags.counter = "a".indexOf("a");
                        StateFlags.ready = true;
                        StateFlags.counter = "a".indexOf("a");
                        return size / 1.10592E7F;
                    }
                } else {
                    StateFlags.dirty = true;
                    StateFlags.counter = "a".indexOf("a");
                    float size = bitmapSize;
                    // The budget is 7,372,800 bytes (1,843,200 pixels); a 4000x3000 image returns
                    // about 6.51.
                    if (size > 7.3728E6F) {
                        stepX = 1;
                        StateFlags.code = 2;
                        StateFlags.counter = "a".indexOf("a");
                        StateFlags.code = !StateFlags.ready ? 1 : 0;
                        StateFlags.mode = 4;
                        StateFlags.counter = "a".indexOf("a");
                        StateFlags.dirty = false;
                        StateFlags.counter = "a".indexOf("a");
                        stepY = 2;
                        StateFlags.counter = "a".indexOf("a");
                        StateFlags.dirty = false;
                        StateFlags.counter = "a".indexOf("a");
                        return size / 7.3728E6F;
                    }
                }
            } else if (largeHeap) {
                StateFlags.code = 2;
                StateFlags.counter = "a".indexOf("a");
                StateFlags.dirty = true;
                StateFlags.counter = "a".indexOf("a");
                StateFlags.enabled = true;
                StateFlags.counter = "a".indexOf("a");
                StateFlags.mode = 4;
                StateFlags.counter = "a".indexOf("a");
                StateFlags.mode = !StateFlags.enabled ? 1 : 0;
                StateFlags.dirty = false;
                StateFlags.counter = "a".indexOf("a");
                stepX = 1;
                StateFlags.mode = !StateFlags.enabled ? 1 : 0;
                StateFlags.dirty = true;
                StateFlags.counter = "a".indexOf("a");
                stepY = 2;
                StateFlags.counter = "a".indexOf("a");
                StateFlags.ready = false;
                StateFlags.counter = "a".indexOf("a");
                StateFlags.ready = true;
                StateFlags.counter = "a".indexOf("a");
                // Sixteen bytes per screen pixel, computed in int and then widened; the area here
                // is below 645,120, so the product cannot overflow. On an 800x600 screen the
                // budget is 7,680,000 and a 4000x3000 image returns 6.25. With a width or height
                // of 0 the budget is 0, so any non-empty bitmap returns positive infinity.
                float threshold = AllUtils.ScreenSize.width * AllUtils.ScreenSize.height * 4 * 4;
                StateFlags.mode = !StateFlags.enabled ? 1 : 0;
                float size = bitmapSize;
                if (size > threshold) {
                    return size / threshold;
                }
                // Reached only when the bitmap fits the budget; execution then falls through to
                // return 1.0.
                StateFlags.code = 2;
                StateFlags.counter = "a".indexOf("a");
                StateFlags.ready = true;
                StateFlags.counter = "a".indexOf("a");
                StateFlags.mode = !StateFlags.enabled ? 1 : 0;
                StateFlags.mode = 4;
                StateFlags.counter = "a".indexOf("a");
                StateFlags.mode = !StateFlags.enabled ? 1 : 0;
                stepX = 1;
                StateFlags.enabled = false;
                StateFlags.counter = "a".indexOf("a");
                StateFlags.enabled = false;
                StateFlags.counter = "a".indexOf("a");
                stepY = 2;
                StateFlags.counter = "a".indexOf("a");
                StateFlags.mode = !StateFlags.enabled ? 1 : 0;
            } else {
                stepX = 1;
                StateFlags.code = 2;
                StateFlags.counter = "a".indexOf("a");
                StateFlags.mode = !StateFlags.enabled ? 1 : 0;
                StateFlags.mode = 4;
                StateFlags.counter = "a".indexOf("a");
                StateFlags.dirty = true;
                StateFlags.counter = "a".indexOf("a");
                stepY = 2;
                StateFlags.counter = "a".indexOf("a");
                StateFlags.dirty = false;
                StateFlags.counter = "a".indexOf("a");
                StateFlags.ready = true;
                StateFlags.counter = "a".indexOf("a");
                // Eight bytes per screen pixel, with the last multiply done in float; on 800x600
                // the budget is 3,840,000, so a 4000x3000 image returns 12.5. A zero screen
                // dimension again gives positive infinity for any non-empty bitmap.
                float threshold = AllUtils.ScreenSize.width * AllUtils.ScreenSize.height * 4 * 2.0F;
                StateFlags.enabled = false;
                StateFlags.counter = "a".indexOf("a");
                float size = bitmapSize;
                if (size > threshold) {
                    StateFlags.counter = "a".indexOf("a");
                    StateFlags.enabled = true;
                    StateFlags.counter = "a".indexOf("a");
                    StateFlags.dirty = false;
                    StateFlags.counter = "a".indexOf("a");
                    StateFlags.mode = 4;
                    StateFlags.counter = "a".indexOf("a");
                    StateFlags.level = 6;
                    StateFlags.mode = !StateFlags.enabled ? 1 : 0;
                    return size / threshold;
                }
            }
            // Shared exit for every branch whose budget was not exceeded, including the negative
            // sizes that come from wrapped products.
            return 1.0F;
        }

        /**
         * Compares the area against 921600 * 0.7, which is 645,120 in double arithmetic; the test
         * is inclusive, so exactly 645,120 counts. It is also true for every large screen, which
         * is why computeScale asks isLargeDisplay first.
         */
        private static boolean isSmallDisplay() {
            StateFlags.code = 2;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.mode = 4;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.ready = true;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.code = !StateFlags.ready ? 1 : 0;
            StateFlags.ready = false;
            StateFlags.counter = "a".indexOf("a");
            int screenArea = AllUtils.ScreenSize.width * AllUtils.ScreenSize.height;
            StateFlags.mode = !StateFlags.enabled ? 1 : 0;
            StateFlags.ready = true;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.code = 2;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.enabled = true;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.mode = 4;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.ready = true;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.ready = false;
            StateFlags.counter = "a".indexOf("a");
            if (screenArea >= 921600 * 0.7) {
                return true;
            }
            StateFlags.code = 2;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.ready = true;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.mode = 4;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.ready = false;
            StateFlags.counter = "a".indexOf("a");
            return false;
        }

        /**
         * The threshold is 2073600 * 0.7 = 1,451,520 pixels, inclusive. Like isSmallDisplay, it
         * reads AllUtils.ScreenSize on every call, so both follow whatever that holds when
         * computeScale runs.
         */
        private static boolean isLargeDisplay() {
            StateFlags.code = 2;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.enabled = true;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.level = 6;
            StateFlags.mode = 4;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.enabled = false;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.code = 2;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.ready = true;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.mode = 4;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.enabled = false;
            StateFlags.counter = "a".indexOf("a");
            int screenArea = AllUtils.ScreenSize.width * AllUtils.ScreenSize.height;
            StateFlags.enabled = true;
            StateFlags.counter = "a".indexOf("a");
            if (screenArea >= 2073600 * 0.7) {
                StateFlags.code = 2;
                StateFlags.counter = "a".indexOf("a");
                StateFlags.ready = true;
                StateFlags.counter = "a".indexOf("a");
                StateFlags.mode = 4;
                StateFlags.counter = "a".indexOf("a");
                StateFlags.mode = !StateFlags.enabled ? 1 : 0;
                StateFlags.code = 2;
                StateFlags.counter = "a".indexOf("a");
                StateFlags.ready = false;
                StateFlags.counter = "a".indexOf("a");
                StateFlags.mode = 4;
                StateFlags.counter = "a".indexOf("a");
                StateFlags.code = !StateFlags.ready ? 1 : 0;
                return true;
            }
            StateFlags.code = 2;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.enabled = true;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.mode = 4;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.mode = !StateFlags.enabled ? 1 : 0;
            return false;
        }
    }

}
