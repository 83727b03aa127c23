/*
 * Shared base types for the photo editor: an activity with empty SeekBar callbacks, a
 * GLSurfaceView renderer base that keeps the filter, view size, rotation, flip and queued GL work,
 * a host that checks for OpenGL ES 2.0 and wires such a renderer to a surface, a media item
 * compared by Uri, a RecyclerView adapter that mixes section headers with items, and a fragment
 * base tied to EventBus. Filter changes go from GlFilterHost.setFilter to
 * FilterRenderer.switchFilter, which only queues the work with runOnDraw. The queued GLES20 calls
 * take effect when pendingTasks is drained with runQueue, and that has to happen on the GL thread.
 */
package com.valberex.photomaker.editor.android.base;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ConfigurationInfo;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import com.valberex.photomaker.editor.android.activity.MainActivity;
import com.valberex.photomaker.editor.android.filter.gl.GlFilter;
import com.valberex.photomaker.editor.android.utils.AllUtils;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import org.greenrobot.eventbus.EventBus;

public class BaseAll {

    /**
     * Gives subclasses empty SeekBar callbacks, so each can pass itself as a listener and override
     * only the callbacks it uses.
     */
    public static class MyBaseActivity extends AppCompatActivity implements SeekBar.OnSeekBarChangeListener {

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

        }

    }


    /**
     * Subclasses supply updateTextureCoords and the drawing; this base keeps the current filter,
     * view size, orientation and the queues that carry work onto the GL thread.
     */
    public static abstract class FilterRenderer implements GLSurfaceView.Renderer {
        /**
         * Full-screen quad in clip space as four x,y pairs in triangle-strip order: bottom-left,
         * bottom-right, top-left, top-right.
         */
        public static final float[] vertexCoords = new float[]{
                -1, -1,
                1, -1,
                -1, 1,
                1, 1,
        };

        protected final Object lock = new Object();
        /**
         * Work for the GL thread, in FIFO order. It is a plain LinkedList, so runOnDraw and
         * runQueue both lock on the queue itself.
         */
        protected final Queue<Runnable> pendingTasks;
        /**
         * A second queue of the same kind, with the same locking rule; runQueue accepts either
         * one.
         */
        protected final Queue<Runnable> pendingEndTasks;
        /**
         * A direct buffer in native byte order so GL can read it: 8 floats times 4 bytes is 32
         * bytes.
         */
        protected final FloatBuffer vertexBuffer;
        /**
         * Sized from the default texture coordinates; the subclass fills this buffer and the
         * flipped one in updateTextureCoords.
         */
        protected final FloatBuffer textureCoordBuffer;
        protected final FloatBuffer flippedTextureBuffer;
        protected GlFilter filter;
        protected int viewWidth;
        protected int viewHeight;
        protected boolean initialFlag;
        /**
         * switchFilter copies initialFlag into this field each time a queued switch runs.
         */
        protected boolean lastInitialFlag = false;
        protected boolean skipDraw = false;
        protected boolean ready = false;
        protected boolean flipHorizontal;
        protected boolean flipVertical;
        protected AllUtils.GlUtils.Rotation rotation;
        /**
         * Starts as CENTER_CROP until setScaleType replaces it.
         */
        protected GlFilterHost.ScaleType scaleType = GlFilterHost.ScaleType.CENTER_CROP;

        public FilterRenderer(final GlFilter filter, final boolean initialFlag) {
            this.filter = filter;
            this.initialFlag = initialFlag;
            pendingTasks = new LinkedList<>();
            pendingEndTasks = new LinkedList<>();
            vertexBuffer = ByteBuffer.allocateDirect(vertexCoords.length * 4)
                    .order(ByteOrder.nativeOrder())
                    .asFloatBuffer();
            // Rewinds to 0 after the put, which leaves the position at 8; otherwise GL would start
            // reading at the end of the data.
            vertexBuffer.put(vertexCoords).position(0);
            textureCoordBuffer = ByteBuffer.allocateDirect(AllUtils.GlUtils.TextureCoords.DEFAULT.length * 4)
                    .order(ByteOrder.nativeOrder())
                    .asFloatBuffer();
            flippedTextureBuffer = ByteBuffer.allocateDirect(AllUtils.GlUtils.TextureCoords.DEFAULT.length * 4)
                    .order(ByteOrder.nativeOrder())
                    .asFloatBuffer();
            // The buffers must already exist here. This calls the abstract updateTextureCoords
            // before any subclass field initializer has run, so the override can rely only on the
            // fields of this class.
            setRotationAndFlip(AllUtils.GlUtils.Rotation.NORMAL, false, false);
        }

        @Override
        public void onSurfaceCreated(final GL10 gl, final EGLConfig config) {

        }

        /**
         * Holds the queue's lock for the whole drain, so a runOnDraw from another thread waits
         * until the drain ends. A task that queues more work on this thread re-enters the lock,
         * and that work runs in the same pass because isEmpty is checked again.
         */
        protected void runQueue(final Queue<Runnable> queue) {
            synchronized (queue) {
                while (!queue.isEmpty()) {
                    queue.poll().run();
                }
            }
        }

        /**
         * Nothing touches GL here. The swap, the destroy and the init run later on the thread that
         * drains pendingTasks. mergedFilter is never destroyed: it is skipped when it is the old
         * filter, and it is removed from an old FilterGroup before that group is destroyed. With a
         * null mergedFilter, any old filter is destroyed.
         */
        public void switchFilter(final GlFilter filter, final GlFilter mergedFilter) {
            runOnDraw(new Runnable() {
                @Override
                public void run() {
                    lastInitialFlag = initialFlag;
                    final GlFilter oldFilter = FilterRenderer.this.filter;
                    FilterRenderer.this.filter = filter;
                    if (oldFilter != null && oldFilter != mergedFilter) {
                        if (oldFilter instanceof AllUtils.BaseFilter.FilterGroup) {
                            final AllUtils.BaseFilter.FilterGroup oldGroup = (AllUtils.BaseFilter.FilterGroup) oldFilter;
                            oldGroup.removeFilter(mergedFilter);
                        }
                        oldFilter.destroy();
                    }
                    // The new filter is initialized and its program selected before sizing; while
                    // viewWidth and viewHeight are still 0, it gets zero sizes.
                    FilterRenderer.this.filter.init();
                    GLES20.glUseProgram(FilterRenderer.this.filter.getProgram());
                    FilterRenderer.this.filter.setOutputSize(viewWidth, viewHeight);
                    FilterRenderer.this.filter.setFrameSize(viewWidth, viewHeight);
                }
            });
        }

        public void setScaleType(final GlFilterHost.ScaleType scaleType) {
            this.scaleType = scaleType;
        }

        /**
         * Any nonzero axis mirrors a 0..1 texture coordinate, so 0.25 becomes 0.75; a zero axis
         * returns the value unchanged.
         */
        protected float flipAxis(final float axis, final float value) {
            return axis != 0 ? 1.0f - value : value;
        }

        /**
         * Recomputes the coordinates at once on the calling thread; the buffers are not locked
         * against a concurrent draw.
         */
        public void setRotation(final AllUtils.GlUtils.Rotation rotation) {
            this.rotation = rotation;
            updateTextureCoords();
        }

        protected abstract void updateTextureCoords();

        /**
         * The flags are stored first so that the single updateTextureCoords call made by
         * setRotation sees them together with the new rotation.
         */
        public void setRotationAndFlip(final AllUtils.GlUtils.Rotation rotation, final boolean horizontalFlip, final boolean verticalFlip) {
            this.flipHorizontal = horizontalFlip;
            this.flipVertical = verticalFlip;
            setRotation(rotation);
        }

        public boolean isFlipHorizontal() {
            return flipHorizontal;
        }

        public boolean isFlipVertical() {
            return flipVertical;
        }

        /**
         * Callable from any thread; the runnable waits until pendingTasks is next drained.
         */
        public void runOnDraw(final Runnable runnable) {
            synchronized (pendingTasks) {
                pendingTasks.add(runnable);
            }
        }

    }


    /**
     * Owns the renderer and the current filter. Subclasses provide the renderer type through
     * createRenderer.
     */
    public static abstract class GlFilterHost<T extends FilterRenderer> {
        protected GLSurfaceView glView;
        protected GlFilter filter;
        protected T renderer;
        /**
         * The last filter passed to setFilter. It stays set after being applied, so a later null
         * argument does not clear it.
         */
        private GlFilter pendingFilter;
        protected ScaleType scaleType = ScaleType.CENTER_CROP;
        private final boolean isContinuousRender;

        /**
         * Fails fast before anything is built. The starting filter is a plain GlFilter, so the
         * filter passed to switchFilter is never null. createRenderer runs inside this
         * constructor, before the subclass's own fields are initialized.
         */
        public GlFilterHost(final Context context, final boolean isContinuousRender) {
            if (!isGlEs2Supported(context)) {
                throw new IllegalStateException("OpenGL ES 2.0 is not supported on this phone.");
            }
            filter = new GlFilter();
            this.isContinuousRender = isContinuousRender;
            renderer = createRenderer(context);
        }

        private boolean isGlEs2Supported(final Context context) {
            final ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            final ConfigurationInfo info = am.getDeviceConfigurationInfo();
            // reqGlEsVersion keeps the major version in the upper 16 bits, so 0x20000 means 2.0;
            // for example 0x30000 (3.0) passes and 0x10001 (1.1) fails.
            return info.reqGlEsVersion >= 0x20000;
        }

        public abstract T createRenderer(Context context);

        public void attach(final GLSurfaceView view) {
            configureSurface(view, isContinuousRender);
        }

        /**
         * The client version and config chooser must be set before setRenderer, and the render
         * mode after it; GLSurfaceView throws if this order is broken. The config asks for 8-bit
         * RGBA, a 16-bit depth buffer and no stencil, and the holder format matches RGBA_8888. A
         * given view accepts setRenderer only once.
         */
        public void configureSurface(final GLSurfaceView surfaceView, final boolean isContinuousRender) {
            glView = surfaceView;
            glView.setEGLContextClientVersion(2);
            glView.setEGLConfigChooser(8, 8, 8, 8, 16, 0);
            glView.getHolder().setFormat(PixelFormat.RGBA_8888);
            glView.setRenderer(renderer);
            if (isContinuousRender) {
                glView.setRenderMode(GLSurfaceView.RENDERMODE_CONTINUOUSLY);
            } else {
                glView.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
            }
            // Draws a first frame, which in WHEN_DIRTY mode would otherwise wait for the next
            // request.
            glView.requestRender();
        }

        /**
         * Does nothing before attach, because glView is null until configureSurface sets it.
         */
        public void requestRender() {
            if (glView != null) {
                glView.requestRender();
            }
        }

        public void setFilter(final GlFilter filter, final boolean switchPrograms) {
            pendingFilter = filter;
            applyFilter(switchPrograms);
        }

        private void applyFilter(final boolean switchPrograms) {
            if (pendingFilter != null) {
                this.filter = pendingFilter;
            }
            // With switchPrograms true, mergedFilter is null, so the previous filter is destroyed.
            // With false, the new filter is passed as the one to spare. For example, if the
            // current filter is a group G that contains f, then setFilter(f, false) removes f from
            // G, destroys G and initializes f.
            renderer.switchFilter(this.filter, switchPrograms ? null : pendingFilter);
            // In WHEN_DIRTY mode the queued switch runs only once a frame is drawn, and this call
            // asks for that frame.
            requestRender();
        }

        public enum ScaleType {
            CENTER_INSIDE,
            CENTER_CROP,
            FIT_CENTER
        }

    }


    /**
     * Equality depends on the Uri alone; path, date and size are ignored. An item with a null Uri
     * equals no item, itself included, and hashCode returns 0 for it.
     */
    public static abstract class MediaItem {
        public String mPath;
        public long mDate;
        public Uri mUri;
        public int mWidth;
        public int mHeight;

        public Uri getUri() {
            return mUri;
        }

        public void setUri(Uri uri) {
            this.mUri = uri;
        }

        public int getHeight() {
            return mHeight;
        }

        public void setHeight(int height) {
            this.mHeight = height;
        }

        public int getWidth() {
            return mWidth;
        }

        public void setWidth(int width) {
            this.mWidth = width;
        }

        public long getDate() {
            return mDate;
        }

        public void setDate(long date) {
            this.mDate = date;
        }

        public String getPath() {
            return mPath;
        }

        public void setPath(String path) {
            this.mPath = path;
        }

        @Override
        public boolean equals(Object obj) {
            if (obj == null) {
                return false;
            }
            if (!(obj instanceof MediaItem)) {
                return false;
            }
            MediaItem item = (MediaItem) obj;
            if (mUri == null || !mUri.equals(item.getUri())) {
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            return getUri() != null ? getUri().hashCode() : 0;
        }

    }


    // View type 1 marks a section header, 0 a regular item.
    public static abstract class SectionAdapter<C extends RecyclerView.ViewHolder, S extends RecyclerView.ViewHolder>
            extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * Adapter positions of the headers, in ascending order. getItemCount rebuilds the list on
         * every call, and the other methods read it, so they depend on a count taken after the
         * data last changed.
         */
        private List<Integer> sectionPositions;

        public SectionAdapter() {
            sectionPositions = new ArrayList<>();
        }

        /**
         * A linear search, done once for each bind, view-type lookup and span lookup.
         */
        public boolean isSectionHeader(int position) {
            return sectionPositions.contains(position);
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            // Only view type 1 builds a header; every other value builds an item holder.
            boolean isHeaderType = i == 1;
            if (isHeaderType) {
                return onCreateHeaderViewHolder(viewGroup, i);
            }
            return onCreateItemViewHolder(viewGroup, i);
        }

        public abstract C onCreateHeaderViewHolder(ViewGroup viewGroup, int i);

        public abstract S onCreateItemViewHolder(ViewGroup viewGroup, int i);

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
            if (isSectionHeader(i)) {
                // The casts hold because getItemViewType gives this position type 1, and that type
                // made a C holder. indexOfSection turns a header position into its section number,
                // so position 3 in headers [0, 3] gives section 1.
                onBindHeaderViewHolder((C) viewHolder, indexOfSection(i));
                return;
            }
            int section = sectionForPosition(i);
            // With no sections, sectionForPosition returns -1 and nothing is bound.
            if (sectionPositions.size() > 0) {
                int sectionPosition = sectionPositions.get(section);
                // Worked example with headers [0, 3]: position 5 lies in section 1, and 5 - 3 - 1
                // = 1 makes it the second item; position 2 lies in section 0, and 2 - 0 - 1 = 1.
                onBindItemViewHolder((S) viewHolder, section, i - sectionPosition - 1);
            }
        }

        public abstract void onBindHeaderViewHolder(C viewHolder, int section);

        public abstract void onBindItemViewHolder(S viewHolder, int section, int i);

        @Override
        public int getItemViewType(int position) {
            if (isSectionHeader(position)) {
                return 1;
            }
            return 0;
        }

        @Override
        public int getItemCount() {
            // Worked example with sections of 2 and 3 items: headers go at 0 and 3, items at 1-2
            // and 4-6, and the total is 3 + 4 = 7. A section with no items is just a header, and
            // zero sections give a count of 0.
            sectionPositions.clear();
            int totalCount = 0;
            int sectionCount = getSectionCount();
            int index = 0;
            for (int i = 0; i < sectionCount; i++) {
                if (i != 0) {
                    index++;
                }
                sectionPositions.add(index);
                int basePosition = index;
                index += getItemCountInSection(i);
                totalCount += index - basePosition + 1;
            }
            return sectionPositions.size() != 0 ? totalCount : 0;
        }

        private int indexOfSection(int position) {
            return sectionPositions.size() > 0 ? sectionPositions.indexOf(position) : 0;
        }

        /**
         * Returns the last header at or before the position, found as the section just before the
         * first header past it.
         */
        private int sectionForPosition(int position) {
            for (int i = 0; i < sectionPositions.size(); i++) {
                if (sectionPositions.get(i) > position) {
                    return i - 1;
                }
            }
            return sectionPositions.size() - 1;
        }

        public abstract int getSectionCount();

        public abstract int getItemCountInSection(int i);

        @Override
        public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
            // Headers take a whole row only if a GridLayoutManager is set before this adapter is
            // attached; a manager set later gets no span lookup.
            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            if (layoutManager instanceof GridLayoutManager) {
                GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
                gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position) {
                        boolean isHeaderType = getItemViewType(position) == 1;
                        return isHeaderType ? gridLayoutManager.getSpanCount() : 1;
                    }
                });
            }
        }

        @Override
        public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
            // For StaggeredGridLayoutManager, full span is set each time a header holder is
            // attached, because holders are reused across positions.
            final int pos = holder.getLayoutPosition();
            if (isSectionHeader(pos)) {
                final ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
                if (lp != null && lp instanceof StaggeredGridLayoutManager.LayoutParams) {
                    final StaggeredGridLayoutManager.LayoutParams sglp = (StaggeredGridLayoutManager.LayoutParams) lp;
                    sglp.setFullSpan(true);
                }
            }
        }

    }


    /**
     * Inflates the layout named by getLayoutId, lets the subclass bind its views, and registers
     * the fragment with EventBus.
     */
    public static abstract class BaseFragment extends Fragment {
        /**
         * Filled only by setMainActivity, not by the fragment lifecycle, so it is null until that
         * call.
         */
        protected MainActivity activity;

        protected BaseFragment() {
        }

        protected abstract int getLayoutId();

        @Nullable
        @Override
        public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            // The view is not attached to the container here, because the fragment manager adds it
            // itself.
            final View view = inflater.inflate(getLayoutId(), container, false);
            // Runs before onViewCreated, and before the view is in the container.
            initViews(view);
            return view;
        }

        public abstract void initViews(View view);

        @Override
        public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);
            // Registration here is paired with unregistering in onDestroy. A view created again
            // without onDestroy (detach and attach) keeps the first registration. EventBus rejects
            // a subscriber with no @Subscribe methods, so subclasses need at least one.
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
        }

        /**
         * Returns the field that setMainActivity sets, not getActivity().
         */
        public Activity getMainActivity() {
            return activity;
        }

        public void setMainActivity(MainActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            EventBus.getDefault().unregister(this);
        }

    }

}
