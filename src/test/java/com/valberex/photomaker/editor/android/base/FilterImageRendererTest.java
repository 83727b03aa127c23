/*
 * Checks how FilterImageRenderer places a 200x400 photo in a 1000x500 view. It checks the quad
 * vertices and texture coordinates written for each scale type, rotation and flip, and the frame
 * size computeViewport derives from the photo's aspect ratio. The buffers are read directly, and
 * the private frame fields are read through reflection.
 */
package com.valberex.photomaker.editor.android.base;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;

import com.valberex.photomaker.editor.android.filter.gl.GlFilter;
import com.valberex.photomaker.editor.android.filter.image.FilterImageRenderer;
import com.valberex.photomaker.editor.android.utils.AllUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.nio.FloatBuffer;

@RunWith(RobolectricTestRunner.class)
public class FilterImageRendererTest {

    /**
     * Copies the eight floats of a quad, four x,y pairs. The buffer is rewound before and after,
     * so the read neither depends on nor changes its position.
     */
    private static float[] read(FloatBuffer buffer) {
        float[] values = new float[8];
        buffer.position(0);
        buffer.get(values);
        buffer.position(0);
        return values;
    }

    /** A 200x400 photo in a 1000x500 view. */
    private static FilterImageRenderer renderer() {
        FilterImageRenderer renderer = new FilterImageRenderer(new GlFilter());
        renderer.viewWidth = 1000;
        renderer.viewHeight = 500;
        renderer.loadBitmap(Bitmap.createBitmap(200, 400, Bitmap.Config.ARGB_8888), false);
        return renderer;
    }

    @Test
    public void quadAndTextureFollowTheScaleType() {
        FilterImageRenderer renderer = renderer();
        // The photo is 1:2 and the view is 2:1. Fitted to the full height of 500, the photo is 250
        // wide, a quarter of 1000, so x runs from -0.25 to 0.25.
        float[] pillarbox = {-0.25f, -1, 0.25f, -1, -0.25f, 1, 0.25f, 1};

        renderer.setScaleType(BaseAll.GlFilterHost.ScaleType.FIT_CENTER);
        renderer.setRotation(AllUtils.GlUtils.Rotation.NORMAL);
        assertArrayEquals(pillarbox, read(renderer.vertexBuffer), 1e-5f);
        assertArrayEquals(AllUtils.GlUtils.TextureCoords.DEFAULT, read(renderer.textureCoordBuffer), 0f);

        // Turned 90 degrees, the photo becomes 400x200, the view's own 2:1 shape, so the quad
        // covers the whole view.
        renderer.setRotation(AllUtils.GlUtils.Rotation.ROTATION_90);
        assertArrayEquals("rotated, the photo fills the view", BaseAll.FilterRenderer.vertexCoords,
                read(renderer.vertexBuffer), 1e-5f);

        // CENTER_INSIDE gives the same quad as FIT_CENTER for this photo. A flip changes only the
        // texture coordinates.
        renderer.setScaleType(BaseAll.GlFilterHost.ScaleType.CENTER_INSIDE);
        renderer.setRotationAndFlip(AllUtils.GlUtils.Rotation.NORMAL, true, false);
        assertArrayEquals(pillarbox, read(renderer.vertexBuffer), 1e-5f);
        assertArrayEquals(AllUtils.GlUtils.TextureCoords.getCoords(AllUtils.GlUtils.Rotation.NORMAL, true, false),
                read(renderer.textureCoordBuffer), 0f);

        // Scaled to the full 1000 width, the photo is 2000 tall, so only the middle 500, a
        // quarter, is shown. The texture's y range shrinks from 0..1 to 0.375..0.625.
        renderer.setScaleType(BaseAll.GlFilterHost.ScaleType.CENTER_CROP);
        renderer.setRotationAndFlip(AllUtils.GlUtils.Rotation.NORMAL, false, false);
        assertArrayEquals(BaseAll.FilterRenderer.vertexCoords, read(renderer.vertexBuffer), 0f);
        assertArrayEquals("the photo's middle quarter fills the view", new float[]{0, 0.625f, 1, 0.625f, 0, 0.375f, 1, 0.375f},
                read(renderer.textureCoordBuffer), 1e-5f);
    }

    @Test
    public void viewportKeepsThePhotosAspectRatio() throws Exception {
        FilterImageRenderer renderer = renderer();
        Field width = FilterImageRenderer.class.getDeclaredField("frameWidth");
        Field height = FilterImageRenderer.class.getDeclaredField("frameHeight");
        width.setAccessible(true);
        height.setAccessible(true);

        // Into 1000x500, the height limits the 1:2 photo: 500 tall gives 500 * 0.5 = 250 wide.
        renderer.computeViewport(1000, 500);
        assertEquals(250, width.getInt(renderer));
        assertEquals(500, height.getInt(renderer));

        // Into 300x1000, the width limits it: 300 wide gives 300 * 2 = 600 tall.
        renderer.computeViewport(300, 1000);
        assertEquals(300, width.getInt(renderer));
        assertEquals(600, height.getInt(renderer));

        // With no bitmap loaded, the frame takes the whole viewport.
        FilterImageRenderer empty = new FilterImageRenderer(new GlFilter());
        empty.computeViewport(640, 480);
        assertEquals(640, width.getInt(empty));
        assertEquals(480, height.getInt(empty));
    }
}
