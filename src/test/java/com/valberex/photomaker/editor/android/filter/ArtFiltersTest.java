/*
 * Runs every art filter made by FilterProActivity through a full render lifecycle, once without
 * and once with half-float support. It also checks the shared filter plumbing: each FilterGroup
 * stage's output feeding the next, progress reaching the member that uses it, and destroy
 * recycling held bitmaps. It checks the texture-coordinate table for rotations and flips as well.
 * Private state is read through reflection: leafListener follows listener fields, numbers
 * snapshots float fields, and bitmaps walks the objects a filter holds.
 */
package com.valberex.photomaker.editor.android.filter;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;

import org.robolectric.RuntimeEnvironment;

import com.valberex.photomaker.editor.android.activity.FilterProActivity;
import com.valberex.photomaker.editor.android.filter.filters.artfilter.common.ArtFilterChain;
import com.valberex.photomaker.editor.android.filter.filters.artfilter.common.FilterGroup567_UNExtensions;
import com.valberex.photomaker.editor.android.filter.filters.artfilter11.WaterFilterGroup;
import com.valberex.photomaker.editor.android.filter.gl.GlFilter;
import com.valberex.photomaker.editor.android.filter.image.FilterImageRenderer;
import com.valberex.photomaker.editor.android.utils.AllUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class ArtFiltersTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * An all-zero quad and the default texture coordinates serve as draw arguments. No pixel
     * output is checked.
     */
    private final FloatBuffer cube = FloatBuffer.wrap(new float[8]);
    private final FloatBuffer coords = FloatBuffer.wrap(AllUtils.GlUtils.TextureCoords.DEFAULT);

    @After
    public void resetFlag() {
        // halfFloatSupported is static, so it is reset after each test to stop one test's value
        // from choosing filters in the next.
        GlFilter.halfFloatSupported = false;
    }

    /** Follows the progress listeners from a filter down to the member that takes the value. */
    private static GlFilter.ProgressListener leafListener(Object filter) throws Exception {
        // Walks while the current object is a ProgressGlFilter whose listener is set, and returns
        // the first object that is not one or has none. A filter without a listener returns
        // itself, which the main test counts as a failure.
        Field listenerField = GlFilter.ProgressGlFilter.class.getDeclaredField("listener");
        listenerField.setAccessible(true);
        Object current = filter;
        while (current instanceof GlFilter.ProgressGlFilter
                && listenerField.get(current) != null) {
            current = listenerField.get(current);
        }
        return (GlFilter.ProgressListener) current;
    }

    private static Map<String, Object> numbers(Object target) throws Exception {
        Map<String, Object> values = new LinkedHashMap<>();
        // Collects every non-static float field of the object and its superclasses. Keys combine
        // the declaring class and field name, so same-named fields at different levels stay apart.
        // Two snapshots are compared with Map equality.
        for (Class<?> c = target.getClass(); c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (field.getType() == float.class && !java.lang.reflect.Modifier.isStatic(field.getModifiers())) {
                    field.setAccessible(true);
                    values.put(c.getName() + "." + field.getName(), field.get(target));
                }
            }
        }
        return values;
    }

    @Test
    public void everyArtFilterRendersAndPassesProgressToItsMember() throws Exception {
        // Each filter is built under both values of the flag, because the factory picks a
        // different chain when half floats are supported.
        for (boolean extensions : new boolean[]{false, true}) {
            GlFilter.halfFloatSupported = extensions;
            for (int i = 0; i < FilterProActivity.FILTER_COUNT; i++) {
                AllUtils.BaseFilter.FilterGroup filter = FilterProActivity.createFilter(context, i);
                FilterImageRenderer renderer = new FilterImageRenderer(filter);
                // The surface callbacks take null GL arguments here. They must initialise the
                // filter and size it to 720x1280 before the first frame.
                renderer.onSurfaceCreated(null, null);
                renderer.onSurfaceChanged(null, 720, 1280);
                renderer.onDrawFrame(null);
                assertTrue(filter.isInitialized());
                GlFilter.ProgressListener member = leafListener(filter);
                assertNotEquals("filter " + (i + 1) + " has no progress member", filter, member);
                // Progress is set, and its stop callback fired, at both ends of 0..100. The
                // member's float fields must differ between the two snapshots, showing the value
                // reached it.
                filter.setProgress(0);
                filter.onProgressStopped(0);
                Map<String, Object> low = numbers(member);
                filter.setProgress(100);
                filter.onProgressStopped(100);
                assertNotEquals("filter " + (i + 1) + ": " + member.getClass().getName(),
                        low, numbers(member));
                filter.draw(3, cube, coords);
                filter.destroy();
                // After destroy, every bitmap reachable from the filter must be recycled. The
                // identity-based set keeps the walk from revisiting shared or cyclic references.
                for (Bitmap bitmap : bitmaps(filter, Collections.newSetFromMap(new IdentityHashMap<>()))) {
                    assertTrue("filter " + (i + 1) + " keeps a bitmap after destroy", bitmap.isRecycled());
                }
                // After destroy, init and a new output size must let the filter draw again.
                filter.init();
                filter.setOutputSize(360, 640);
                filter.draw(3, cube, coords);
            }
        }
    }

    /** The bitmaps held by a filter and the filters it holds. */
    private static List<Bitmap> bitmaps(Object target, Set<Object> seen) throws Exception {
        // Bitmaps are collected as leaves. Collections and GlFilters are entered only the first
        // time the set sees them, and for filters the walk follows the non-static, non-primitive
        // fields of every class up the hierarchy. Any other object type is not entered.
        List<Bitmap> found = new ArrayList<>();
        if (target instanceof Bitmap) {
            found.add((Bitmap) target);
        } else if (target instanceof Collection && seen.add(target)) {
            for (Object item : (Collection<?>) target) {
                found.addAll(bitmaps(item, seen));
            }
        } else if (target instanceof GlFilter && seen.add(target)) {
            for (Class<?> c = target.getClass(); c != Object.class; c = c.getSuperclass()) {
                for (Field field : c.getDeclaredFields()) {
                    if (!java.lang.reflect.Modifier.isStatic(field.getModifiers()) && !field.getType().isPrimitive()) {
                        field.setAccessible(true);
                        found.addAll(bitmaps(field.get(target), seen));
                    }
                }
            }
        }
        return found;
    }

    @Test
    public void waterGroupSizesItsCopyStageAndInitialisesEachStageOnce() throws Exception {
        WaterFilterGroup water = new WaterFilterGroup(context);
        water.init();
        // The check relies on program ids growing as stages are set up. The copy and composite
        // stages having lower ids than the lookup stage shows that neither was set up again after
        // it.
        GlFilter copy = (GlFilter) field(water, "glFilter");
        GlFilter composite = (GlFilter) field(water, "compoFilter2");
        int copyProgram = copy.getProgram();
        int lookupProgram = ((GlFilter) field(water, "lutFilter")).getProgram();
        assertTrue("no stage is set up again after the lookup stage",
                composite.getProgram() < lookupProgram && copyProgram < lookupProgram);
        // Sizing the group passes the width on to the copy stage, while that stage's program stays
        // the same.
        water.setOutputSize(720, 1280);
        assertEquals(720, copy.getOutputWidth());
        assertEquals(copyProgram, copy.getProgram());
    }

    /**
     * Only fields declared on the object's own class are found. An inherited field throws
     * NoSuchFieldException.
     */
    private static Object field(Object target, String name) throws Exception {
        Field field = target.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(target);
    }

    @Test
    public void factoryChoosesTheChainByTheExtensionsFlag() {
        GlFilter.halfFloatSupported = true;
        // The same factory call with the same 2f gives an ArtFilterChain when half floats are
        // supported and a FilterGroup567_UNExtensions when they are not.
        assertTrue(FilterProActivity.ProgressFilterFactory.create(context, 2f) instanceof ArtFilterChain);
        GlFilter.halfFloatSupported = false;
        assertTrue(FilterProActivity.ProgressFilterFactory.create(context, 2f) instanceof FilterGroup567_UNExtensions);
    }

    /** Records the texture each draw gets. */
    private static class RecordingFilter extends GlFilter {
        /**
         * Holds every texture id passed to onDraw, in call order. Recording replaces any drawing.
         */
        final List<Integer> inputs = new ArrayList<>();

        @Override
        public void onDraw(int textureId, FloatBuffer vertexBuffer, FloatBuffer texCoordBuffer) {
            inputs.add(textureId);
        }
    }

    @Test
    public void groupChainsEachStageIntoTheNext() {
        RecordingFilter first = new RecordingFilter();
        RecordingFilter second = new RecordingFilter();
        RecordingFilter last = new RecordingFilter();
        AllUtils.BaseFilter.FilterGroup group = new AllUtils.BaseFilter.FilterGroup();
        group.addFilter(first);
        group.addFilter(second);
        group.addFilter(last);
        // A draw before init must reach no stage.
        group.draw(7, cube, coords);
        assertTrue("nothing is drawn before init", first.inputs.isEmpty());

        group.init();
        group.setOutputSize(100, 50);
        // Three stages need two intermediate framebuffers, one between each pair, and they must
        // differ. The last stage is sized to the group's 100 width.
        assertEquals(2, group.framebuffers.length);
        assertNotEquals(group.framebuffers[0], group.framebuffers[1]);
        assertEquals(100, last.getOutputWidth());
        group.draw(7, cube, coords);
        // The first stage gets the input texture 7. Each later stage gets the previous stage's
        // framebuffer texture, so the second and third see different ids.
        assertEquals(7, (int) first.inputs.get(0));
        assertNotEquals(7, (int) second.inputs.get(0));
        assertNotEquals(second.inputs.get(0), last.inputs.get(0));

        group.removeFilter(second);
        // With two stages left, the next setOutputSize keeps only one framebuffer. Releasing
        // leaves the array in place with -1 entries.
        group.setOutputSize(100, 50);
        assertEquals(1, group.framebuffers.length);
        group.releaseFramebuffers();
        assertEquals(-1, group.framebuffers[0]);
    }

    @Test
    public void textureCoordsFollowRotationAndFlips() {
        // Each row lists four (s,t) pairs, one per quad corner. Rotations move the pairs around, a
        // horizontal flip mirrors s, and a vertical flip mirrors t.
        assertArrayEquals(new float[]{0, 1, 1, 1, 0, 0, 1, 0},
                AllUtils.GlUtils.TextureCoords.getCoords(AllUtils.GlUtils.Rotation.NORMAL, false, false), 0f);
        assertArrayEquals(new float[]{1, 1, 1, 0, 0, 1, 0, 0},
                AllUtils.GlUtils.TextureCoords.getCoords(AllUtils.GlUtils.Rotation.ROTATION_90, false, false), 0f);
        assertArrayEquals(new float[]{1, 0, 0, 0, 1, 1, 0, 1},
                AllUtils.GlUtils.TextureCoords.getCoords(AllUtils.GlUtils.Rotation.ROTATION_180, false, false), 0f);
        assertArrayEquals(new float[]{0, 0, 0, 1, 1, 0, 1, 1},
                AllUtils.GlUtils.TextureCoords.getCoords(AllUtils.GlUtils.Rotation.ROTATION_270, false, false), 0f);
        assertArrayEquals(new float[]{1, 1, 0, 1, 1, 0, 0, 0},
                AllUtils.GlUtils.TextureCoords.getCoords(AllUtils.GlUtils.Rotation.NORMAL, true, false), 0f);
        assertArrayEquals(new float[]{0, 0, 1, 0, 0, 1, 1, 1},
                AllUtils.GlUtils.TextureCoords.getCoords(AllUtils.GlUtils.Rotation.NORMAL, false, true), 0f);
        // Checks that the flipped calls above left the shared DEFAULT array unchanged.
        assertArrayEquals("DEFAULT is not changed by a flip", new float[]{0, 1, 1, 1, 0, 0, 1, 0},
                AllUtils.GlUtils.TextureCoords.DEFAULT, 0f);
    }

    @Test
    public void shaderAssetsLoadAndTheDecryptFilterFallsBack() {
        // A present asset loads to non-null text, and a missing one yields null rather than
        // throwing.
        assertNotNull(AllUtils.GlUtils.ShaderLoader.load(context, "shader/artfilter/common/filter9.glsl"));
        assertEquals(null, AllUtils.GlUtils.ShaderLoader.load(context, "shader/missing.glsl"));
        // Filter5 must still reach the initialised state after init.
        GlFilter filter = new com.valberex.photomaker.editor.android.filter.filters.artfilter.common.Filter5(context);
        filter.init();
        assertTrue(filter.isInitialized());
    }
}
