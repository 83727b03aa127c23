/*
 * Builds an image effect from several GL render passes, each drawn into its own offscreen
 * framebuffer whose texture feeds a later pass. ArtFilter4 runs CompoFilter1 into a stage buffer,
 * runs the saturation filter Filter9 on the same original input into a second buffer, blends the
 * two textures with Filter10 into a third, and draws that result through a plain GlFilter to the
 * group's framebuffer. CompoFilter1 chains Filter1, an unsharp mask and CompoFilter2, which runs a
 * factory-made progress filter and a contrast filter on its input, combines them, and draws the
 * mix through ChalkFilter into a target framebuffer supplied from outside. Framebuffers are
 * created in the size callbacks, so a size must be set before drawing. Release deletes them and
 * nulls their id arrays, and the next size call makes them again.
 */
package com.valberex.photomaker.editor.android.filter.filters.artfilter4;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLES20;

import com.artme.android.R;
import com.valberex.photomaker.editor.android.GalleryApplication;
import com.valberex.photomaker.editor.android.activity.FilterProActivity;
import com.valberex.photomaker.editor.android.filter.filters.artfilter.common.ContrastFilter;
import com.valberex.photomaker.editor.android.filter.filters.artfilter.common.UnsharpMaskFilter;
import com.valberex.photomaker.editor.android.filter.gl.GlFilter;
import com.valberex.photomaker.editor.android.utils.AllUtils;
import com.valberex.photomaker.editor.android.filter.filters.artfilter.common.FilterGroup;
import com.valberex.photomaker.editor.android.utils.AllUtils.GlUtils;

import java.nio.FloatBuffer;

/**
 * ArtFilter 4 - multi-pass art filter
 */
public class ArtFilter4 extends FilterGroup {

  /**
   * Each array holds one GL name, -1 until created. The arrays go to GlUtils.createFramebuffer in
   * pairs: stageFramebuffers with stageTextures, resultFramebuffers with filterTextures, and
   * filterFramebuffers with maskTextures.
   */
  private int[] filterTextures = { -1 };
  private int[] filterFramebuffers = { -1 };
  private int[] maskTextures = { -1 };

  private int[] stageFramebuffers = { -1 };
  private int[] stageTextures = { -1 };
  private int[] resultFramebuffers = { -1 };

  /**
   * None of these is added with addFilter; onDraw drives all four directly, binding a framebuffer
   * before each one.
   */
  private CompoFilter1 compoFilter1;
  private Filter9 filter9;
  private Filter10 filter10;
  private GlFilter glFilter;

  /**
   * Filter9 is the listener, and its onProgressChanged maps progress through interpolate onto a 0
   * to 2 saturation range, so 60 is the starting setting.
   */
  public ArtFilter4(final Context context) {
    compoFilter1 = new CompoFilter1(context);
    filter9 = new Filter9(context);
    setListener(filter9);
    setProgress(60);
    filter10 = new Filter10(context);
    glFilter = new GlFilter();
  }

  /**
   * Children are initialised after the group's own setup, in the order they draw.
   */
  @Override
  public void onInit() {
    super.onInit();
    compoFilter1.onInit();
    filter9.onInit();
    filter10.onInit();
    glFilter.onInit();
  }

  @Override
  public void onInitialized() {
    super.onInitialized();
    compoFilter1.onInitialized();
    filter9.onInitialized();
    filter10.onInitialized();
    glFilter.onInitialized();
  }

  @Override
  public void onOutputSizeChanged(final int width, final int height) {
    super.onOutputSizeChanged(width, height);
    compoFilter1.onOutputSizeChanged(width, height);
    filter9.setOutputSize(width, height);
    filter10.onOutputSizeChanged(width, height);
    glFilter.setOutputSize(width, height);
    // A release leaves the id arrays null; they are made again here.
    if (stageFramebuffers == null) {
      stageFramebuffers = new int[]{-1};
      stageTextures = new int[]{-1};
      resultFramebuffers = new int[]{-1};
      filterTextures = new int[]{-1};
      filterFramebuffers = new int[]{-1};
      maskTextures = new int[]{-1};
    }
    // All three pairs are made at the new output size, so every pass in onDraw renders at
    // outputWidth by outputHeight.
    GlUtils.createFramebuffer(width, height, stageFramebuffers, stageTextures);
    GlUtils.createFramebuffer(width, height, resultFramebuffers, filterTextures);
    GlUtils.createFramebuffer(width, height, filterFramebuffers, maskTextures);
  }

  @Override
  public void onDraw(final int textureId, final FloatBuffer cubeBuffer,
                     final FloatBuffer textureBuffer) {

    // After onDestroy these arrays stay null until the next size change, so a draw in that window
    // does nothing instead of indexing a null array.
    if (stageFramebuffers == null || resultFramebuffers == null
            || filterFramebuffers == null) {
      return;
    }

    // 1: Initial processing
    GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, stageFramebuffers[0]);
    GLES20.glViewport(0, 0, outputWidth, outputHeight);
    GLES20.glClearColor(0, 0, 0, 0);
    GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);

    // CompoFilter2, the last child of CompoFilter1, writes its chalk pass into
    // stageFramebuffers[0], so stageTextures[0] holds this pass's result.
    compoFilter1.setInputFramebuffers(stageFramebuffers);
    compoFilter1.onDraw(textureId, cubeBuffer, textureBuffer);

    GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);

    // 2: Saturation pass
    GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, resultFramebuffers[0]);
    GLES20.glViewport(0, 0, outputWidth, outputHeight);
    GLES20.glClearColor(0, 0, 0, 0);
    GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);

    // Filter9 reads the original textureId, not the stage result, so passes 1 and 2 both start
    // from the same input. Its output lands in filterTextures[0].
    filter9.draw(textureId, cubeBuffer, textureBuffer);

    GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);

    // 3: Combine both passes
    GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, filterFramebuffers[0]);
    GLES20.glViewport(0, 0, outputWidth, outputHeight);
    GLES20.glClearColor(0, 0, 0, 0);
    GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);

    // The saturation result goes in as the second sampler and the stage result as the main input,
    // so both earlier passes must be drawn first. The blend lands in maskTextures[0].
    filter10.setSecondInputTexture(filterTextures[0], rotation, flipHorizontal, flipVertical);

    filter10.onDraw(stageTextures[0], cubeBuffer, textureBuffer);

    GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);

    // 4: Final output
    if (framebuffers[0] != -1) {
      GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, framebuffers[0]);
    }

    glFilter.draw(maskTextures[0], cubeBuffer, textureBuffer);
  }

  public boolean usesCustomBuffer() {
    return false;
  }

  @Override
  public void onDestroy() {
    // Each id array is deleted and then set to null, and the null checks in onDraw and
    // onOutputSizeChanged depend on that. filter9 and glFilter only release framebuffers, while
    // compoFilter1 and filter10 are destroyed.
    super.onDestroy();

    if (compoFilter1 != null) {
      compoFilter1.onDestroy();
    }
    if (filter9 != null) {
      filter9.releaseFramebuffers();
    }
    if (filter10 != null) {
      filter10.onDestroy();
    }
    if (glFilter != null) {
      glFilter.releaseFramebuffers();
    }

    if (stageTextures != null) {
      GLES20.glDeleteTextures(stageTextures.length, stageTextures, 0);
      stageTextures = null;
    }
    if (stageFramebuffers != null) {
      GLES20.glDeleteFramebuffers(stageFramebuffers.length, stageFramebuffers, 0);
      stageFramebuffers = null;
    }
    if (filterTextures != null) {
      GLES20.glDeleteTextures(filterTextures.length, filterTextures, 0);
      filterTextures = null;
    }
    if (resultFramebuffers != null) {
      GLES20.glDeleteFramebuffers(resultFramebuffers.length, resultFramebuffers, 0);
      resultFramebuffers = null;
    }
    if (maskTextures != null) {
      GLES20.glDeleteTextures(maskTextures.length, maskTextures, 0);
      maskTextures = null;
    }
    if (filterFramebuffers != null) {
      GLES20.glDeleteFramebuffers(filterFramebuffers.length, filterFramebuffers, 0);
      filterFramebuffers = null;
    }
  }

  public boolean isDrawable() {
    return true;
  }

  /**
   * Filter10 - Blends the input with a second texture
   */
  public static class Filter10 extends AllUtils.BaseFilter {

    /**
     * The source is loaded once per class through the application object, not the Context passed
     * to the constructor.
     */
    private static String fragmentShader = GlUtils.ShaderLoader.load(
             GalleryApplication.getApplication(),"shader/artfilter/filter4/filter10.glsl");

    public Filter10(final Context context) {
      super(GlFilter.VERTEX_SHADER,
          fragmentShader);
    }

    @Override
    public void onInit() {
      // This replaces super.onInit entirely, so it must set initialized and call applyTextureBuffers
      // itself. The second sampler location is read from the same program.
      program = GlUtils.createProgram(vertexShader, fragmentShader);
      positionLocation = GLES20.glGetAttribLocation(program, "position");
      textureUniformLocation = GLES20.glGetUniformLocation(program, "inputImageTexture");
      textureCoordLocation = GLES20.glGetAttribLocation(program,
          "inputTextureCoordinate");
      initialized = true;
      inputImageTexture2Location = GLES20.glGetUniformLocation(getProgram(),
          "inputImageTexture2");
      applyTextureBuffers();
    }

    @Override
    public void onInitialized() {
      super.onInitialized();
    }

    @Override
    protected void onPreDraw() {
      // Unit 3 and the uniform value 3 must agree. The texture bound here is the inherited
      // textureId field, because onPreDraw takes no arguments. ArtFilter4 sets the second input
      // with setSecondInputTexture before each onDraw.
      GLES20.glActiveTexture(GLES20.GL_TEXTURE3);
      GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
      GLES20.glUniform1i(inputImageTexture2Location, 3);
    }

    @Override
    public void setSecondInputTexture(final int textureId, final GlUtils.Rotation rotation,
                     final boolean flipHorizontal, final boolean flipVertical) {
      super.setSecondInputTexture(textureId, rotation, flipHorizontal, flipVertical);
    }

    @Override
    public void onDraw(final int textureId, final FloatBuffer cubeBuffer,
                       final FloatBuffer textureBuffer) {
      super.onDraw(textureId, cubeBuffer, textureBuffer);
    }
  }

  /**
   * Filter9 - Saturation adjustment
   */
  public static class Filter9 extends GlFilter.ProgressGlFilter {

    private static String fragmentShader6 = GlUtils.ShaderLoader.load(
        GalleryApplication.getApplication(),"shader/artfilter/filter4/filter9.glsl");
    private int saturationLocation;
    /**
     * Stays at 1.0 until the first progress change. onPreDraw uploads it on every draw, so a new
     * value shows on the next frame.
     */
    private float saturation = 1.0f;

    public Filter9(final Context context) {
      super(GlFilter.VERTEX_SHADER,
          fragmentShader6);
    }

    @Override
    public void onInit() {
      super.onInit();
      saturationLocation = GLES20.glGetUniformLocation(getProgram(),
          "u_Saturation");
    }

    @Override
    protected void onPreDraw() {
      super.onPreDraw();
      GLES20.glUniform1f(saturationLocation, saturation);
    }

    @Override
    public void draw(final int textureId,
                     final FloatBuffer cubeBuffer,
                     final FloatBuffer textureBuffer) {
      super.draw(textureId, cubeBuffer, textureBuffer);
    }

    @Override
    public void onProgressChanged(final int progress) {
      // Only saturation is driven by progress here; the range 0 to 2 is passed to interpolate.
      saturation = interpolate(progress, 0.0f, 2.0f);
    }
  }

  /**
   * ChalkFilter - Blends the input with a chalk texture
   */
  public static class ChalkFilter extends GlFilter.ProgressGlFilter {

    private static String chalkShader = GlUtils.ShaderLoader.load(
           GalleryApplication.getApplication(),"shader/artfilter/filter4/filter8.glsl");
    private int inputTextureLocation;
    private Bitmap sourceBitmap;
    /**
     * -1 means no texture is uploaded. The runnable in setBitmap loads only while it is -1, and
     * releaseFramebuffers sets it back to -1.
     */
    public int chalkTextureId = -1;

    public ChalkFilter(final Context context, final int resourceId) {
      super(GlFilter.VERTEX_SHADER,
          chalkShader);

      // Decoding runs on the constructor's thread, while the GL upload is queued through
      // runOnDraw.
      setBitmap(BitmapFactory.decodeResource(context.getResources(), resourceId));
    }

    @Override
    public void onInit() {
      super.onInit();

      inputTextureLocation = GLES20.glGetUniformLocation(getProgram(),
          "inputImageTexture2");
    }

    @Override
    protected void onPreDraw() {
      super.onPreDraw();

      GLES20.glActiveTexture(GLES20.GL_TEXTURE3);
      GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, chalkTextureId);
      GLES20.glUniform1i(inputTextureLocation, 3);
    }

    public void setBitmap(final Bitmap bitmap) {
      // A recycled bitmap is ignored and the previous one is kept. A null bitmap clears
      // sourceBitmap but queues no upload.
      if (bitmap != null && bitmap.isRecycled()) {
        return;
      }

      sourceBitmap = bitmap;

      if (sourceBitmap == null) {
        return;
      }

      // Upload the texture on the GL thread, once
      runOnDraw(new Runnable() {
        @Override
        public void run() {
          // The runnable uses the bitmap argument it captured. If that bitmap was recycled before
          // the queue ran, nothing is uploaded and the id stays -1.
          if (chalkTextureId == -1) {
            if (bitmap.isRecycled()) {
              return;
            }

            GLES20.glActiveTexture(GLES20.GL_TEXTURE3);
            chalkTextureId = GlUtils.loadTexture(bitmap, -1, false);
          }
        }
      });
    }

    @Override
    public void draw(final int textureId, final FloatBuffer cubeBuffer,
                     final FloatBuffer textureBuffer) {
      super.draw(textureId, cubeBuffer, textureBuffer);
    }

    @Override
    public void releaseFramebuffers() {
      super.releaseFramebuffers();
      // The drawable is decoded only in the constructor, so after this recycle a new upload needs
      // a bitmap passed to setBitmap.
      if (sourceBitmap != null && !sourceBitmap.isRecycled()) {
        sourceBitmap.recycle();
        sourceBitmap = null;
      }
      GLES20.glDeleteTextures(1, new int[]{chalkTextureId}, 0);
      // After the reset to -1, a later setBitmap() can upload a fresh texture.
      chalkTextureId = -1;
    }
  }

  /**
   * Filter1 - Saturation and contrast adjustment
   */
  public static class Filter1 extends GlFilter.ProgressGlFilter {

    private static String fragmentShader1 = GlUtils.ShaderLoader.load(
        GalleryApplication.getApplication(),"shader/artfilter/filter4/filter1.glsl");
    /**
     * Contrast starts at 1.13 and changes only through onSecondaryProgressChanged, which maps
     * progress onto 0.4 to 1.6. Saturation maps onto 0 to 2 through onProgressChanged.
     */
    private int saturationLocation;
    private int contrastLocation;
    public int textureId = -1;
    private float saturation = 1.0f;
    private float contrast = 1.13f;

    public Filter1(final Context context) {
      super(GlFilter.VERTEX_SHADER,
          fragmentShader1);
    }

    @Override
    public void onInit() {
      super.onInit();
      saturationLocation = GLES20.glGetUniformLocation(getProgram(), "u_Saturation");
      contrastLocation = GLES20.glGetUniformLocation(getProgram(), "u_Contrast");
    }

    @Override
    protected void onPreDraw() {
      super.onPreDraw();
      GLES20.glUniform1f(saturationLocation, saturation);
      GLES20.glUniform1f(contrastLocation, contrast);
    }

    @Override
    public void onProgressChanged(final int progress) {
      saturation = interpolate(progress, 0.0f, 2.0f);
    }

    public void onSecondaryProgressChanged(final int progress) {
      contrast = interpolate(progress, 0.4f, 1.6f);
    }

    /**
     * Both getters return the mapped uniform values, not the raw progress numbers.
     */
    public float getSecondaryValue() {
      return contrast;
    }

    public float getPrimaryValue() {
      return saturation;
    }

    @Override
    public void draw(final int textureId, final FloatBuffer cubeBuffer,
                     final FloatBuffer textureBuffer) {
      super.draw(textureId, cubeBuffer, textureBuffer);
    }
  }

  /**
   * CompoFilter2 - Secondary processing with chalk effect
   */
  public static class CompoFilter2 extends GlFilter {

    /**
     * targetFramebuffer is set only by setExternalFramebuffer, and draw reads its index 0 without
     * a null check, so it must be set before drawing. The other arrays pair blurFramebuffers with
     * blurTextures, maskFramebuffers with maskTextures2, and compositeFramebuffers with
     * resultTextures.
     */
    private int[] targetFramebuffer;
    private int[] resultTextures = { -1 };
    private int[] blurFramebuffers = { -1 };
    private int[] blurTextures = { -1 };
    private int[] maskFramebuffers = { -1 };
    private int[] maskTextures2 = { -1 };
    private int[] compositeFramebuffers = { -1 };

    private FilterGroup filterStageA;
    private ContrastFilter filterStageB;
    private com.valberex.photomaker.editor.android.filter.filters.artfilter.common.Filter9 filterStageC;
    private ChalkFilter chalkStage;

    public CompoFilter2(Context context) {
      super(GlFilter.VERTEX_SHADER,
          GlFilter.FRAGMENT_SHADER);

      // The arguments 2.0, then -4.0 and 1.0, are fixed here, and nothing in this class changes
      // them later.
      filterStageA = FilterProActivity.ProgressFilterFactory.create(context,
          2.0f);

      filterStageB = new ContrastFilter(context, -4.0f, 1.0f);

      filterStageC = new com.valberex.photomaker.editor.android.filter.filters.artfilter.common.Filter9(context);

      chalkStage = new ChalkFilter(context, R.drawable.art_filter_chalk);
    }

    public void setExternalFramebuffer(int[] framebuffer) {
      targetFramebuffer = framebuffer;
    }

    @Override
    public void onInitialized() {
      super.onInitialized();

      filterStageA.onInitialized();
      filterStageB.onInitialized();
      filterStageC.onInitialized();
      chalkStage.onInitialized();
    }

    @Override
    public void onInit() {
      super.onInit();

      filterStageA.onInit();
      filterStageB.onInit();
      filterStageC.onInit();
      chalkStage.onInit();
    }

    /**
     * The chalk texture itself does not depend on size; only the three intermediate buffers are
     * rebuilt at the new size.
     */
    @Override
    public void setOutputSize(int width, int height) {
      super.setOutputSize(width, height);

      filterStageA.setOutputSize(width, height);
      filterStageB.setOutputSize(width, height);
      filterStageC.onOutputSizeChanged(width, height);

      chalkStage.setOutputSize(width, height);

      // A release leaves the id arrays null; they are made again here.
      if (blurFramebuffers == null) {
        blurFramebuffers = new int[]{-1};
        blurTextures = new int[]{-1};
        maskFramebuffers = new int[]{-1};
        maskTextures2 = new int[]{-1};
        compositeFramebuffers = new int[]{-1};
        resultTextures = new int[]{-1};
      }
      // Only the blur buffer gets halfFloatSupported; the other two use the default settings of
      // initFramebuffers.
      GlUtils.createFramebuffer(width, height, blurFramebuffers, blurTextures, halfFloatSupported);

      GlUtils.createFramebuffer(width, height, maskFramebuffers, maskTextures2);

      GlUtils.createFramebuffer(width, height, compositeFramebuffers, resultTextures);
    }

    @Override
    public void draw(final int textureId, final FloatBuffer cubeBuffer,
                     final FloatBuffer textureBuffer) {

      // 1: Apply primary processing
      GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, blurFramebuffers[0]);
      GLES20.glViewport(0, 0, outputWidth, outputHeight);
      GLES20.glClearColor(0, 0, 0, 0);
      GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
      filterStageA.setFramebuffer(blurFramebuffers[0]);
      filterStageA.draw(textureId, cubeBuffer, textureBuffer);
      GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);

      // 2: Second pass
      GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, maskFramebuffers[0]);
      GLES20.glViewport(0, 0, outputWidth, outputHeight);
      GLES20.glClearColor(0, 0, 0, 0);
      GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
      // Stage B also reads the original textureId, so stages A and B are independent passes over
      // the same input.
      filterStageB.draw(textureId, cubeBuffer, textureBuffer);
      GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);

      // 3: Combine the first two passes
      GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, compositeFramebuffers[0]);
      // There is no glViewport call in this pass; the viewport set for pass 2, at outputWidth by
      // outputHeight, still applies.
      GLES20.glClearColor(0, 0, 0, 0);
      GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
      // The blurTextures[0] output of stage A is the second input, and the maskTextures2[0] output
      // of stage B is the main one. The combined result lands in resultTextures[0].
      filterStageC.setSecondInputTexture(blurTextures[0], rotation, flipHorizontal, flipVertical);

      filterStageC.onDraw(maskTextures2[0], cubeBuffer, textureBuffer);

      GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);

      // 4: Output to target
      GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, targetFramebuffer[0]);
      GLES20.glViewport(0, 0, outputWidth, outputHeight);
      // The target is not cleared here, so the chalk output is drawn over whatever it holds.
      // ArtFilter4 clears stageFramebuffers[0] before starting its first pass.
      GLES20.glClearColor(0, 0, 0, 0);
      chalkStage.draw(resultTextures[0], cubeBuffer, textureBuffer);
      GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);

    }

    @Override
    public void releaseFramebuffers() {
      // Nulling the arrays makes the next setOutputSize build them again. filterStageC is
      // destroyed, while the other stages only release their framebuffers.
      super.releaseFramebuffers();

      if (filterStageA != null) {
        filterStageA.releaseFramebuffers();
      }
      if (filterStageB != null) {
        filterStageB.releaseFramebuffers();
      }
      if (filterStageC != null) {
        filterStageC.onDestroy();
      }
      if (chalkStage != null) {
        chalkStage.releaseFramebuffers();
      }
      if (blurTextures != null) {
        GLES20.glDeleteTextures(blurTextures.length, blurTextures, 0);
        blurTextures = null;
      }
      if (blurFramebuffers != null) {
        GLES20.glDeleteFramebuffers(blurFramebuffers.length, blurFramebuffers, 0);
        blurFramebuffers = null;
      }
      if (maskTextures2 != null) {
        GLES20.glDeleteTextures(maskTextures2.length, maskTextures2, 0);
        maskTextures2 = null;
      }
      if (maskFramebuffers != null) {
        GLES20.glDeleteFramebuffers(maskFramebuffers.length, maskFramebuffers, 0);
        maskFramebuffers = null;
      }
      if (resultTextures != null) {
        GLES20.glDeleteTextures(resultTextures.length, resultTextures, 0);
        resultTextures = null;
      }
      if (compositeFramebuffers != null) {
        GLES20.glDeleteFramebuffers(compositeFramebuffers.length, compositeFramebuffers, 0);
        compositeFramebuffers = null;
      }
    }
  }

  /**
   * CompoFilter1 - Primary processing chain
   */
  public static class CompoFilter1 extends FilterGroup {

    /**
     * Children are added in the order filter1, stageF, compoFilter2. filter1 is the listener, and
     * its onProgressChanged is what maps progress to saturation.
     */
    private final Filter1 filter1;
    private UnsharpMaskFilter stageF;
    private final CompoFilter2 compoFilter2;

    public CompoFilter1(final Context context) {
      filter1 = new Filter1(context);
      addFilter(filter1);
      setListener(filter1);
      stageF = new UnsharpMaskFilter(context, 14.0f, 0.03f, 1);
      addFilter(stageF);
      compoFilter2 = new CompoFilter2(context);
      addFilter(compoFilter2);
    }

    /**
     * Only compoFilter2 uses this array. ArtFilter4 passes stageFramebuffers on every frame, so
     * the array rebuilt after a release and resize is picked up.
     */
    public void setInputFramebuffers(int[] framebuffers) {
      if (compoFilter2 != null) {
        compoFilter2.setExternalFramebuffer(framebuffers);
      }
    }
  }
}
