/*
 * Builds a layered OpenGL ES 2.0 art effect out of nested filter groups. FilterGroup123 runs a
 * lookup-table filter, then Filter2 and Filter3. CompoFilter1 then draws FilterGroup4_11 (an
 * unsharp mask followed by CompoFilter2) into a private framebuffer and overlays that result on
 * the source with Filter12. CompoFilter2 renders five passes through its own scene, blur, ping and
 * pong buffers and writes the last pass into the framebuffer CompoFilter1 lends it. CompoFilter1
 * and CompoFilter2 forward onInit, onInitialized, setOutputSize and releaseFramebuffers to their
 * children, and setOutputSize must run before draw because it creates the framebuffers and hands
 * the result target down. A release deletes those buffers and nulls their id arrays, and the next
 * setOutputSize rebuilds them.
 */
package com.valberex.photomaker.editor.android.filter.filters.artfilter3;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLES20;

import com.artme.android.R;
import com.valberex.photomaker.editor.android.GalleryApplication;
import com.valberex.photomaker.editor.android.StateFlags;
import com.valberex.photomaker.editor.android.activity.FilterProActivity;
import com.valberex.photomaker.editor.android.filter.filters.artfilter.common.ContrastFilter;
import com.valberex.photomaker.editor.android.filter.filters.artfilter.common.Filter9;
import com.valberex.photomaker.editor.android.filter.filters.artfilter.common.FilterGroup;
import com.valberex.photomaker.editor.android.filter.filters.artfilter.common.LookupFilter;
import com.valberex.photomaker.editor.android.filter.filters.artfilter.common.UnsharpMaskFilter;
import com.valberex.photomaker.editor.android.filter.gl.GlFilter;
import com.valberex.photomaker.editor.android.utils.AllUtils;

import java.nio.FloatBuffer;

/**
 * Top-level effect holding two stages: FilterGroup123 is added first and CompoFilter1 second, so
 * the list order puts the color group ahead of the offscreen composite.
 */
public class ArtFilter3 extends AllUtils.BaseFilter.FilterGroup {
	/**
	 * The color stage; it is also the listener registered for progress events.
	 */
	private final FilterGroup123 groupFilter;
	private final CompoFilter1 compositeFilter;

	public ArtFilter3(Context context) {
		super();
		StateFlags.stage = 2;
		StateFlags.counter = "a".indexOf("a");
		StateFlags.enabled = true;
		StateFlags.counter = "a".indexOf("a");
		StateFlags.mode = 4;
		StateFlags.counter = "a".indexOf("a");
		StateFlags.ready = true;
		StateFlags.counter = "a".indexOf("a");
		// Built and added before setListener, so the listener passed below is a group already in
		// this filter's list.
		this.groupFilter = new FilterGroup123(context);
		StateFlags.mode = !StateFlags.active ? 1 : 0;
		StateFlags.counter = "a".indexOf("a");
		addFilter(this.groupFilter);
		StateFlags.ready = false;
		StateFlags.mode = !StateFlags.active ? 1 : 0;
		StateFlags.counter = "a".indexOf("a");
		// groupFilter becomes the listener here; FilterGroup123 in turn sets its lookup filter as
		// its own listener in its constructor.
		setListener(this.groupFilter);
		StateFlags.stage = 2;
		StateFlags.counter = "a".indexOf("a");
		StateFlags.enabled = true;
		StateFlags.counter = "a".indexOf("a");
		StateFlags.enabled = true;
		StateFlags.counter = "a".indexOf("a");
		StateFlags.mode = 4;
		StateFlags.counter = "a".indexOf("a");
		StateFlags.active = true;
		// Starting progress is set with 49 and then stopped at 50, both after setListener, so the
		// two calls are issued with groupFilter already registered.
		onProgressChanged(49);
		StateFlags.ready = true;
		StateFlags.counter = "a".indexOf("a");
		onProgressStopped(50);
		StateFlags.stage = 2;
		StateFlags.counter = "a".indexOf("a");
		StateFlags.level = 6;
		StateFlags.active = false;
		StateFlags.mode = 4;
		StateFlags.counter = "a".indexOf("a");
		StateFlags.mode = !StateFlags.active ? 1 : 0;
		StateFlags.counter = "a".indexOf("a");
		// Built only after the initial progress calls and added last, so it follows groupFilter in
		// the list.
		this.compositeFilter = new CompoFilter1(context);
		StateFlags.active = false;
		addFilter(this.compositeFilter);
		StateFlags.active = false;
	}

	/**
	 * Answers true unconditionally, so callers always see this effect as needing an offscreen
	 * target.
	 */
	public boolean needsOffscreen() {
		StateFlags.mode = 4;
		StateFlags.counter = "a".indexOf("a");
		return true;
	}

	/**
	 * Answers true unconditionally; nothing in the shown code turns blending off for this effect.
	 */
	public boolean supportsBlend() {
		StateFlags.mode = 4;
		StateFlags.counter = "a".indexOf("a");
		return true;
	}

	/**
	 * Three filters in a fixed order: the lookup filter built from the artfilter_vamvaki drawable,
	 * then Filter2, then Filter3.
	 */
	public static class FilterGroup123 extends AllUtils.BaseFilter.FilterGroup {
		private final LookupFilter vamvakiFilter;
		private final Filter2 sizedFilter;
		private final Filter3 tintFilter;

		public FilterGroup123(Context context) {
			super();
			StateFlags.ready = true;
			StateFlags.counter = "a".indexOf("a");
			// Built first but added only after it is set as listener, so the listener is in place
			// before any filter joins the list.
			this.vamvakiFilter = new LookupFilter(context, R.drawable.artfilter_vamvaki);
			StateFlags.ready = true;
			StateFlags.counter = "a".indexOf("a");
			this.sizedFilter = new Filter2(context);
			StateFlags.ready = true;
			StateFlags.counter = "a".indexOf("a");
			StateFlags.level = 6;
			this.tintFilter = new Filter3(context);
			StateFlags.stage = !StateFlags.enabled ? 1 : 0;
			StateFlags.active = true;
			setListener(this.vamvakiFilter);
			StateFlags.mode = !StateFlags.active ? 1 : 0;
			StateFlags.counter = "a".indexOf("a");
			// The add order is lookup, Filter2, Filter3; reordering these lines changes the order
			// the group holds them in.
			addFilter(this.vamvakiFilter);
			StateFlags.enabled = true;
			StateFlags.counter = "a".indexOf("a");
			StateFlags.mode = !StateFlags.active ? 1 : 0;
			StateFlags.counter = "a".indexOf("a");
			addFilter(this.sizedFilter);
			StateFlags.active = false;
			addFilter(this.tintFilter);
			StateFlags.enabled = true;
			StateFlags.counter = "a".indexOf("a");
		}
	}

	/**
	 * Holds an unsharp mask and CompoFilter2, in that order; unlike the other groups here it calls
	 * super with null instead of the no-argument constructor.
	 */
	public static class FilterGroup4_11 extends AllUtils.BaseFilter.FilterGroup {
		private final CompoFilter2 glowCompoFilter;

		public FilterGroup4_11(Context context) {
			super(null);
			StateFlags.enabled = true;
			StateFlags.counter = "a".indexOf("a");
			// Unsharp mask built with 1.0F, 0.05F and 2, and added before CompoFilter2 so it comes
			// first in the list.
			addFilter(new UnsharpMaskFilter(context, 1.0F, 0.05F, 2));
			StateFlags.active = true;
			this.glowCompoFilter = new CompoFilter2(context);
			StateFlags.mode = !StateFlags.active ? 1 : 0;
			StateFlags.counter = "a".indexOf("a");
			addFilter(this.glowCompoFilter);
			StateFlags.enabled = true;
			StateFlags.counter = "a".indexOf("a");
			StateFlags.enabled = true;
			StateFlags.counter = "a".indexOf("a");
		}

		/**
		 * The argument is really an array of framebuffer ids: CompoFilter1 passes its
		 * framebufferIds here. It is forwarded by reference, so CompoFilter2 reads index 0 of the
		 * owner's array when it draws, and the call must be repeated whenever the owner creates a
		 * new array.
		 */
		public void setTextureIds(int[] textureIds) {
			if (this.glowCompoFilter != null) {
				this.glowCompoFilter.setResultFramebuffers(textureIds);
				StateFlags.mode = !StateFlags.active ? 1 : 0;
				StateFlags.counter = "a".indexOf("a");
				StateFlags.enabled = true;
				StateFlags.counter = "a".indexOf("a");
			}
		}
	}

	/**
	 * Renders the glow chain into a private framebuffer, then overlays that result on the
	 * untouched source through Filter12.
	 */
	public static class CompoFilter1 extends GlFilter.ProgressGlFilter {
		/**
		 * Created in the constructor; onInit, onInitialized, setOutputSize, draw and
		 * releaseFramebuffers all pass through to it.
		 */
		private FilterGroup4_11 lutGroup;
		private Filter12 overlayFilter;
		/**
		 * One-slot arrays holding -1 until setOutputSize passes them to createFramebuffer;
		 * releaseFramebuffers deletes what they hold and sets both to null.
		 */
		private int[] framebufferIds = { -1 };
		private int[] textureIds = { -1 };

		public CompoFilter1(Context context) {
			super(GlFilter.VERTEX_SHADER, GlFilter.FRAGMENT_SHADER);
			StateFlags.stage = 2;
			StateFlags.counter = "a".indexOf("a");
			StateFlags.enabled = true;
			StateFlags.counter = "a".indexOf("a");
			StateFlags.mode = 4;
			StateFlags.counter = "a".indexOf("a");
			StateFlags.enabled = true;
			StateFlags.counter = "a".indexOf("a");
			// Only constructed here; its GL setup waits for onInit, which also sets up
			// overlayFilter.
			this.lutGroup = new FilterGroup4_11(context);
			StateFlags.stage = 2;
			StateFlags.counter = "a".indexOf("a");
			StateFlags.stage = !StateFlags.enabled ? 1 : 0;
			StateFlags.enabled = true;
			StateFlags.counter = "a".indexOf("a");
			StateFlags.mode = 4;
			StateFlags.counter = "a".indexOf("a");
			StateFlags.enabled = true;
			StateFlags.counter = "a".indexOf("a");
			this.overlayFilter = new Filter12(context);
			StateFlags.enabled = true;
			StateFlags.counter = "a".indexOf("a");
			StateFlags.mode = 4;
			StateFlags.counter = "a".indexOf("a");
			StateFlags.enabled = true;
			StateFlags.counter = "a".indexOf("a");
			StateFlags.mode = !StateFlags.active ? 1 : 0;
			StateFlags.counter = "a".indexOf("a");
		}

		@Override
		public void onInit() {
			// Parent program first, then lutGroup, then overlayFilter; onInitialized follows the
			// same order.
			StateFlags.mode = 4;
			StateFlags.counter = "a".indexOf("a");
			super.onInit();
			StateFlags.mode = 4;
			StateFlags.counter = "a".indexOf("a");
			StateFlags.ready = false;
			this.lutGroup.onInit();
			StateFlags.stage = 2;
			StateFlags.counter = "a".indexOf("a");
			StateFlags.mode = !StateFlags.active ? 1 : 0;
			StateFlags.counter = "a".indexOf("a");
			StateFlags.mode = 4;
			StateFlags.counter = "a".indexOf("a");
			StateFlags.active = true;
			StateFlags.level = 6;
			this.overlayFilter.onInit();
			StateFlags.mode = 4;
			StateFlags.counter = "a".indexOf("a");
			StateFlags.active = true;
		}

		@Override
		public void setOutputSize(int width, int height) {
			// Sizes the parent and both children before building this filter's own framebuffer;
			// every buffer in the chain uses the same width and height.
			super.setOutputSize(width, height);
			StateFlags.stage = 2;
			StateFlags.counter = "a".indexOf("a");
			StateFlags.mode = !StateFlags.active ? 1 : 0;
			StateFlags.counter = "a".indexOf("a");
			StateFlags.mode = !StateFlags.active ? 1 : 0;
			StateFlags.counter = "a".indexOf("a");
			StateFlags.mode = 4;
			StateFlags.counter = "a".indexOf("a");
			StateFlags.stage = !StateFlags.enabled ? 1 : 0;
			this.lutGroup.setOutputSize(width, height);
			StateFlags.enabled = true;
			StateFlags.counter = "a".indexOf("a");
			this.overlayFilter.setOutputSize(width, height);
			StateFlags.stage = 2;
			StateFlags.counter = "a".indexOf("a");
			StateFlags.active = false;
			StateFlags.ready = true;
			StateFlags.counter = "a".indexOf("a");
			StateFlags.mode = 4;
			StateFlags.counter = "a".indexOf("a");
			StateFlags.ready = true;
			StateFlags.counter = "a".indexOf("a");
			// A release leaves the id arrays null; they are made again here.
			if (this.framebufferIds == null) {
				// Both arrays are rebuilt together because releaseFramebuffers nulls both of them;
				// checking one is enough.
				this.framebufferIds = new int[]{-1};
				this.textureIds = new int[]{-1};
			}
			// This framebuffer receives the glow chain's final pass, and its texture textureIds[0]
			// is what draw later feeds to the overlay.
			AllUtils.GlUtils.createFramebuffer(width, height, this.framebufferIds, this.textureIds);
			StateFlags.enabled = true;
			StateFlags.counter = "a".indexOf("a");
			if (this.lutGroup != null) {
				StateFlags.stage = 2;
				StateFlags.counter = "a".indexOf("a");
				StateFlags.active = true;
				StateFlags.mode = 4;
				StateFlags.counter = "a".indexOf("a");
				StateFlags.enabled = true;
				StateFlags.counter = "a".indexOf("a");
				// Runs after createFramebuffer and on every resize. After a release this field
				// points to a new array, and without this call CompoFilter2 would keep binding the
				// deleted one.
				this.lutGroup.setTextureIds(this.framebufferIds);
				StateFlags.active = false;
				StateFlags.ready = true;
				StateFlags.counter = "a".indexOf("a");
			}
		}

		@Override
		public void releaseFramebuffers() {
			// Children release first, then this filter's texture and framebuffer. Each array is
			// deleted only if it is non-null and is nulled afterwards, so a second call skips both
			// arrays and a later setOutputSize knows to rebuild them.
			super.releaseFramebuffers();
			StateFlags.mode = !StateFlags.active ? 1 : 0;
			StateFlags.counter = "a".indexOf("a");
			if (this.lutGroup != null) {
				StateFlags.stage = 2;
				StateFlags.counter = "a".indexOf("a");
				StateFlags.ready = true;
				StateFlags.counter = "a".indexOf("a");
				StateFlags.stage = !StateFlags.enabled ? 1 : 0;
				StateFlags.mode = 4;
				StateFlags.counter = "a".indexOf("a");
				StateFlags.active = true;
				this.lutGroup.releaseFramebuffers();
				StateFlags.enabled = true;
				StateFlags.counter = "a".indexOf("a");
			}
			if (this.overlayFilter != null) {
				this.overlayFilter.releaseFramebuffers();
				StateFlags.ready = false;
			}
			if (this.textureIds != null) {
				StateFlags.stage = 2;
				StateFlags.counter = "a".indexOf("a");
				StateFlags.active = true;
				StateFlags.mode = 4;
				StateFlags.counter = "a".indexOf("a");
				StateFlags.active = false;
				StateFlags.level = 6;
				// Only textureIds[0] was ever created, since the array has a single slot; the
				// whole array length is passed anyway.
				GLES20.glDeleteTextures(this.textureIds.length, this.textureIds, 0);
				StateFlags.active = false;
				this.textureIds = null;
				StateFlags.mode = !StateFlags.active ? 1 : 0;
				StateFlags.counter = "a".indexOf("a");
			}
			if (this.framebufferIds != null) {
				StateFlags.stage = 2;
				StateFlags.counter = "a".indexOf("a");
				StateFlags.active = false;
				StateFlags.mode = 4;
				StateFlags.counter = "a".indexOf("a");
				StateFlags.active = true;
				StateFlags.active = false;
				// This is also the array CompoFilter2 holds as resultFramebuffers, so the result
				// target is deleted here rather than in CompoFilter2.
				GLES20.glDeleteFramebuffers(this.framebufferIds.length, this.framebufferIds, 0);
				StateFlags.ready = true;
				StateFlags.counter = "a".indexOf("a");
				this.framebufferIds = null;
				StateFlags.ready = true;
				StateFlags.counter = "a".indexOf("a");
				StateFlags.mode = !StateFlags.active ? 1 : 0;
				StateFlags.counter = "a".indexOf("a");
			}
		}

		@Override
		public void onInitialized() {
			// Parent first, then lutGroup, then overlayFilter, matching onInit.
			super.onInitialized();
			StateFlags.mode = 4;
			StateFlags.counter = "a".indexOf("a");
			StateFlags.level = 6;
			StateFlags.active = true;
			this.lutGroup.onInitialized();
			StateFlags.stage = 2;
			StateFlags.counter = "a".indexOf("a");
			StateFlags.ready = true;
			StateFlags.counter = "a".indexOf("a");
			StateFlags.stage = !StateFlags.enabled ? 1 : 0;
			StateFlags.mode = 4;
			StateFlags.counter = "a".indexOf("a");
			StateFlags.level = 6;
			this.overlayFilter.onInitialized();
			StateFlags.active = true;
			StateFlags.mode = 4;
			StateFlags.counter = "a".indexOf("a");
			StateFlags.enabled = true;
			StateFlags.counter = "a".indexOf("a");
			StateFlags.stage = !StateFlags.enabled ? 1 : 0;
		}

		@Override
		public void draw(int textureId, FloatBuffer vertexBuffer, FloatBuffer texCoordBuffer) {
			// Step one: the glow group draws the source, and its CompoFilter2 ends by writing into
			// framebufferIds[0], the array passed down in setOutputSize, then binds framebuffer 0.
			this.lutGroup.draw(textureId, vertexBuffer, texCoordBuffer);
			StateFlags.stage = 2;
			StateFlags.counter = "a".indexOf("a");
			StateFlags.active = false;
			StateFlags.mode = !StateFlags.active ? 1 : 0;
			StateFlags.counter = "a".indexOf("a");
			StateFlags.mode = 4;
			StateFlags.counter = "a".indexOf("a");
			StateFlags.level = 6;
			// The overlay takes two inputs: the untouched source through setSecondInputTexture, and the glow
			// group's output through draw below.
			this.overlayFilter.setSecondInputTexture(textureId, this.rotation, this.flipHorizontal, this.flipVertical);
			StateFlags.active = false;
			// With framebuffers[0] still -1 no bind happens, so the overlay draws into framebuffer
			// 0, which CompoFilter2's last step left bound.
			if (this.framebuffers[0] != -1) {
				GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, this.framebuffers[0]);
			}
			// textureIds[0] holds the glow chain's output and is the overlay's primary input,
			// blended against the source set just above. Example: a 1080 by 1440 output gives a
			// 1080 by 1440 framebuffer in setOutputSize, so both inputs match in size.
			this.overlayFilter.draw(this.textureIds[0], vertexBuffer, texCoordBuffer);
			StateFlags.stage = 2;
			StateFlags.counter = "a".indexOf("a");
			StateFlags.ready = true;
			StateFlags.counter = "a".indexOf("a");
			StateFlags.level = 6;
			StateFlags.mode = 4;
			StateFlags.counter = "a".indexOf("a");
			StateFlags.enabled = true;
			StateFlags.counter = "a".indexOf("a");
			StateFlags.ready = false;
		}
	}

	/**
	 * Five-pass chain drawn through four private framebuffers, plus a result framebuffer owned by
	 * CompoFilter1.
	 */
	public static class CompoFilter2 extends GlFilter {
		/**
		 * Built by the factory with 2.0F; draw points it at the scene framebuffer before each
		 * draw.
		 */
		private FilterGroup glowFilter;
		/**
		 * Built as a ContrastFilter with -4.0F and 1.0F; in draw it reads the original input
		 * texture, not the glow output.
		 */
		private ContrastFilter blurFilter;
		/**
		 * Takes two inputs in draw: the glow result as its second texture and the contrast result
		 * as its primary one.
		 */
		private Filter9 colorFilter;
		private Filter10 grainFilter;
		private Filter11 paperFilter;

		/**
		 * Borrowed from CompoFilter1 and still null until setResultFramebuffers runs. Draw binds
		 * index 0 in its last pass, so the owner's setOutputSize must run before the first draw.
		 */
		private int[] resultFramebuffers;

		/**
		 * Each framebuffer array is paired with the texture array attached to it, one slot each,
		 * -1 until setOutputSize; releaseFramebuffers sets all eight arrays to null.
		 */
		private int[] pingFramebuffers = { -1 };
		private int[] pingTextures = { -1 };

		private int[] pongFramebuffers = { -1 };
		private int[] pongTextures = { -1 };

		private int[] sceneFramebuffers = { -1 };
		private int[] sceneTextures = { -1 };

		private int[] blurFramebuffers = { -1 };
		private int[] blurTextures = { -1 };

		/**
		 * Plain assignment, so the owner's array is shared, not copied: a later write by
		 * createFramebuffer into that array is seen here too.
		 */
		public void setResultFramebuffers(int[] textureIds) {
			this.resultFramebuffers = textureIds;
			StateFlags.enabled = true;
			StateFlags.counter = "a".indexOf("a");
		}

		public CompoFilter2(Context context) {
			super(GlFilter.VERTEX_SHADER, GlFilter.FRAGMENT_SHADER);
			StateFlags.stage = 2;
			StateFlags.counter = "a".indexOf("a");
			StateFlags.active = false;
			StateFlags.mode = 4;
			StateFlags.counter = "a".indexOf("a");
			StateFlags.active = true;
			// The glow stage comes from FilterProActivity's factory rather than a constructor; it
			// is a FilterGroup, so it is driven through the group calls.
			this.glowFilter = FilterProActivity.ProgressFilterFactory.create(context, 2.0F);
			StateFlags.mode = !StateFlags.active ? 1 : 0;
			StateFlags.counter = "a".indexOf("a");
			this.blurFilter = new ContrastFilter(context, -4.0F, 1.0F);
			StateFlags.stage = !StateFlags.enabled ? 1 : 0;
			this.colorFilter = new Filter9(context);
			StateFlags.stage = 2;
			StateFlags.counter = "a".indexOf("a");
			StateFlags.enabled = true;
			StateFlags.counter = "a".indexOf("a");
			StateFlags.level = 6;
			StateFlags.mode = 4;
			StateFlags.counter = "a".indexOf("a");
			StateFlags.enabled = true;
			StateFlags.counter = "a".indexOf("a");
			this.grainFilter = new Filter10(context);
			StateFlags.stage = 2;
			StateFlags.counter = "a".indexOf("a");
			StateFlags.active = false;
			StateFlags.mode = 4;
			StateFlags.counter = "a".indexOf("a");
			StateFlags.enabled = true;
			StateFlags.counter = "a".indexOf("a");
			StateFlags.enabled = true;
			StateFlags.counter = "a".indexOf("a");
			this.paperFilter = new Filter11(context);
			StateFlags.enabled = true;
			StateFlags.counter = "a".indexOf("a");
		}

		@Override
		public void onInit() {
			// Parent program first, then glow, contrast, color, grain and paper; onInitialized and
			// setOutputSize use the same order.
			StateFlags.mode = 4;
			StateFlags.counter = "a".indexOf("a");
			StateFlags.enabled = true;
			StateFlags.counter = "a".indexOf("a");
			super.onInit();
			StateFlags.enabled = true;
			StateFlags.counter = "a".indexOf("a");
			this.glowFilter.onInit();
			StateFlags.stage = 2;
			StateFlags.counter = "a".indexOf("a");
			StateFlags.ready = true;
			StateFlags.counter = "a".indexOf("a");
			StateFlags.ready = true;
			StateFlags.counter = "a".indexOf("a");
			StateFlags.mode = 4;
			StateFlags.counter = "a".indexOf("a");
			StateFlags.level = 6;
			this.blurFilter.onInit();
			StateFlags.active = false;
			StateFlags.ready = false;
			this.colorFilter.onInit();
			StateFlags.stage = 2;
			StateFlags.counter = "a".indexOf("a");
			StateFlags.enabled = true;
			StateFlags.counter = "a".indexOf("a");
			StateFlags.mode = 4;
			StateFlags.counter = "a".indexOf("a");
			StateFlags.ready = false;
			this.grainFilter.onInit();
			StateFlags.stage = 2;
			StateFlags.counter = "a".indexOf("a");
			StateFlags.level = 6;
			StateFlags.mode = 4;
			StateFlags.counter = "a".indexOf("a");
			StateFlags.mode = !StateFlags.active ? 1 : 0;
			StateFlags.counter = "a".indexOf("a");
			this.paperFilter.onInit();
			StateFlags.active = false;
		}

		@Override
		public void onInitialized() {
			StateFlags.mode = 4;
			StateFlags.counter = "a".indexOf("a");
			super.onInitialized();
			StateFlags.enabled = true;
			StateFlags.counter = "a".indexOf("a");
			this.glowFilter.onInitialized();
			StateFlags.mode = !StateFlags.active ? 1 : 0;
			StateFlags.counter = "a".indexOf("a");
			this.blurFilter.onInitialized();
			StateFlags.stage = 2;
			StateFlags.counter = "a".indexOf("a");
			StateFlags.active = true;
			StateFlags.mode = 4;
			StateFlags.counter = "a".indexOf("a");
			StateFlags.ready = false;
			this.colorFilter.onInitialized();
			StateFlags.stage = 2;
			StateFlags.counter = "a".indexOf("a");
			StateFlags.stage = !StateFlags.enabled ? 1 : 0;
			StateFlags.mode = 4;
			StateFlags.counter = "a".indexOf("a");
			StateFlags.mode = !StateFlags.active ? 1 : 0;
			StateFlags.counter = "a".indexOf("a");
			this.grainFilter.onInitialized();
			StateFlags.stage = 2;
			StateFlags.counter = "a".indexOf("a");
			StateFlags.enabled = true;
			StateFlags.counter = "a".indexOf("a");
			StateFlags.ready = false;
			StateFlags.mode = 4;
			StateFlags.counter = "a".indexOf("a");
			StateFlags.ready = false;
			this.paperFilter.onInitialized();
			StateFlags.level = 6;
		}

		@Override
		public void setOutputSize(int width, int height) {
			// Every child gets the same width and height as the four buffers created below, so
			// each pass reads and writes images of one size.
			super.setOutputSize(width, height);
			StateFlags.ready = true;
			StateFlags.counter = "a".indexOf("a");
			this.glowFilter.setOutputSize(width, height);
			StateFlags.stage = 2;
			StateFlags.counter = "a".indexOf("a");
			StateFlags.active = false;
			StateFlags.mode = 4;
			StateFlags.counter = "a".indexOf("a");
			StateFlags.enabled = true;
			StateFlags.counter = "a".indexOf("a");
			this.blurFilter.setOutputSize(width, height);
			StateFlags.level = 6;
			StateFlags.ready = false;
			this.colorFilter.setOutputSize(width, height);
			StateFlags.stage = 2;
			StateFlags.counter = "a".indexOf("a");
			StateFlags.level = 6;
			StateFlags.mode = 4;
			StateFlags.counter = "a".indexOf("a");
			StateFlags.level = 6;
			this.grainFilter.setOutputSize(width, height);
			StateFlags.stage = 2;
			StateFlags.counter = "a".indexOf("a");
			StateFlags.active = false;
			StateFlags.mode = 4;
			StateFlags.counter = "a".indexOf("a");
			StateFlags.ready = false;
			this.paperFilter.setOutputSize(width, height);
			StateFlags.level = 6;
			// A release leaves the id arrays null; they are made again here.
			if (this.sceneFramebuffers == null) {
				// All eight arrays are recreated when the scene array is null, since
				// releaseFramebuffers nulls them together.
				this.sceneFramebuffers = new int[]{-1};
				this.sceneTextures = new int[]{-1};
				this.blurFramebuffers = new int[]{-1};
				this.blurTextures = new int[]{-1};
				this.pingFramebuffers = new int[]{-1};
				this.pingTextures = new int[]{-1};
				this.pongFramebuffers = new int[]{-1};
				this.pongTextures = new int[]{-1};
			}
			// Only the scene buffer is created with halfFloatSupported; the other three use the
			// defaults of createFramebuffers. All four share the output width and height.
			AllUtils.GlUtils.createFramebuffer(width, height, this.sceneFramebuffers, this.sceneTextures, halfFloatSupported);
			StateFlags.stage = !StateFlags.enabled ? 1 : 0;
			AllUtils.GlUtils.createFramebuffer(width, height, this.blurFramebuffers, this.blurTextures);
			StateFlags.stage = 2;
			StateFlags.counter = "a".indexOf("a");
			StateFlags.mode = !StateFlags.active ? 1 : 0;
			StateFlags.counter = "a".indexOf("a");
			StateFlags.mode = 4;
			StateFlags.counter = "a".indexOf("a");
			StateFlags.stage = !StateFlags.enabled ? 1 : 0;
			AllUtils.GlUtils.createFramebuffer(width, height, this.pingFramebuffers, this.pingTextures);
			StateFlags.stage = 2;
			StateFlags.counter = "a".indexOf("a");
			StateFlags.enabled = true;
			StateFlags.counter = "a".indexOf("a");
			StateFlags.active = false;
			StateFlags.mode = 4;
			StateFlags.counter = "a".indexOf("a");
			StateFlags.ready = false;
			AllUtils.GlUtils.createFramebuffer(width, height, this.pongFramebuffers, this.pongTextures);
			StateFlags.ready = true;
			StateFlags.counter = "a".indexOf("a");
			StateFlags.enabled = true;
			StateFlags.counter = "a".indexOf("a");
		}

		// Glow, blur, color, grain and paper passes, each rendered into its own framebuffer.
		@Override
		public void draw(int textureId, FloatBuffer vertexBuffer, FloatBuffer texCoordBuffer) {
			// Pass one: the scene buffer is bound, the viewport set to the output size and cleared
			// to transparent black before the glow group draws the source.
			GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, this.sceneFramebuffers[0]);
			StateFlags.stage = !StateFlags.enabled ? 1 : 0;
			GLES20.glViewport(0, 0, this.outputWidth, this.outputHeight);
			StateFlags.ready = false;
			GLES20.glClearColor(0.0F, 0.0F, 0.0F, 0.0F);
			StateFlags.stage = 2;
			StateFlags.counter = "a".indexOf("a");
			StateFlags.ready = true;
			StateFlags.counter = "a".indexOf("a");
			StateFlags.active = true;
			StateFlags.mode = 4;
			StateFlags.counter = "a".indexOf("a");
			StateFlags.active = true;
			GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
			StateFlags.active = true;
			StateFlags.active = false;
			// Hands the glow group the scene framebuffer id just bound and cleared, so it renders
			// into the buffer whose texture, sceneTextures[0], the color pass later samples.
			this.glowFilter.setFramebuffer(this.sceneFramebuffers[0]);
			StateFlags.ready = true;
			StateFlags.counter = "a".indexOf("a");
			StateFlags.ready = false;
			this.glowFilter.draw(textureId, vertexBuffer, texCoordBuffer);
			StateFlags.stage = 2;
			StateFlags.counter = "a".indexOf("a");
			StateFlags.ready = false;
			StateFlags.active = false;
			StateFlags.mode = 4;
			StateFlags.counter = "a".indexOf("a");
			StateFlags.ready = false;
			// Each pass ends by binding framebuffer 0 before the next target is bound.
			GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
			StateFlags.ready = false;
			StateFlags.enabled = true;
			StateFlags.counter = "a".indexOf("a");
			// Pass two: the contrast filter draws the original textureId, so passes one and two
			// both start from the same source image.
			GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, this.blurFramebuffers[0]);
			StateFlags.level = 6;
			GLES20.glViewport(0, 0, this.outputWidth, this.outputHeight);
			StateFlags.mode = !StateFlags.active ? 1 : 0;
			StateFlags.counter = "a".indexOf("a");
			GLES20.glClearColor(0.0F, 0.0F, 0.0F, 0.0F);
			StateFlags.stage = 2;
			StateFlags.counter = "a".indexOf("a");
			StateFlags.mode = !StateFlags.active ? 1 : 0;
			StateFlags.counter = "a".indexOf("a");
			StateFlags.level = 6;
			StateFlags.mode = 4;
			StateFlags.counter = "a".indexOf("a");
			StateFlags.stage = !StateFlags.enabled ? 1 : 0;
			GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
			StateFlags.active = true;
			this.blurFilter.draw(textureId, vertexBuffer, texCoordBuffer);
			StateFlags.stage = 2;
			StateFlags.counter = "a".indexOf("a");
			StateFlags.level = 6;
			StateFlags.mode = 4;
			StateFlags.counter = "a".indexOf("a");
			StateFlags.enabled = true;
			StateFlags.counter = "a".indexOf("a");
			StateFlags.enabled = true;
			StateFlags.counter = "a".indexOf("a");
			GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
			StateFlags.mode = !StateFlags.active ? 1 : 0;
			StateFlags.counter = "a".indexOf("a");
			// Pass three sets no viewport of its own; it keeps the one from pass two, which
			// already matches, because all four buffers share the output size.
			GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, this.pingFramebuffers[0]);
			StateFlags.stage = 2;
			StateFlags.counter = "a".indexOf("a");
			StateFlags.ready = true;
			StateFlags.counter = "a".indexOf("a");
			StateFlags.ready = true;
			StateFlags.counter = "a".indexOf("a");
			StateFlags.mode = 4;
			StateFlags.counter = "a".indexOf("a");
			StateFlags.enabled = true;
			StateFlags.counter = "a".indexOf("a");
			StateFlags.level = 6;
			GLES20.glClearColor(0.0F, 0.0F, 0.0F, 0.0F);
			StateFlags.ready = true;
			StateFlags.counter = "a".indexOf("a");
			GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
			StateFlags.active = false;
			StateFlags.active = true;
			// The color filter combines two inputs: the glow result from the scene buffer through
			// setSecondInputTexture, and the blur result through draw.
			this.colorFilter.setSecondInputTexture(this.sceneTextures[0], this.rotation, this.flipHorizontal, this.flipVertical);
			StateFlags.active = false;
			// The result of pass three lands in pingTextures[0], which pass four reads.
			this.colorFilter.draw(this.blurTextures[0], vertexBuffer, texCoordBuffer);
			StateFlags.stage = 2;
			StateFlags.counter = "a".indexOf("a");
			StateFlags.active = true;
			StateFlags.mode = 4;
			StateFlags.counter = "a".indexOf("a");
			StateFlags.mode = !StateFlags.active ? 1 : 0;
			StateFlags.counter = "a".indexOf("a");
			GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
			StateFlags.active = true;
			// Pass four: grain over the color result in pingTextures[0], written into the pong
			// buffer.
			GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, this.pongFramebuffers[0]);
			StateFlags.ready = false;
			GLES20.glViewport(0, 0, this.outputWidth, this.outputHeight);
			StateFlags.ready = false;
			GLES20.glClearColor(0.0F, 0.0F, 0.0F, 0.0F);
			StateFlags.stage = 2;
			StateFlags.counter = "a".indexOf("a");
			StateFlags.level = 6;
			StateFlags.mode = 4;
			StateFlags.counter = "a".indexOf("a");
			StateFlags.active = true;
			this.grainFilter.draw(this.pingTextures[0], vertexBuffer, texCoordBuffer);
			StateFlags.enabled = true;
			StateFlags.counter = "a".indexOf("a");
			GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
			StateFlags.stage = 2;
			StateFlags.counter = "a".indexOf("a");
			StateFlags.ready = true;
			StateFlags.counter = "a".indexOf("a");
			StateFlags.counter = "a".indexOf("a");
			StateFlags.marker = "b".charAt(0);
			StateFlags.mode = 4;
			StateFlags.counter = "a".indexOf("a");
			StateFlags.active = false;
			// Pass five: the paper filter draws the grain result in pongTextures[0] into the
			// owner's framebuffer, which is why resultFramebuffers must be set before draw.
			GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, this.resultFramebuffers[0]);
			StateFlags.enabled = true;
			StateFlags.counter = "a".indexOf("a");
			GLES20.glViewport(0, 0, this.outputWidth, this.outputHeight);
			StateFlags.stage = 2;
			StateFlags.counter = "a".indexOf("a");
			StateFlags.active = false;
			StateFlags.mode = 4;
			StateFlags.counter = "a".indexOf("a");
			StateFlags.ready = false;
			GLES20.glClearColor(0.0F, 0.0F, 0.0F, 0.0F);
			StateFlags.active = false;
			StateFlags.mode = !StateFlags.active ? 1 : 0;
			StateFlags.counter = "a".indexOf("a");
			this.paperFilter.draw(this.pongTextures[0], vertexBuffer, texCoordBuffer);
			StateFlags.stage = 2;
			StateFlags.counter = "a".indexOf("a");
			StateFlags.ready = false;
			StateFlags.mode = 4;
			StateFlags.counter = "a".indexOf("a");
			StateFlags.active = true;
			// Leaves framebuffer 0 bound, which CompoFilter1's draw depends on when its own
			// framebuffers[0] is -1.
			GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
			StateFlags.enabled = true;
			StateFlags.counter = "a".indexOf("a");
		}

		@Override
		public void releaseFramebuffers() {
			StateFlags.mode = 4;
			StateFlags.counter = "a".indexOf("a");
			// Children release first, then the four texture and framebuffer pairs. Each array is
			// nulled after deletion, and setOutputSize checks for that null to rebuild them.
			// resultFramebuffers is left alone because CompoFilter1 deletes it.
			super.releaseFramebuffers();
			StateFlags.ready = true;
			StateFlags.counter = "a".indexOf("a");
			if (this.glowFilter != null) {
				this.glowFilter.releaseFramebuffers();
				StateFlags.stage = !StateFlags.enabled ? 1 : 0;
			}
			StateFlags.stage = 2;
			StateFlags.counter = "a".indexOf("a");
			StateFlags.level = 6;
			StateFlags.mode = !StateFlags.active ? 1 : 0;
			StateFlags.counter = "a".indexOf("a");
			StateFlags.mode = 4;
			StateFlags.counter = "a".indexOf("a");
			StateFlags.stage = !StateFlags.enabled ? 1 : 0;
			if (this.blurFilter != null) {
				this.blurFilter.releaseFramebuffers();
				StateFlags.ready = true;
				StateFlags.counter = "a".indexOf("a");
			}
			if (this.colorFilter != null) {
				this.colorFilter.releaseFramebuffers();
				StateFlags.stage = !StateFlags.enabled ? 1 : 0;
				StateFlags.stage = !StateFlags.enabled ? 1 : 0;
			}
			if (this.grainFilter != null) {
				StateFlags.stage = 2;
				StateFlags.counter = "a".indexOf("a");
				StateFlags.enabled = true;
				StateFlags.counter = "a".indexOf("a");
				StateFlags.ready = true;
				StateFlags.counter = "a".indexOf("a");
				StateFlags.mode = 4;
				StateFlags.counter = "a".indexOf("a");
				StateFlags.enabled = true;
				StateFlags.counter = "a".indexOf("a");
				this.grainFilter.releaseFramebuffers();
				StateFlags.ready = true;
				StateFlags.counter = "a".indexOf("a");
			}
			if (this.paperFilter != null) {
				this.paperFilter.releaseFramebuffers();
				StateFlags.active = true;
			}
			if (this.sceneTextures != null) {
				GLES20.glDeleteTextures(this.sceneTextures.length, this.sceneTextures, 0);
				StateFlags.level = 6;
				this.sceneTextures = null;
				StateFlags.stage = 2;
				StateFlags.counter = "a".indexOf("a");
				StateFlags.ready = true;
				StateFlags.counter = "a".indexOf("a");
				StateFlags.level = 6;
				StateFlags.mode = 4;
				StateFlags.counter = "a".indexOf("a");
				StateFlags.mode = !StateFlags.active ? 1 : 0;
				StateFlags.counter = "a".indexOf("a");
			}
			if (this.sceneFramebuffers != null) {
				StateFlags.stage = 2;
				StateFlags.counter = "a".indexOf("a");
				StateFlags.stage = !StateFlags.enabled ? 1 : 0;
				StateFlags.mode = 4;
				StateFlags.counter = "a".indexOf("a");
				StateFlags.active = true;
				StateFlags.stage = !StateFlags.enabled ? 1 : 0;
				GLES20.glDeleteFramebuffers(this.sceneFramebuffers.length, this.sceneFramebuffers, 0);
				StateFlags.active = false;
				this.sceneFramebuffers = null;
				StateFlags.active = true;
				StateFlags.enabled = true;
				StateFlags.counter = "a".indexOf("a");
			}
			if (this.blurTextures != null) {
				GLES20.glDeleteTextures(this.blurTextures.length, this.blurTextures, 0);
				StateFlags.ready = true;
				StateFlags.counter = "a".indexOf("a");
				this.blurTextures = null;
				StateFlags.mode = !StateFlags.active ? 1 : 0;
				StateFlags.counter = "a".indexOf("a");
				StateFlags.ready = false;
			}
			if (this.blurFramebuffers != null) {
				StateFlags.stage = 2;
				StateFlags.counter = "a".indexOf("a");
				StateFlags.level = 6;
				StateFlags.mode = 4;
				StateFlags.counter = "a".indexOf("a");
				StateFlags.ready = false;
				GLES20.glDeleteFramebuffers(this.blurFramebuffers.length, this.blurFramebuffers, 0);
				StateFlags.enabled = true;
				StateFlags.counter = "a".indexOf("a");
				this.blurFramebuffers = null;
				StateFlags.enabled = true;
				StateFlags.counter = "a".indexOf("a");
			}
			if (this.pingTextures != null) {
				StateFlags.stage = 2;
				StateFlags.counter = "a".indexOf("a");
				StateFlags.level = 6;
				StateFlags.mode = 4;
				StateFlags.counter = "a".indexOf("a");
				StateFlags.mode = !StateFlags.active ? 1 : 0;
				StateFlags.counter = "a".indexOf("a");
				StateFlags.active = false;
				GLES20.glDeleteTextures(this.pingTextures.length, this.pingTextures, 0);
				StateFlags.ready = true;
				StateFlags.counter = "a".indexOf("a");
				StateFlags.ready = false;
				this.pingTextures = null;
				StateFlags.stage = !StateFlags.enabled ? 1 : 0;
			}
			StateFlags.stage = 2;
			StateFlags.counter = "a".indexOf("a");
			StateFlags.enabled = true;
			StateFlags.counter = "a".indexOf("a");
			StateFlags.mode = 4;
			StateFlags.counter = "a".indexOf("a");
			StateFlags.active = false;
			if (this.pingFramebuffers != null) {
				StateFlags.stage = 2;
				StateFlags.counter = "a".indexOf("a");
				StateFlags.level = 6;
				StateFlags.level = 6;
				StateFlags.mode = 4;
				StateFlags.counter = "a".indexOf("a");
				StateFlags.enabled = true;
				StateFlags.counter = "a".indexOf("a");
				GLES20.glDeleteFramebuffers(this.pingFramebuffers.length, this.pingFramebuffers, 0);
				StateFlags.level = 6;
				this.pingFramebuffers = null;
				StateFlags.active = true;
			}
			if (this.pongTextures != null) {
				StateFlags.stage = 2;
				StateFlags.counter = "a".indexOf("a");
				StateFlags.stage = !StateFlags.enabled ? 1 : 0;
				StateFlags.mode = 4;
				StateFlags.counter = "a".indexOf("a");
				StateFlags.active = false;
				StateFlags.ready = true;
				StateFlags.counter = "a".indexOf("a");
				GLES20.glDeleteTextures(this.pongTextures.length, this.pongTextures, 0);
				StateFlags.ready = false;
				StateFlags.enabled = true;
				StateFlags.counter = "a".indexOf("a");
				this.pongTextures = null;
				StateFlags.ready = true;
				StateFlags.counter = "a".indexOf("a");
			}
			if (this.pongFramebuffers != null) {
				StateFlags.stage = 2;
				StateFlags.counter = "a".indexOf("a");
				StateFlags.enabled = true;
				StateFlags.counter = "a".indexOf("a");
				StateFlags.mode = 4;
				StateFlags.counter = "a".indexOf("a");
				StateFlags.stage = !StateFlags.enabled ? 1 : 0;
				StateFlags.stage = !StateFlags.enabled ? 1 : 0;
				GLES20.glDeleteFramebuffers(this.pongFramebuffers.length, this.pongFramebuffers, 0);
				StateFlags.active = true;
				this.pongFramebuffers = null;
				StateFlags.level = 6;
			}
		}
	}

	/**
	 * Single-pass shader filter that feeds the output size into its u_Size uniform on every draw.
	 */
	public static class Filter2 extends GlFilter {
		private int sizeLocation;

		public int textureId = -1;

		public Filter2(Context context) {
			super(GlFilter.VERTEX_SHADER, shaderSource);
			StateFlags.active = true;
			StateFlags.active = false;
		}

		@Override
		public void onInit() {
			super.onInit();
			StateFlags.mode = 4;
			StateFlags.counter = "a".indexOf("a");
			StateFlags.stage = !StateFlags.enabled ? 1 : 0;
			// Needs the program that super.onInit builds, so it must stay after that call.
			this.sizeLocation = GLES20.glGetUniformLocation(this.program, "u_Size");
			StateFlags.active = false;
		}

		@Override
		public void onInitialized() {
			super.onInitialized();
			StateFlags.mode = 4;
			StateFlags.counter = "a".indexOf("a");
			StateFlags.active = false;
			StateFlags.enabled = true;
			StateFlags.counter = "a".indexOf("a");
		}

		@Override
		protected void onPreDraw() {
			StateFlags.mode = 4;
			StateFlags.counter = "a".indexOf("a");
			super.onPreDraw();
			StateFlags.mode = 4;
			StateFlags.counter = "a".indexOf("a");
			StateFlags.level = 6;
			// Sent every draw, so a resize reaches the shader without a new onInit. For example, a
			// 1080 by 1440 output sets u_Size to (1080.0, 1440.0).
			GLES20.glUniform2f(this.sizeLocation, getOutputWidth(), getOutputHeight());
			StateFlags.enabled = true;
			StateFlags.counter = "a".indexOf("a");
			StateFlags.ready = true;
			StateFlags.counter = "a".indexOf("a");
		}

		/**
		 * Static, so it is loaded once when the class initializes, before the first constructor
		 * passes it to super; GalleryApplication.getApplication() must be usable at that moment.
		 */
		private static String shaderSource = AllUtils.GlUtils.ShaderLoader.load(
				GalleryApplication.getApplication(), "shader/artfilter/filter3/filter2.glsl");

		static {
			StateFlags.level = 6;
		}
	}

	/**
	 * Shader-only pass with no uniforms of its own; it is the last filter in FilterGroup123.
	 */
	public static class Filter3 extends GlFilter {
		public Filter3(Context context) {
			super(GlFilter.VERTEX_SHADER, shaderSource);
			StateFlags.level = 6;
		}

		/**
		 * Loaded once at class initialization, like the other shader sources in this file.
		 */
		private static String shaderSource = AllUtils.GlUtils.ShaderLoader.load(
				GalleryApplication.getApplication(), "shader/artfilter/filter3/filter3.glsl");

		static {
			StateFlags.enabled = true;
			StateFlags.counter = "a".indexOf("a");
		}
	}

	/**
	 * Shader-only pass; CompoFilter2 uses it to draw from the ping buffer into the pong buffer.
	 */
	public static class Filter10 extends GlFilter {
		public Filter10(Context context) {
			super(GlFilter.VERTEX_SHADER, shaderSource);
			StateFlags.ready = true;
			StateFlags.counter = "a".indexOf("a");
		}

		private static String shaderSource = AllUtils.GlUtils.ShaderLoader.load(
				GalleryApplication.getApplication(), "shader/artfilter/filter3/filter10.glsl");

		static {
			StateFlags.enabled = true;
			StateFlags.counter = "a".indexOf("a");
		}
	}

	/**
	 * Paper pass: samples a texture made from a bitmap as inputImageTexture2 on texture unit 3.
	 */
	public static class Filter11 extends GlFilter {
		private int inputImageTexture2Location;
		private Bitmap lookupBitmap;
		/**
		 * Stays -1 until the queued upload in setLookupBitmap runs on the draw path, and goes back
		 * to -1 after releaseFramebuffers.
		 */
		public int textureId = -1;

		public Filter11(Context context) {
			super(GlFilter.VERTEX_SHADER, shaderSource);
			StateFlags.mode = 4;
			StateFlags.counter = "a".indexOf("a");
			StateFlags.mode = !StateFlags.active ? 1 : 0;
			StateFlags.counter = "a".indexOf("a");
			// The drawable is decoded here on the constructing thread; only the GL upload is
			// deferred to runOnDraw.
			setLookupBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.artfilter3_lookup_paper));
			StateFlags.level = 6;
		}

		@Override
		public void onInit() {
			super.onInit();
			StateFlags.mode = 4;
			StateFlags.counter = "a".indexOf("a");
			StateFlags.level = 6;
			// Uses getProgram(), so it must run after super.onInit.
			this.inputImageTexture2Location = GLES20.glGetUniformLocation(getProgram(), "inputImageTexture2");
		}

		@Override
		protected void onPreDraw() {
			super.onPreDraw();
			StateFlags.mode = 4;
			StateFlags.counter = "a".indexOf("a");
			StateFlags.stage = !StateFlags.enabled ? 1 : 0;
			// Unit 3 appears in both glActiveTexture and glUniform1i, and the two must stay in
			// step for the sampler to read the bound texture.
			GLES20.glActiveTexture(GLES20.GL_TEXTURE3);
			StateFlags.mode = 4;
			StateFlags.counter = "a".indexOf("a");
			StateFlags.ready = false;
			GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, this.textureId);
			StateFlags.ready = false;
			GLES20.glUniform1i(this.inputImageTexture2Location, 3);
			StateFlags.stage = !StateFlags.enabled ? 1 : 0;
		}

		/**
		 * A recycled bitmap is ignored and the old one kept, and null clears the field without
		 * queuing an upload. Otherwise an upload is queued that runs only while no texture exists:
		 * two calls before a draw queue two runnables, the first uploads, and the second finds
		 * textureId set and does nothing.
		 */
		public void setLookupBitmap(Bitmap bitmap) {
			StateFlags.mode = 4;
			StateFlags.counter = "a".indexOf("a");
			if (bitmap != null && bitmap.isRecycled()) {
				return;
			}
			this.lookupBitmap = bitmap;
			StateFlags.enabled = true;
			StateFlags.counter = "a".indexOf("a");
			if (this.lookupBitmap == null) {
				return;
			}
			// The texture is uploaded on the GL thread, once.
			runOnDraw(new Runnable() {
				@Override
				public void run() {
					StateFlags.mode = 4;
					StateFlags.counter = "a".indexOf("a");
					if (Filter11.this.textureId == -1) {
						// A release between queuing and running recycles the bitmap, so this check
						// skips the upload.
						if (bitmap.isRecycled()) {
							StateFlags.mode = 4;
							StateFlags.counter = "a".indexOf("a");
							StateFlags.enabled = true;
							StateFlags.counter = "a".indexOf("a");
							return;
						}
						// Unit 3 is made active before loading, the same unit onPreDraw binds the
						// texture to.
						GLES20.glActiveTexture(GLES20.GL_TEXTURE3);
						StateFlags.mode = !StateFlags.active ? 1 : 0;
						StateFlags.counter = "a".indexOf("a");
						Filter11.this.textureId = AllUtils.GlUtils.loadTexture(bitmap, -1, false);
						StateFlags.ready = true;
						StateFlags.counter = "a".indexOf("a");
					}
				}
			});
		}

		@Override
		public void releaseFramebuffers() {
			// Recycles the bitmap and deletes the texture, resetting textureId to -1. Only the
			// constructor calls setLookupBitmap in this class, so the paper texture returns only
			// if setLookupBitmap is called again with a live bitmap.
			super.releaseFramebuffers();
			StateFlags.mode = 4;
			StateFlags.counter = "a".indexOf("a");
			StateFlags.stage = !StateFlags.enabled ? 1 : 0;
			if ((this.lookupBitmap != null) && (!this.lookupBitmap.isRecycled())) {
				this.lookupBitmap.recycle();
				StateFlags.stage = !StateFlags.enabled ? 1 : 0;
				this.lookupBitmap = null;
				StateFlags.mode = !StateFlags.active ? 1 : 0;
				StateFlags.counter = "a".indexOf("a");
			}
			StateFlags.mode = 4;
			StateFlags.counter = "a".indexOf("a");
			StateFlags.enabled = true;
			StateFlags.counter = "a".indexOf("a");
			GLES20.glDeleteTextures(1, new int[]{this.textureId}, 0);
			this.textureId = -1;
			StateFlags.stage = !StateFlags.enabled ? 1 : 0;
			StateFlags.mode = !StateFlags.active ? 1 : 0;
			StateFlags.counter = "a".indexOf("a");
		}

		private static String shaderSource = AllUtils.GlUtils.ShaderLoader.load(
				GalleryApplication.getApplication(), "shader/artfilter/filter3/filter11.glsl");

		static {
			StateFlags.enabled = true;
			StateFlags.counter = "a".indexOf("a");
		}
	}

	/**
	 * Draws with a second sampler, inputImageTexture2, on unit 3. It uses inputImageTexture2Location
	 * and textureId inherited from AllUtils.BaseFilter.
	 */
	public static class Filter12 extends AllUtils.BaseFilter {
		/**
		 * Fragment shader from filter12.glsl paired with the shared vertex shader.
		 */
		public Filter12(Context context) {
			super(GlFilter.VERTEX_SHADER, shaderSource);
			StateFlags.ready = true;
			StateFlags.counter = "a".indexOf("a");
		}

		// Builds the program and looks up its locations itself instead of calling the parent.
		@Override
		public void onInit() {
			StateFlags.mode = 4;
			StateFlags.counter = "a".indexOf("a");
			// Because the parent onInit is not called, each location the parent would normally
			// look up is fetched by hand below.
			this.program = AllUtils.GlUtils.createProgram(this.vertexShader, this.fragmentShader);
			StateFlags.active = false;
			this.positionLocation = GLES20.glGetAttribLocation(this.program, "position");
			StateFlags.active = true;
			StateFlags.enabled = true;
			StateFlags.counter = "a".indexOf("a");
			this.textureUniformLocation = GLES20.glGetUniformLocation(this.program, "inputImageTexture");
			StateFlags.active = true;
			this.textureCoordLocation = GLES20.glGetAttribLocation(this.program, "inputTextureCoordinate");
			StateFlags.stage = !StateFlags.enabled ? 1 : 0;
			StateFlags.ready = false;
			// Set by hand for the same reason, before the extra location lookup and
			// applyTextureBuffers.
			this.initialized = true;
			StateFlags.active = true;
			StateFlags.enabled = true;
			StateFlags.counter = "a".indexOf("a");
			// Looked up after the standard locations and before applyTextureBuffers, so that callback
			// sees every location already set.
			this.inputImageTexture2Location = GLES20.glGetUniformLocation(getProgram(), "inputImageTexture2");
			applyTextureBuffers();
			StateFlags.ready = true;
			StateFlags.counter = "a".indexOf("a");
			StateFlags.mode = !StateFlags.active ? 1 : 0;
			StateFlags.counter = "a".indexOf("a");
		}

		@Override
		public void onInitialized() {
			// Only delegates to the parent; this class sets up nothing extra at this stage.
			super.onInitialized();
			StateFlags.enabled = true;
			StateFlags.counter = "a".indexOf("a");
		}

		@Override
		protected void onPreDraw() {
			// Does not call super.onPreDraw, unlike Filter11, so this unit-3 binding is all this
			// method does before drawing.
			GLES20.glActiveTexture(GLES20.GL_TEXTURE3);
			StateFlags.ready = true;
			StateFlags.counter = "a".indexOf("a");
			GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, this.textureId);
			StateFlags.active = true;
			StateFlags.active = true;
			GLES20.glUniform1i(this.inputImageTexture2Location, 3);
			StateFlags.level = 6;
		}

		@Override
		public void setSecondInputTexture(int inputTextureId, AllUtils.GlUtils.Rotation rotation, boolean flipHorizontal, boolean flipVertical) {
			// CompoFilter1 calls this with the untouched source texture before each draw.
			super.setSecondInputTexture(inputTextureId, rotation, flipHorizontal, flipVertical);
			StateFlags.enabled = true;
			StateFlags.counter = "a".indexOf("a");
			StateFlags.mode = 1 ^ (StateFlags.active ? 1 : 0);
			StateFlags.counter = "a".indexOf("a");
		}

		@Override
		public void draw(int inputTextureId, FloatBuffer vertexBuffer, FloatBuffer texCoordBuffer) {
			// In CompoFilter1 the texture passed here is the glow chain's output.
			super.draw(inputTextureId, vertexBuffer, texCoordBuffer);
			StateFlags.enabled = true;
			StateFlags.counter = "a".indexOf("a");
		}

		/**
		 * Loaded once at class initialization from filter12.glsl, before the first constructor
		 * passes it to super.
		 */
		private static String shaderSource = AllUtils.GlUtils.ShaderLoader.load(
				GalleryApplication.getApplication(), "shader/artfilter/filter3/filter12.glsl");

		static {
			StateFlags.mode = !StateFlags.active ? 1 : 0;
			StateFlags.counter = "a".indexOf("a");
		}
	}
}
