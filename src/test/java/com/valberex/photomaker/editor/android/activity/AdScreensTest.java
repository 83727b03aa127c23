/*
 * Robolectric tests for screens that carry ads. They start the main, about and save-complete
 * activities, let the main looper run forward, and then look for a TextView reading "Ad" in each
 * ad container. They also check the about screen's version text and its privacy and back controls.
 * For the save-complete screen they check the downscaled preview, the layout order and the
 * continue button.
 */
package com.valberex.photomaker.editor.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.artme.android.R;
import com.valberex.photomaker.editor.host.MediaStoreStandIn;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AdScreensTest {
    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    /**
     * Depth-first search of the view tree for a TextView whose text is exactly "Ad". An empty
     * group returns false.
     */
    private static boolean holdsAdLabel(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            if (group.getChildAt(i) instanceof TextView && "Ad".contentEquals(((TextView) group.getChildAt(i)).getText())) {
                return true;
            }
            if (group.getChildAt(i) instanceof ViewGroup && holdsAdLabel((ViewGroup) group.getChildAt(i))) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void mainScreenBannerAndAboutScreenWithItsNativeAd() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Moving the paused main looper three seconds ahead runs work posted with delays up to
        // then, and the ad check below depends on that.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(holdsAdLabel(main.findViewById(R.id.ad_container)));

        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("Version:1.0", ((TextView) about.findViewById(R.id.tv_version)).getText().toString());
        assertTrue(holdsAdLabel(about.findViewById(R.id.ad_container)));

        // The privacy control is expected to start an ACTION_VIEW intent with an https URI. The
        // test reads the intent from the shadow and does not launch it.
        about.findViewById(R.id.privacy).performClick();
        Intent browser = shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https", browser.getData().getScheme());
        about.findViewById(R.id.back).performClick();
        assertTrue(about.isFinishing());
    }

    @Test
    public void saveCompleteScreenShowsTheSavedImageAndLeavesOnContinue() throws Exception {
        Robolectric.buildActivity(MainActivity.class).setup();
        Robolectric.setupContentProvider(MediaStoreStandIn.class, "media");
        File saved = new File(temp.getRoot(), "art_1.jpg");
        // The bitmap is 1600x1200 and landscape. A preview narrower than 1600 that is still wider
        // than tall shows the image was scaled down with its orientation kept.
        Bitmap photo = Bitmap.createBitmap(1600, 1200, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(saved)) {
            photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        MediaStoreStandIn.addImages(RuntimeEnvironment.getApplication().getContentResolver(), temp.getRoot());
        Uri uri = Uri.parse("content://media/external/images/media/1");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhotoSaveCompleteActivity.class)
                .putExtra(PhotoSaveCompleteActivity.INTENT_URI, uri);
        PhotoSaveCompleteActivity activity = Robolectric.buildActivity(PhotoSaveCompleteActivity.class, intent).setup().get();

        ImageView img = activity.findViewById(R.id.img);
        View screen = activity.getWindow().getDecorView();
        // The decor view is measured and laid out at 720x1280 by hand, which gives the image view
        // a real size before the test waits for its bitmap.
        screen.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        screen.layout(0, 0, 720, 1280);
        MainScreenTest.await(() -> img.getDrawable() instanceof BitmapDrawable);
        Bitmap shown = ((BitmapDrawable) img.getDrawable()).getBitmap();
        assertTrue(shown.getWidth() < 1600 && shown.getWidth() > shown.getHeight());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        ViewGroup ads = activity.findViewById(R.id.ad_container);
        assertTrue(holdsAdLabel(ads));
        // Layout runs again because the ad view was added after the first pass. Without it,
        // heights and positions would reflect the earlier layout.
        screen.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        screen.layout(0, 0, 720, 1280);
        assertTrue(activity.findViewById(R.id.img).getHeight() > 0);
        // The ad container must sit at or below the bottom edge of the continue button.
        assertTrue(ads.getTop() >= activity.findViewById(R.id.but_contune).getBottom());
        activity.findViewById(R.id.but_contune).performClick();
        assertTrue(activity.isFinishing());
    }
}
