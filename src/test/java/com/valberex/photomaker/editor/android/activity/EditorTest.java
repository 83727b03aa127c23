package com.valberex.photomaker.editor.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ConfigurationInfo;
import android.graphics.Bitmap;
import android.os.Looper;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import com.artme.android.R;
import com.valberex.photomaker.editor.android.bean.AllBean;
import com.valberex.photomaker.editor.android.config.ConfigHolder;
import com.valberex.photomaker.editor.android.filter.gl.GlFilter;
import com.valberex.photomaker.editor.android.scale.ScalerFactory;
import com.valberex.photomaker.editor.android.utils.AllUtils;
import com.valberex.photomaker.editor.host.MediaStoreStandIn;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditorTest {
    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    @Before
    public void setUp() {
        Robolectric.setupContentProvider(MediaStoreStandIn.class, "media");
        ConfigurationInfo gles2 = new ConfigurationInfo();
        // reqGlEsVersion keeps the major version in its upper 16 bits, so 0x20000 reports OpenGL
        // ES 2.0 as the device configuration.
        gles2.reqGlEsVersion = 0x20000;
        shadowOf((ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE))
                .setDeviceConfigurationInfo(gles2);
    }

    /**
     * Reads a field, private or not, that is declared on the target's own runtime class.
     * getDeclaredField does not search superclasses, so an inherited field throws
     * NoSuchFieldException.
     */
    private static Object field(Object target, String name) throws Exception {
        Field field = target.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(target);
    }

    /**
     * Every call writes photo.jpg, and TemporaryFolder.newFile throws if that file already exists.
     * A second call in one test therefore needs the folder recreated first.
     */
    private FilterProActivity open(int width, int height) throws Exception {
        File file = temp.newFile("photo.jpg");
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        }
        AllBean.GalleryPhotoBean photo = new AllBean.GalleryPhotoBean();
        photo.setPath(file.getPath());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FilterProActivity.class)
                .putExtra(FilterProActivity.EXTRA_PHOTO, photo);
        return Robolectric.buildActivity(FilterProActivity.class, intent).setup().get();
    }

    @Test
    public void opensThePhotoScaledDownWhenLarge() throws Exception {
        AllUtils.ScreenSize.width = 480;
        AllUtils.ScreenSize.height = 800;
        FilterProActivity small = open(300, 200);
        assertEquals(300, ((Bitmap) field(small, "bitmap")).getWidth());

        temp.delete();
        temp.create();
        // The screen is set to 480x800 above. At that size, 4000x3000 is expected to load as
        // 1000x750, a quarter on each side with 4:3 kept, while 300x200 loads at full size.
        FilterProActivity large = open(4000, 3000);
        Bitmap shown = (Bitmap) field(large, "bitmap");
        assertEquals(1000, shown.getWidth());
        assertEquals(750, shown.getHeight());
    }

    @Test
    public void eachEntryBuildsItsFilterForTheHostAndTheSeekBarDrivesIt() throws Exception {
        FilterProActivity activity = open(64, 48);
        LinearLayout list = activity.findViewById(R.id.filter_list);
        // The list has one child view per filter. The twelve names below are the expected filter
        // classes in list order.
        assertEquals(FilterProActivity.FILTER_COUNT, list.getChildCount());
        String[] expected = {"ArtFilter1", "ArtFilter2", "ArtFilter3", "ArtFilter4", "ArtFilter5",
                "ArtFilterChain", "ArtFilter7", "ArtFilter8", "ArtFilter9", "ArtCoalFilter",
                "WaterFilterGroup", "ArtFilter12"};
        SeekBar seekBar = activity.findViewById(R.id.seek_bar);
        for (int i = 0; i < expected.length; i++) {
            list.getChildAt(i).performClick();
            AllUtils.BaseFilter.FilterGroup filter = (AllUtils.BaseFilter.FilterGroup) field(activity, "currentFilter");
            assertEquals(expected[i], filter.getClass().getSimpleName());
            Object host = field(activity, "host");
            Field hostFilter = com.valberex.photomaker.editor.android.base.BaseAll.GlFilterHost.class.getDeclaredField("filter");
            hostFilter.setAccessible(true);
            // assertSame requires the GL host to hold the exact instance the activity tracks, not
            // just an equal one.
            assertSame(filter, hostFilter.get(host));
            assertEquals(filter.getProgress(), seekBar.getProgress());
            assertEquals(filter.getMaxProgress(), seekBar.getMax());
        }

        // Entry 6 is ArtFilter7. Its listener links are followed until null to reach the end of
        // the chain. Field.get needs each member to be a ProgressGlFilter, and the last member's
        // own class must declare saturation.
        list.getChildAt(6).performClick();
        Field listener = GlFilter.ProgressGlFilter.class.getDeclaredField("listener");
        listener.setAccessible(true);
        Object member = field(activity, "currentFilter");
        while (listener.get(member) != null) {
            member = listener.get(member);
        }
        Field strength = member.getClass().getDeclaredField("saturation");
        strength.setAccessible(true);
        Object before = strength.get(member);
        // Sending progress 95 to the seek bar callback must change the saturation at the chain's
        // end.
        activity.onProgressChanged(seekBar, 95, true);
        assertNotEquals(before, strength.get(member));
    }

    /**
     * Both subscriber methods append to one list, so the save test's expected count of two is the
     * total delivered to either method.
     */
    public static class Events {
        final List<Object> received = new ArrayList<>();

        @Subscribe
        public void onAll(ConfigHolder event) {
            received.add(event);
        }

        @Subscribe
        public void onMine(ConfigHolder.Defaults event) {
            received.add(event);
        }
    }

    @Test
    public void savingWritesTheFileAddsItToTheMediaStoreAndOpensTheCompleteScreen() throws Exception {
        FilterProActivity activity = open(64, 48);
        Events events = new Events();
        // The subscriber is registered only around the save and removed in finally, so a failed
        // save does not leave it on the shared default bus.
        EventBus.getDefault().register(events);
        try {
            Bitmap rendered = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
            // A ready bitmap goes straight to the save path, which skips rendering.
            activity.saveRenderedBitmap(rendered);
        } finally {
            EventBus.getDefault().unregister(events);
        }
        List<AllBean.GalleryPhotoBean> saved = AllUtils.PhotoLoader.loadPhotos(activity, AllUtils.LoaderConstants.MY_GALLERY);
        assertEquals(1, saved.size());
        assertTrue(new File(saved.get(0).getPath()).length() > 0);
        assertEquals(2, events.received.size());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(PhotoSaveCompleteActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(saved.get(0).getUri(), next.getParcelableExtra(PhotoSaveCompleteActivity.INTENT_URI));
    }

    @Test
    public void saveWithoutEglTellsItFailed() throws Exception {
        FilterProActivity activity = open(64, 48);
        activity.findViewById(R.id.save).performClick();
        // Polls up to 200 rounds of 10 ms, about two seconds, until a toast appears. The sleep
        // lets work off the main thread progress, and idle runs whatever it posted back.
        for (int i = 0; i < 200 && ShadowToast.getLatestToast() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(activity.getString(R.string.save_failed), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void scalerBudgetsFollowTheDisplaySize() {
        AllUtils.Scaler scaler = ScalerFactory.createScaler(ScalerFactory.ScalerType.HIGH);
        AllUtils.ScreenSize.width = 1080;
        AllUtils.ScreenSize.height = 1920;
        // Each expected value is 48,000,000 over a budget that depends on the screen. At 1080x1920
        // the budget is 12,441,600, giving about 3.858. At 720x1000 it is 11,059,200, giving about
        // 4.340. At 480x800 it is 6,144,000, giving 7.8125. The budget is not a fixed multiple of
        // the screen's pixel count.
        assertEquals(48_000_000f / 1.24416E7F, scaler.computeScale(4000, 3000), 1e-4f);
        // Small inputs, here 1000x1000 and below a zero width, must return exactly 1 with no
        // tolerance.
        assertEquals(1f, scaler.computeScale(1000, 1000), 0f);
        AllUtils.ScreenSize.width = 720;
        AllUtils.ScreenSize.height = 1000;
        assertEquals(48_000_000f / 1.10592E7F, scaler.computeScale(4000, 3000), 1e-4f);
        AllUtils.ScreenSize.width = 480;
        AllUtils.ScreenSize.height = 800;
        assertEquals(48_000_000f / (480 * 800 * 16f), scaler.computeScale(4000, 3000), 1e-4f);
        assertEquals(1f, scaler.computeScale(0, 3000), 0f);
    }
}
