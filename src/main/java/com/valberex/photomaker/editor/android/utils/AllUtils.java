/*
 * Bundles media and display helpers with the GL filter base classes. GlUtils compiles programs,
 * uploads textures and builds framebuffers, and BaseFilter adds a second input texture on unit 3.
 * BaseFilter.FilterGroup chains its members: onOutputSizeChanged gives every stage but the last
 * its own framebuffer, and onDraw sends the last stage into whatever framebuffer was bound when it
 * began. PhotoLoader turns MediaStore.Images rows, newest first, into photo beans and album
 * summaries, and AlbumGrouper buckets beans by day. AsyncTask and ScreenSize keep process-wide
 * static state.
 */
package com.valberex.photomaker.editor.android.utils;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.opengl.GLES20;
import android.opengl.GLUtils;

import com.valberex.photomaker.editor.android.bean.AllBean;
import com.valberex.photomaker.editor.android.filter.gl.GlFilter;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.FloatBuffer;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * The app's shared helpers: GL utilities, the filter base classes and filter groups.
 */
public class AllUtils {

    /**
     * SHA-1 of the app's signing certificate as colon-separated hex, or "" when it cannot be read.
     */
    public static String getSha1(Context context) {
        try {
            // GET_SIGNATURES reads the legacy signatures array, and only the first certificate in
            // it is hashed.
            Signature[] signatures = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES).signatures;
            if (signatures == null || signatures.length == 0) {
                return "";
            }
            byte[] digest = MessageDigest.getInstance("SHA1").digest(signatures[0].toByteArray());
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // A colon goes before every byte but the first, e.g. bytes 0x0A and 0xFF give
                // "0A:FF"; a SHA-1 digest is 20 bytes, so the result has 59 characters.
                if (hex.length() > 0) {
                    hex.append(':');
                }
                hex.append(String.format("%02X", b));
            }
            return hex.toString();
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Reached only behind DecryptGpuImageFilter's native key check, which refuses in this build;
     * this build holds no decoder.
     */
    public static String decryptShader(String shader, String key) {
        throw new UnsupportedOperationException("no shader decoder in this build");
    }

    /**
     * How far a bitmap of a size must be scaled down (an area ratio, 1 when it fits).
     */
    public interface Scaler {
        /**
         * FilterProActivity.decodePhoto compares the returned value with the square of its sample
         * size.
         */
        float computeScale(int origWidth, int origHeight);
    }

    /**
     * The display's size in pixels, filled by init before the grids and scalers read it.
     */
    public static class ScreenSize {
        /**
         * Zero until init runs. The fields are static, so one init covers the whole process, and
         * they keep the values of that call until init is called again.
         */
        public static int width;
        public static int height;

        public static void init(Context context) {
            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            width = metrics.widthPixels;
            height = metrics.heightPixels;
        }
    }

    public static class DensityUtil {
        public static int dpToPx(Context context, float dp) {
            // Rounded to the nearest pixel, e.g. 10dp at density 2.75 is 27.5, which becomes 28.
            return Math.round(dp * context.getResources().getDisplayMetrics().density);
        }
    }

    public static class MimeTypeUtils {
        public static boolean isImage(String mimeType) {
            // GIFs are kept out of images, so "image/gif" counts as neither an image nor a video,
            // and null counts as neither too.
            return mimeType != null && mimeType.startsWith("image/") && !isGif(mimeType);
        }

        public static boolean isVideo(String mimeType) {
            return mimeType != null && mimeType.startsWith("video/");
        }

        public static boolean isGif(String mimeType) {
            // An exact, case-sensitive match: "image/GIF" is not a GIF here and passes isImage.
            return "image/gif".equals(mimeType);
        }
    }

    /**
     * The path is resolved once, when the class loads, from the public Pictures directory.
     * FilterProActivity saves into it, and PhotoLoader.loadPhotos can list it by path prefix.
     */
    public static class LoaderConstants {
        /**
         * The folder the editor saves into; the My Gallery tab lists it.
         */
        public static final String MY_GALLERY = new File(Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES), "PhotoArt").getAbsolutePath();
    }

    /**
     * Runs doInBackground on a worker thread, then onPostExecute with its result on the main
     * thread.
     */
    public abstract static class AsyncTask<Params, Progress, Result> {
        /**
         * Shared by all tasks. It is a cached pool, so tasks run in parallel with no order among
         * them.
         */
        private static final Executor EXECUTOR = Executors.newCachedThreadPool();
        /**
         * Bound to the main looper, so onPostExecute runs on the UI thread whatever thread called
         * execute.
         */
        private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());

        protected abstract Result doInBackground(Params... params);

        protected void onPostExecute(Result result) {
        }

        @SafeVarargs
        public final void execute(final Params... params) {
            EXECUTOR.execute(new Runnable() {
                @Override
                public void run() {
                    // If this throws, the worker's run ends and onPostExecute is never posted.
                    final Result result = doInBackground(params);
                    MAIN_HANDLER.post(new Runnable() {
                        @Override
                        public void run() {
                            onPostExecute(result);
                        }
                    });
                }
            });
        }
    }

    /**
     * Reads photos from MediaStore.Images, newest first.
     */
    public static class PhotoLoader {
        /**
         * Read by index below: 0 id, 1 path, 2 album name, 3 date added, 4 MIME type, 5 size, 6
         * width, 7 height.
         */
        private static final String[] COLUMNS = {MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA,
                MediaStore.Images.Media.BUCKET_DISPLAY_NAME, MediaStore.Images.Media.DATE_ADDED,
                MediaStore.Images.Media.MIME_TYPE, MediaStore.Images.Media.SIZE,
                MediaStore.Images.Media.WIDTH, MediaStore.Images.Media.HEIGHT};
        /**
         * loadAllMedia relies on this order to take the first row of each album as its newest
         * photo.
         */
        private static final String NEWEST_FIRST = MediaStore.Images.Media.DATE_ADDED + " DESC";

        /**
         * One entry per album: its name, the newest photo's path, the photo count, that photo's
         * MIME type, and the album's total size in bytes.
         */
        public static ArrayList<AllBean.MediaInfo> loadAllMedia(Context context) {
            // The LinkedHashMap keeps albums in the order they first appear, so the list follows
            // each album's newest photo.
            Map<String, AllBean.MediaInfo> albums = new LinkedHashMap<>();
            try (Cursor cursor = open(context, null, null)) {
                // A null cursor from a failed query gives an empty list; try-with-resources
                // accepts a null resource and closes nothing.
                while (cursor != null && cursor.moveToNext()) {
                    // A null album name is a key of its own, so photos with no bucket name form
                    // one entry whose name is null.
                    String name = cursor.getString(2);
                    AllBean.MediaInfo info = albums.get(name);
                    if (info == null) {
                        info = new AllBean.MediaInfo();
                        info.name = name;
                        info.path = cursor.getString(1);
                        info.mime = cursor.getString(4);
                        albums.put(name, info);
                    }
                    info.count++;
                    // Sizes add up across rows, e.g. photos of 2000 and 3000 bytes give count 2
                    // and size 5000.
                    info.setSize(info.size + cursor.getLong(5));
                }
            }
            return new ArrayList<>(albums.values());
        }

        public static ArrayList<AllBean.GalleryPhotoBean> loadPhotosInAlbum(Context context, String albumName) {
            // Matches by name only, so same-named folders on different paths come back as one
            // album.
            return query(context, MediaStore.Images.Media.BUCKET_DISPLAY_NAME + " = ?", new String[]{albumName});
        }

        /**
         * The photos stored under the folder.
         */
        public static ArrayList<AllBean.GalleryPhotoBean> loadPhotos(Context context, String folder) {
            return query(context, MediaStore.Images.Media.DATA + " LIKE ?", new String[]{folder + "/%"});
        }

        private static Cursor open(Context context, String selection, String[] args) {
            return context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, COLUMNS,
                    selection, args, NEWEST_FIRST);
        }

        private static ArrayList<AllBean.GalleryPhotoBean> query(Context context, String selection, String[] args) {
            ArrayList<AllBean.GalleryPhotoBean> photos = new ArrayList<>();
            try (Cursor cursor = open(context, selection, args)) {
                while (cursor != null && cursor.moveToNext()) {
                    AllBean.GalleryPhotoBean photo = new AllBean.GalleryPhotoBean();
                    // The content Uri is built from the row id, independent of the file path.
                    photo.setUri(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, cursor.getLong(0)));
                    photo.setPath(cursor.getString(1));
                    // DATE_ADDED is in seconds; the bean keeps milliseconds, which AlbumGrouper
                    // turns into a Date.
                    photo.setDate(cursor.getLong(3) * 1000);
                    photo.setType(AllBean.GalleryPhotoBean.MediaTypes.classify(cursor.getString(4)));
                    photo.setWidth(cursor.getInt(6));
                    photo.setHeight(cursor.getInt(7));
                    photos.add(photo);
                }
            }
            return photos;
        }
    }

    /**
     * Groups photos into one album per day taken, in PhotoAlbum's order (newest first).
     */
    public static class AlbumGrouper {
        public static ArrayList<AllBean.PhotoAlbum> groupPhotos(Context context, List<AllBean.GalleryPhotoBean> photos) {
            // Days follow the device's default locale and time zone, so the same photo can fall on
            // another day under other settings.
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
            Map<String, AllBean.PhotoAlbum> albums = new LinkedHashMap<>();
            for (AllBean.GalleryPhotoBean photo : photos) {
                String day = format.format(new Date(photo.getDate()));
                AllBean.PhotoAlbum album = albums.get(day);
                if (album == null) {
                    album = new AllBean.PhotoAlbum();
                    album.setName(day);
                    album.setDate(photo.getDate());
                    album.setPhotos(new ArrayList<AllBean.GalleryPhotoBean>());
                    albums.put(day, album);
                }
                album.getPhotos().add(photo);
                // The album's date becomes that of its newest photo, whatever order the photos
                // arrive in.
                album.setDate(Math.max(album.getDate(), photo.getDate()));
            }
            ArrayList<AllBean.PhotoAlbum> result = new ArrayList<>(albums.values());
            // The final order comes from PhotoAlbum's natural ordering, not from the order of
            // insertion.
            Collections.sort(result);
            return result;
        }
    }

    public static class GlUtils {

        public enum Rotation {
            NORMAL, ROTATION_90, ROTATION_180, ROTATION_270
        }

        /**
         * Texture coordinates for FilterRenderer.vertexCoords' corners (bottom-left,
         * bottom-right, top-left, top-right), for each rotation, with optional flips.
         */
        public static class TextureCoords {
            public static final float[] DEFAULT = {0, 1, 1, 1, 0, 0, 1, 0};
            private static final float[] ROTATED_90 = {1, 1, 1, 0, 0, 1, 0, 0};
            private static final float[] ROTATED_180 = {1, 0, 0, 0, 1, 1, 0, 1};
            private static final float[] ROTATED_270 = {0, 0, 0, 1, 1, 0, 1, 1};

            public static float[] getCoords(Rotation rotation, boolean flipHorizontal, boolean flipVertical) {
                float[] base;
                switch (rotation) {
                    case ROTATION_90:
                        base = ROTATED_90;
                        break;
                    case ROTATION_180:
                        base = ROTATED_180;
                        break;
                    case ROTATION_270:
                        base = ROTATED_270;
                        break;
                    default:
                        base = DEFAULT;
                }
                // Cloned, so neither the flips nor a caller's writes change the shared tables.
                float[] result = base.clone();
                for (int i = 0; i < result.length; i += 2) {
                    if (flipHorizontal) {
                        // A flip mirrors a coordinate around 0.5, e.g. DEFAULT flipped
                        // horizontally gives {1, 1, 0, 1, 1, 0, 0, 0}.
                        result[i] = 1 - result[i];
                    }
                    if (flipVertical) {
                        result[i + 1] = 1 - result[i + 1];
                    }
                }
                return result;
            }
        }

        public static class CropUtils {
            /**
             * ABDC: the corners in FilterRenderer.vertexCoords' order, bottom-left,
             * bottom-right, top-left, top-right.
             */
            public enum CropMode {
                ABDC
            }

            /**
             * Clip-space quad of a rectangle given in view pixels (y downwards).
             */
            public static float[] rectToVertices(RectF rect, int viewWidth, int viewHeight, CropMode mode) {
                // Maps pixels to clip space from -1 to 1 and turns y upwards. E.g. left 0, right
                // 540, top 0 and bottom 960 in a 1080x1920 view give x from -1 to 0 and y from 1
                // to 0.
                float left = rect.left / viewWidth * 2 - 1;
                float right = rect.right / viewWidth * 2 - 1;
                float top = 1 - rect.top / viewHeight * 2;
                float bottom = 1 - rect.bottom / viewHeight * 2;
                // The corners are in the same order as TextureCoords: bottom-left, bottom-right,
                // top-left, top-right.
                return new float[]{left, bottom, right, bottom, left, top, right, top};
            }
        }

        public static class ShaderLoader {
            /**
             * Reads a text asset whole, or returns null when it cannot be read.
             */
            public static String load(Context context, String path) {
                // The asset stream closes through try-with-resources, on failure too.
                try (InputStream in = context.getAssets().open(path)) {
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    byte[] buffer = new byte[4096];
                    int n;
                    while ((n = in.read(buffer)) != -1) {
                        out.write(buffer, 0, n);
                    }
                    // The bytes are decoded only once all are in, so a multibyte UTF-8 character
                    // split across two 4096-byte chunks stays whole.
                    return out.toString("UTF-8");
                } catch (IOException e) {
                    return null;
                }
            }
        }

        private static int loadShader(int type, String source) {
            int shader = GLES20.glCreateShader(type);
            GLES20.glShaderSource(shader, source);
            GLES20.glCompileShader(shader);
            return shader;
        }

        public static int createProgram(String vertexShader, String fragmentShader) {
            int vertex = loadShader(GLES20.GL_VERTEX_SHADER, vertexShader);
            int fragment = loadShader(GLES20.GL_FRAGMENT_SHADER, fragmentShader);
            int program = GLES20.glCreateProgram();
            GLES20.glAttachShader(program, vertex);
            GLES20.glAttachShader(program, fragment);
            GLES20.glLinkProgram(program);
            // Attached shaders are only flagged for deletion, and GL frees them when the program
            // itself is deleted, so the linked program stays usable.
            GLES20.glDeleteShader(vertex);
            GLES20.glDeleteShader(fragment);
            return program;
        }

        /**
         * Uploads the bitmap into a new texture when textureId is -1, else into textureId; returns
         * the texture. recycle frees the bitmap after the upload.
         */
        public static int loadTexture(Bitmap bitmap, int textureId, boolean recycle) {
            int[] textures = {textureId};
            // -1 means there is no texture yet: a new one is generated, given linear filtering and
            // edge clamping, and allocated at the bitmap's size.
            if (textureId == -1) {
                GLES20.glGenTextures(1, textures, 0);
                GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textures[0]);
                setTextureParameters();
                GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
            } else {
                // An existing texture is updated in place with texSubImage2D, so the bitmap must
                // not be larger than that texture.
                GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
                GLUtils.texSubImage2D(GLES20.GL_TEXTURE_2D, 0, 0, 0, bitmap);
            }
            if (recycle) {
                // GL holds its own copy of the pixels after the upload, so the bitmap can be
                // recycled here.
                bitmap.recycle();
            }
            // This is textureId itself on the update path and the newly generated name otherwise.
            return textures[0];
        }

        private static void setTextureParameters() {
            // Linear filtering without mipmaps plus CLAMP_TO_EDGE, which GLES 2.0 needs before a
            // non-power-of-two texture can be sampled.
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        }

        /**
         * GL_HALF_FLOAT_OES, the texel type of GL_EXT_color_buffer_half_float.
         */
        private static final int GL_HALF_FLOAT_OES = 0x8D61;

        /**
         * Makes a framebuffer of the size with an RGBA colour texture attached, into the given
         * one-element arrays. halfFloat (GlFilter.halfFloatSupported: the extension is there)
         * stores half floats per channel instead of bytes. A framebuffer and texture that the
         * arrays still hold from an earlier call (a new output size) are deleted first.
         */
        public static void createFramebuffer(int width, int height, int[] framebuffer, int[] texture, boolean halfFloat) {
            // Only names above 0 are deleted, so both a zeroed array and the -1 placeholder count
            // as nothing to free.
            if (framebuffer[0] > 0) {
                GLES20.glDeleteFramebuffers(1, framebuffer, 0);
            }
            if (texture[0] > 0) {
                GLES20.glDeleteTextures(1, texture, 0);
            }
            GLES20.glGenFramebuffers(1, framebuffer, 0);
            GLES20.glGenTextures(1, texture, 0);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture[0]);
            // With null data, storage is allocated but no pixels are uploaded; the stage drawn
            // into it fills it.
            GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, width, height, 0,
                    GLES20.GL_RGBA, halfFloat ? GL_HALF_FLOAT_OES : GLES20.GL_UNSIGNED_BYTE, null);
            setTextureParameters();
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, framebuffer[0]);
            GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0,
                    GLES20.GL_TEXTURE_2D, texture[0], 0);
            // Both bindings are reset to 0, so creating the buffer leaves the default texture and
            // framebuffer bound.
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        }

        /**
         * The byte-per-channel form, used by FilterGroup for its stage buffers.
         */
        public static void createFramebuffer(int width, int height, int[] framebuffer, int[] texture) {
            createFramebuffer(width, height, framebuffer, texture, false);
        }
    }

    /**
     * A filter with a second input texture (textureId), sampled as inputImageTexture2 on unit 3.
     */
    public static class BaseFilter extends GlFilter.ProgressGlFilter {
        /**
         * -1 means there is no second texture, and onPreDraw then binds nothing on unit 3.
         */
        protected int textureId = -1;
        protected int inputImageTexture2Location;

        public BaseFilter(String vertexShader, String fragmentShader) {
            super(vertexShader, fragmentShader);
        }

        @Override
        public void onInit() {
            super.onInit();
            inputImageTexture2Location = GLES20.glGetUniformLocation(program, "inputImageTexture2");
            // Queued rather than set here; as applyTextureBuffers says, it runs once the program
            // is in use.
            applyTextureBuffers();
        }

        /**
         * Points inputImageTexture2 at unit 3 once the program is in use.
         */
        protected void applyTextureBuffers() {
            runOnDraw(new Runnable() {
                @Override
                public void run() {
                    GLES20.glUniform1i(inputImageTexture2Location, 3);
                }
            });
        }

        public void setSecondInputTexture(int texture, GlUtils.Rotation rotation, boolean flipHorizontal, boolean flipVertical) {
            textureId = texture;
            setRotation(rotation, flipHorizontal, flipVertical);
        }

        @Override
        protected void onPreDraw() {
            // Unit 3 is rebound and the sampler set on every draw, so the second texture is in
            // place whatever was bound there in between.
            if (textureId != -1) {
                GLES20.glActiveTexture(GLES20.GL_TEXTURE3);
                GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
                GLES20.glUniform1i(inputImageTexture2Location, 3);
            }
        }

        /**
         * Filters drawn one after another: each stage draws into a framebuffer whose texture the
         * next stage reads, and the last stage draws into the framebuffer bound by the caller.
         * Progress (0..100) goes to the one member set with setListener.
         */
        public static class FilterGroup extends GlFilter.ProgressGlFilter {
            protected List<GlFilter> filters;
            /**
             * {-1} marks that no stage buffers exist; releaseStageBuffers checks the first element
             * before deleting anything.
             */
            public int[] framebuffers = {-1};
            protected int[] textures = {-1};
            protected int progress;
            protected int defaultProgress;
            protected int maxProgress = 100;
            protected int secondaryProgress;

            public FilterGroup() {
                this(null);
            }

            public FilterGroup(List<GlFilter> filters) {
                super(VERTEX_SHADER, FRAGMENT_SHADER);
                // A null list becomes an empty ArrayList. A list passed in is kept as it is, so
                // addFilter and removeFilter change the caller's list, which must therefore be
                // mutable.
                this.filters = filters != null ? filters : new ArrayList<GlFilter>();
            }

            public void addFilter(GlFilter filter) {
                // Null filters are ignored, but duplicates are not, and a filter added twice is
                // drawn twice.
                if (filter != null) {
                    filters.add(filter);
                }
            }

            public void removeFilter(GlFilter filter) {
                filters.remove(filter);
            }

            public void setProgress(int progress) {
                this.progress = progress;
                // The stored value is what FilterProActivity puts on the SeekBar, and
                // onProgressChanged applies it to the filter.
                onProgressChanged(progress);
            }

            public int getProgress() {
                return progress;
            }

            public void setDefaultProgress(int defaultProgress) {
                this.defaultProgress = defaultProgress;
            }

            public void setMaxProgress(int maxProgress) {
                this.maxProgress = maxProgress;
            }

            public int getMaxProgress() {
                return maxProgress;
            }

            public void setSecondaryProgress(int secondaryProgress) {
                this.secondaryProgress = secondaryProgress;
            }

            public int getSecondaryProgress() {
                return secondaryProgress;
            }

            public boolean needsSecondPass() {
                return false;
            }

            public boolean isEnabled() {
                return true;
            }

            public boolean isReady() {
                return isInitialized();
            }

            @Override
            public void onInit() {
                super.onInit();
                // Members are initialised in list order, after the group's own program.
                for (GlFilter filter : filters) {
                    filter.onInit();
                }
            }

            @Override
            public void onInitialized() {
                super.onInitialized();
                for (GlFilter filter : filters) {
                    filter.onInitialized();
                }
            }

            @Override
            public void onOutputSizeChanged(int width, int height) {
                super.onOutputSizeChanged(width, height);
                // Old stage buffers are deleted before new ones are made, so each resize replaces
                // the GL objects and does not add to them.
                releaseStageBuffers();
                for (GlFilter filter : filters) {
                    filter.setOutputSize(width, height);
                }
                // n members need n - 1 intermediate buffers: e.g. three filters get two
                // framebuffer and texture pairs, while a single filter gets none and keeps the
                // {-1} placeholders.
                int stages = filters.size() - 1;
                if (stages > 0) {
                    framebuffers = new int[stages];
                    textures = new int[stages];
                    for (int i = 0; i < stages; i++) {
                        int[] framebuffer = new int[1];
                        int[] texture = new int[1];
                        // Fresh zeroed arrays, so createFramebuffer has nothing to delete and only
                        // generates.
                        GlUtils.createFramebuffer(width, height, framebuffer, texture);
                        framebuffers[i] = framebuffer[0];
                        textures[i] = texture[0];
                    }
                }
            }

            @Override
            public void onDraw(int textureId, FloatBuffer cubeBuffer, FloatBuffer textureBuffer) {
                runPendingTasks();
                // Nothing is drawn before init or when the group has no members.
                if (!isInitialized() || filters.isEmpty()) {
                    return;
                }
                int[] target = new int[1];
                // The framebuffer bound on entry is read back, so the last stage draws wherever
                // the caller was drawing, the screen or an offscreen target alike.
                GLES20.glGetIntegerv(GLES20.GL_FRAMEBUFFER_BINDING, target, 0);
                int previousTexture = textureId;
                for (int i = 0; i < filters.size(); i++) {
                    boolean isLast = i == filters.size() - 1;
                    GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, isLast ? target[0] : framebuffers[i]);
                    if (!isLast) {
                        // Only intermediate buffers are cleared; the caller's target keeps its
                        // contents.
                        GLES20.glClearColor(0, 0, 0, 0);
                        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
                    }
                    // Only the first stage gets the caller's geometry and texture coordinates;
                    // later stages read the intermediate textures through the group's own buffers.
                    if (i == 0) {
                        filters.get(i).draw(previousTexture, cubeBuffer, textureBuffer);
                    } else {
                        filters.get(i).draw(previousTexture, this.cubeBuffer, this.textureBuffer);
                    }
                    if (!isLast) {
                        // E.g. with three members: member 0 reads textureId into textures[0],
                        // member 1 reads textures[0] into textures[1], and member 2 reads
                        // textures[1] into the caller's target.
                        previousTexture = textures[i];
                    }
                }
            }

            private void releaseStageBuffers() {
                // A first element of -1 means there is nothing to delete; both arrays are filled
                // together, so the textures are freed in the same step.
                if (framebuffers != null && framebuffers[0] != -1) {
                    GLES20.glDeleteFramebuffers(framebuffers.length, framebuffers, 0);
                    GLES20.glDeleteTextures(textures.length, textures, 0);
                }
                framebuffers = new int[]{-1};
                textures = new int[]{-1};
            }

            @Override
            public void releaseBuffers() {
                releaseStageBuffers();
                for (GlFilter filter : filters) {
                    filter.releaseFramebuffers();
                }
            }

            @Override
            public void onDestroy() {
                // Destroying the group destroys every member too, so a member must not also belong
                // to another group that stays in use.
                super.onDestroy();
                for (GlFilter filter : filters) {
                    filter.destroy();
                }
            }
        }
    }
}
