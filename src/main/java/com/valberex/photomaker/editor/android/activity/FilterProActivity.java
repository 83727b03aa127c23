/*
 * Receives a photo bean in its intent, decodes the file scaled down and shows it live on a GL
 * surface through EditorHost's renderer. Each numbered button builds a new filter from its index,
 * installs it on the host and loads that filter's progress range into the SeekBar; user drags then
 * feed the filter and request redraws. Saving rebuilds the same filter at the same progress on one
 * background thread and renders the decoded bitmap offscreen. Back on the main thread it writes a
 * JPEG, registers it with the media store, posts reload events and opens the complete screen.
 */
package com.valberex.photomaker.editor.android.activity;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import com.artme.android.R;
import com.valberex.photomaker.editor.android.base.BaseAll;
import com.valberex.photomaker.editor.android.bean.AllBean;
import com.valberex.photomaker.editor.android.config.ConfigHolder;
import com.valberex.photomaker.editor.android.filter.filters.artfilter.common.ArtFilterChain;
import com.valberex.photomaker.editor.android.filter.filters.artfilter.common.FilterGroup;
import com.valberex.photomaker.editor.android.filter.filters.artfilter.common.FilterGroup567_UNExtensions;
import com.valberex.photomaker.editor.android.filter.filters.artfilter1.ArtFilter1;
import com.valberex.photomaker.editor.android.filter.filters.artfilter10.ArtCoalFilter;
import com.valberex.photomaker.editor.android.filter.filters.artfilter11.WaterFilterGroup;
import com.valberex.photomaker.editor.android.filter.filters.artfilter12.ArtFilter12;
import com.valberex.photomaker.editor.android.filter.filters.artfilter2.ArtFilter2;
import com.valberex.photomaker.editor.android.filter.filters.artfilter3.ArtFilter3;
import com.valberex.photomaker.editor.android.filter.filters.artfilter4.ArtFilter4;
import com.valberex.photomaker.editor.android.filter.filters.artfilter5.ArtFilter5;
import com.valberex.photomaker.editor.android.filter.filters.artfilter7.ArtFilter7;
import com.valberex.photomaker.editor.android.filter.filters.artfilter8.ArtFilter8;
import com.valberex.photomaker.editor.android.filter.filters.artfilter9.ArtFilter9;
import com.valberex.photomaker.editor.android.filter.gl.GlFilter;
import com.valberex.photomaker.editor.android.filter.image.FilterImageRenderer;
import com.valberex.photomaker.editor.android.scale.ScalerFactory;
import com.valberex.photomaker.editor.android.utils.AllUtils;
import com.valberex.photomaker.editor.zerosdk.AdLoader;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The editor: shows a photo through one of the twelve art filters, sets its strength with the
 * SeekBar and saves the result into the My Gallery folder.
 */
public class FilterProActivity extends BaseAll.MyBaseActivity implements View.OnClickListener {
    /**
     * The key under which startArtFilterActivity stores the photo bean and onCreate reads it back
     * with getParcelableExtra.
     */
    public static final String EXTRA_PHOTO = "photo";
    /**
     * Sets how many buttons onCreate adds. createFilter gives indices 0 to 10 their own filter,
     * and sends every other index to ArtFilter12.
     */
    public static final int FILTER_COUNT = 12;

    /**
     * A single thread, so queued saves run one at a time in request order, each with its own
     * offscreen helper.
     */
    private final ExecutorService renderExecutor = Executors.newSingleThreadExecutor();
    private AllBean.GalleryPhotoBean photo;
    private Bitmap bitmap;
    private EditorHost host;
    private AllUtils.BaseFilter.FilterGroup currentFilter;
    private int currentIndex = -1;
    private SeekBar seekBar;

    /**
     * If the photo is missing or cannot be decoded, onCreate finishes the new activity at once.
     */
    public static void startArtFilterActivity(MainActivity activity, AllBean.GalleryPhotoBean photo) {
        Intent intent = new Intent(activity, FilterProActivity.class);
        intent.putExtra(EXTRA_PHOTO, photo);
        activity.startActivity(intent);
    }

    /**
     * The editor's GlFilterHost: the photo's renderer on the screen's GLSurfaceView.
     */
    public static class EditorHost extends BaseAll.GlFilterHost<FilterImageRenderer> {
        public EditorHost(Context context) {
            super(context, false);
        }

        @Override
        public FilterImageRenderer createRenderer(Context context) {
            return new FilterImageRenderer(filter);
        }

        public FilterImageRenderer getRenderer() {
            return renderer;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_filter_pro);
        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.save).setOnClickListener(this);
        seekBar = findViewById(R.id.seek_bar);
        // The activity itself receives SeekBar changes, and onProgressChanged and
        // onStopTrackingTouch below pass them to the current filter.
        seekBar.setOnSeekBarChangeListener(this);
        LinearLayout filterList = findViewById(R.id.filter_list);
        // Buttons are labelled 1 to 12 while the index passed on is 0 to 11; e.g. the button "3"
        // selects index 2, ArtFilter3.
        for (int i = 0; i < FILTER_COUNT; i++) {
            Button button = new Button(this);
            button.setText(String.valueOf(i + 1));
            final int index = i;
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectFilter(index);
                }
            });
            filterList.addView(button);
        }
        // A missing extra or an undecodable file ends the activity before the GL host is made, so
        // host stays null in that case.
        photo = getIntent().getParcelableExtra(EXTRA_PHOTO);
        bitmap = photo != null ? decodePhoto(photo.getPath()) : null;
        if (bitmap == null) {
            finish();
            return;
        }
        host = new EditorHost(this);
        host.attach(findViewById(R.id.gl_view));
        host.getRenderer().setScaleType(BaseAll.GlFilterHost.ScaleType.FIT_CENTER);
        host.getRenderer().loadBitmap(bitmap, false);
        selectFilter(0);
    }

    /**
     * Decodes the photo scaled down by ScalerFactory's area ratio, and within the GL maximum
     * texture size where that is known.
     */
    Bitmap decodePhoto(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // A bounds-only pass reads the size without allocating pixels; a width or height of 0 or
        // less means the file could not be read as an image.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        // scale is an area ratio (see AllUtils.Scaler), so the per-side sample size is grown until
        // its square reaches it.
        float scale = ScalerFactory.createScaler(ScalerFactory.ScalerType.HIGH)
                .computeScale(options.outWidth, options.outHeight);
        int sampleSize = 1;
        // Powers of two only. E.g. scale 5 gives 1 (1 < 5), then 2 (4 < 5), then 4 (16 >= 5), so
        // each side is cut to a quarter and the area to a sixteenth. A scale of 1 or less keeps 1.
        while ((float) sampleSize * sampleSize < scale) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        Bitmap decoded = BitmapFactory.decodeFile(path, options);
        // A second, exact bound: a max texture size of 0 or less is treated as unknown, and this
        // step is skipped.
        int maxSize = GlFilter.getMaxTextureSize();
        if (decoded != null && maxSize > 0 && Math.max(decoded.getWidth(), decoded.getHeight()) > maxSize) {
            // E.g. a 5000x3000 bitmap with maxSize 4096 gives a ratio of 0.8192 and a new size of
            // 4096x2458, since 3000 * 0.8192 = 2457.6 is rounded.
            float ratio = (float) maxSize / Math.max(decoded.getWidth(), decoded.getHeight());
            decoded = Bitmap.createScaledBitmap(decoded, Math.round(decoded.getWidth() * ratio),
                    Math.round(decoded.getHeight() * ratio), true);
        }
        return decoded;
    }

    /**
     * The art filter of a list entry, 0 to 11.
     */
    public static AllUtils.BaseFilter.FilterGroup createFilter(Context context, int index) {
        switch (index) {
            case 0:
                return new ArtFilter1(context);
            case 1:
                return new ArtFilter2(context);
            case 2:
                return new ArtFilter3(context);
            case 3:
                return new ArtFilter4(context);
            case 4:
                return new ArtFilter5(context);
            case 5:
                // Fully qualified because the common ArtFilterChain, used by
                // ProgressFilterFactory, is imported under the same simple name.
                return new com.valberex.photomaker.editor.android.filter.filters.artfilter6.ArtFilterChain(context, 7);
            case 6:
                return new ArtFilter7(context);
            case 7:
                return new ArtFilter8(context);
            case 8:
                return new ArtFilter9(context);
            case 9:
                return new ArtCoalFilter(context);
            case 10:
                return new WaterFilterGroup(context);
            default:
                return new ArtFilter12(context);
        }
    }

    /**
     * A new filter instance is made on each pick. The SeekBar gets its max first, then its
     * secondary progress, then its progress, so the progress is clamped against the new filter's
     * max and not the old one's.
     */
    void selectFilter(int index) {
        currentIndex = index;
        currentFilter = createFilter(this, index);
        host.setFilter(currentFilter, true);
        seekBar.setMax(currentFilter.getMaxProgress());
        seekBar.setSecondaryProgress(currentFilter.getSecondaryProgress());
        // This call is not from the user, so onProgressChanged ignores it and the new filter keeps
        // its own starting progress.
        seekBar.setProgress(currentFilter.getProgress());
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only user drags reach the filter, and each one asks the host for a redraw.
        if (fromUser && currentFilter != null) {
            currentFilter.onProgressChanged(progress);
            host.requestRender();
        }
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // On release, the final position also goes through onProgressStopped; for ContrastFilter
        // this is the same as a change.
        if (currentFilter != null) {
            currentFilter.onProgressStopped(seekBar.getProgress());
            host.requestRender();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back) {
            onBackPressed();
        } else if (v.getId() == R.id.save) {
            save();
        }
    }

    @Override
    public void onBackPressed() {
        // Runs for the system back key and for the on-screen back view, which calls this method
        // too.
        AdLoader.preloadAds();
        super.onBackPressed();
    }

    /**
     * Renders the photo offscreen at its own size through the chosen filter at the current
     * strength, on the render thread where that filter's GL work runs.
     */
    private void save() {
        // Taken on the UI thread, so later picks or drags do not change a save that is already
        // queued.
        final Bitmap source = bitmap;
        final int index = currentIndex;
        final int progress = seekBar.getProgress();
        renderExecutor.execute(new Runnable() {
            @Override
            public void run() {
                Bitmap rendered = null;
                try {
                    // Offscreen at the bitmap's own size, so the saved image keeps the decoded
                    // resolution rather than the screen's.
                    FilterImageRenderer.EglOffscreenHelper helper =
                            new FilterImageRenderer.EglOffscreenHelper(source.getWidth(), source.getHeight());
                    // A separate instance from currentFilter, rebuilt from the index and given the
                    // same progress, so the filter on screen is left untouched.
                    AllUtils.BaseFilter.FilterGroup filter = createFilter(FilterProActivity.this, index);
                    filter.setProgress(progress);
                    FilterImageRenderer renderer = new FilterImageRenderer(filter);
                    renderer.loadBitmap(source, false);
                    helper.runRenderer(renderer);
                    rendered = helper.getBitmap();
                    helper.releaseEgl(false);
                } catch (Throwable t) {
                    rendered = null;
                }
                final Bitmap result = rendered;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        saveRenderedBitmap(result);
                    }
                });
            }
        });
    }

    /**
     * Writes the rendered photo as a JPEG into the My Gallery folder, adds it to the media
     * store, tells both gallery tabs to reload and opens the save-complete screen.
     */
    void saveRenderedBitmap(Bitmap rendered) {
        if (rendered == null) {
            Toast.makeText(this, R.string.save_failed, Toast.LENGTH_SHORT).show();
            return;
        }
        File folder = new File(AllUtils.LoaderConstants.MY_GALLERY);
        File file = new File(folder, "art_" + System.currentTimeMillis() + ".jpg");
        // mkdirs returns false when the folder already exists, and that result is ignored; a real
        // failure shows up as an IOException when the stream opens.
        folder.mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            rendered.compress(Bitmap.CompressFormat.JPEG, 95, out);
        } catch (IOException e) {
            Toast.makeText(this, R.string.save_failed, Toast.LENGTH_SHORT).show();
            return;
        }
        ContentValues values = new ContentValues();
        // The stored path and folder name are what AllUtils.PhotoLoader later matches, by path
        // prefix in loadPhotos and by album name in loadPhotosInAlbum.
        values.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());
        values.put(MediaStore.Images.Media.DISPLAY_NAME, file.getName());
        values.put(MediaStore.Images.Media.BUCKET_DISPLAY_NAME, folder.getName());
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        // DATE_ADDED is in seconds, hence the / 1000; PhotoLoader multiplies it back by 1000.
        values.put(MediaStore.Images.Media.DATE_ADDED, System.currentTimeMillis() / 1000);
        values.put(MediaStore.Images.Media.SIZE, file.length());
        values.put(MediaStore.Images.Media.WIDTH, rendered.getWidth());
        values.put(MediaStore.Images.Media.HEIGHT, rendered.getHeight());
        Uri uri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        // If the media store returns no row, a file Uri of the saved file is passed on instead, so
        // the complete screen still gets the image.
        if (uri == null) {
            uri = Uri.fromFile(file);
        }
        EventBus.getDefault().post(new ConfigHolder());
        EventBus.getDefault().post(new ConfigHolder.Defaults());
        PhotoSaveCompleteActivity.startPhotoCompleteActivity(this, uri);
    }

    /**
     * The common three-stage chain where GL extensions are supported
     * (GlFilter.halfFloatSupported, set by the application's GL probe), else the chain that does
     * without them.
     */
    public static class ProgressFilterFactory {
        public static FilterGroup create(Context context, float radius) {
            // The flag is read each time create runs, so the chain chosen follows its value at
            // that moment.
            if (GlFilter.halfFloatSupported) {
                return new ArtFilterChain(context, radius);
            }
            return new FilterGroup567_UNExtensions(context);
        }
    }
}
