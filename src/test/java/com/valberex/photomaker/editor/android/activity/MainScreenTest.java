/*
 * Drives the main screen under Robolectric against MediaStoreStandIn, registered under the "media"
 * authority and seeded with real JPEG files written to a temporary folder, so the activity's
 * gallery code finds albums and photos. Each test writes images with chosen modification times
 * through album, then starts the activity with or without storage access. It then uses await to
 * pump the main looper until the lists, which fill asynchronously, reach an expected count. layout
 * forces a list to create its children so texts can read their labels. The last two tests call the
 * grouping and bean code directly, without the activity.
 */
package com.valberex.photomaker.editor.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.artme.android.R;
import com.valberex.photomaker.editor.android.bean.AllBean;
import com.valberex.photomaker.editor.android.config.ConfigHolder;
import com.valberex.photomaker.editor.android.utils.AllUtils;
import com.valberex.photomaker.editor.host.MediaStoreStandIn;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainScreenTest {
    /**
     * One day in milliseconds. Tests subtract multiples of it from the current time to place
     * photos on separate days, e.g. now - 2 * DAY is two days earlier.
     */
    private static final long DAY = 24 * 3600 * 1000L;
    /**
     * JUnit creates a fresh folder for each test and removes it afterwards, so image files written
     * by one test are not seen by the next.
     */
    @Rule
    public TemporaryFolder temp = new TemporaryFolder();
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Registered before each test under the authority that MediaStore image URIs use, so the
        // activity's image queries resolve to it.
        Robolectric.setupContentProvider(MediaStoreStandIn.class, "media");
    }

    /**
     * Writes a 40x30 solid red JPEG at quality 90, creating missing parent folders first. The
     * modification time is set only after the stream closes, so the writes cannot overwrite the
     * chosen day.
     */
    static void writeImage(File file, long modified) throws Exception {
        file.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        file.setLastModified(modified);
    }

    /**
     * Tries up to 300 rounds. Each round first runs everything queued on the main looper, so
     * callbacks posted to the main thread happen before the check. It then checks the condition
     * and sleeps 10 ms so other threads can progress. If the condition never holds, it fails with
     * an AssertionError.
     */
    static void await(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 300; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(10);
        }
        throw new AssertionError("timed out");
    }

    /**
     * Writes one image per timestamp into a folder of the given name under the temp root, naming
     * each after the album plus its index (Beach0.jpg, Beach1.jpg). It then registers the folder's
     * images with the provider. The album list labels each album by this folder name.
     */
    private File album(String name, long... modified) throws Exception {
        File folder = new File(temp.getRoot(), name);
        for (int i = 0; i < modified.length; i++) {
            writeImage(new File(folder, name + i + ".jpg"), modified[i]);
        }
        MediaStoreStandIn.addImages(app.getContentResolver(), folder);
        return folder;
    }

    /**
     * The grant must come before the activity is built so that the activity sees it at creation.
     * setup() then drives the activity from creation to visible.
     */
    private MainActivity start(boolean granted) {
        if (granted) {
            shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * Measures and places the view at exactly 720x1280 so that a RecyclerView's visible rows exist
     * as children that can be read.
     */
    private static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 720, 1280);
    }

    /**
     * Lays the list out, then collects in order the text of the view with the given id inside each
     * attached child. Children without that view, such as rows of another kind, are skipped.
     */
    private static List<String> texts(RecyclerView list, int id) {
        layout(list);
        List<String> result = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = list.getChildAt(i).findViewById(id);
            if (text != null) {
                result.add(text.getText().toString());
            }
        }
        return result;
    }

    @Test
    public void grantedAccessShowsTwoTabsWithTheDevicesAlbums() throws Exception {
        long now = System.currentTimeMillis();
        // Beach gets two photos (today and yesterday) and Trip gets one from two days ago. The
        // album list shows each folder with its photo count, as Beach(2) and Trip(1).
        album("Beach", now, now - DAY);
        album("Trip", now - 2 * DAY);
        final MainActivity activity = start(true);

        TabLayout tabs = activity.findViewById(R.id.tab_gall);
        assertEquals(2, tabs.getTabCount());
        assertEquals("Albums", tabs.getTabAt(0).getText().toString());
        assertEquals("My Gallery", tabs.getTabAt(1).getText().toString());
        final RecyclerView albums = activity.findViewById(R.id.all_gallery_rv);
        // The album list fills asynchronously, so the test waits for both albums before reading
        // labels.
        await(() -> albums.getAdapter() != null && albums.getAdapter().getItemCount() == 2);
        assertEquals(Arrays.asList("Beach(2)", "Trip(1)"), texts(albums, R.id.tv_gall_name));
        assertEquals(View.GONE, activity.findViewById(R.id.rl_no_photos).getVisibility());

        FragmentManager fragments = activity.getSupportFragmentManager();
        // The pager's fragment adapter tags each page as "android:switcher:<pager id>:<position>".
        // Detaching and reattaching the first page rebuilds its view.
        Fragment tab = fragments.findFragmentByTag("android:switcher:" + R.id.vp_gall + ":0");
        fragments.beginTransaction().detach(tab).commitNow();
        fragments.beginTransaction().attach(tab).commitNow();
        // Looked up again because the reattach created a new RecyclerView.
        final RecyclerView again = activity.findViewById(R.id.all_gallery_rv);
        album("Saved", now);
        // The album written after the view exists appears only once a ConfigHolder event is posted
        // on the default EventBus, which brings the tab to three albums.
        EventBus.getDefault().post(new ConfigHolder());
        await(() -> again.getAdapter().getItemCount() == 3);

        // The privacy icon must start AboutActivity.
        activity.findViewById(R.id.home_icon_privacy).performClick();
        assertEquals(AboutActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void withoutPhotosBothTabsShowTheirEmptyView() throws Exception {
        // No album is written here, so the placeholders of both the Albums tab and the My Gallery
        // tab must become visible. Each is awaited separately because each tab loads on its own.
        MainActivity activity = start(true);
        await(() -> activity.findViewById(R.id.rl_no_photos).getVisibility() == View.VISIBLE);
        await(() -> activity.findViewById(R.id.no_photos_layout).getVisibility() == View.VISIBLE);
    }

    @Test
    public void refusedAccessExplainsAndAsksAgainThenPointsToSettings() {
        // Without the grant, the activity asks for access at start and builds no tabs.
        MainActivity activity = start(false);
        assertNotNull(shadowOf(activity).getLastRequestedPermission());
        assertEquals(0, ((TabLayout) activity.findViewById(R.id.tab_gall)).getTabCount());
        String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        int[] denied = {PackageManager.PERMISSION_DENIED};

        // While a rationale is due, a denial shows a platform AlertDialog. Its positive button
        // asks again with request code 1.
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(permissions[0], true);
        activity.onRequestPermissionsResult(1, permissions, denied);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, shadowOf(activity).getLastRequestedPermission().requestCode);

        // Once no rationale is offered, a denial shows a support-library dialog instead, and its
        // positive button starts the app details settings screen. The loop skips any intents
        // started before that one.
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(permissions[0], false);
        activity.onRequestPermissionsResult(1, permissions, denied);
        android.support.v7.app.AlertDialog settings = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        settings.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        while (!android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS.equals(intent.getAction())) {
            intent = shadowOf(activity).getNextStartedActivity();
        }
    }

    @Test
    public void albumTapShowsItsPhotosByDayAndAPhotoTapOpensTheEditor() throws Exception {
        long now = System.currentTimeMillis();
        // Photos from today, one minute ago and three days ago fall on two days. The photo list
        // therefore holds two headers plus three photos, five items in all.
        album("Beach", now, now - 3 * DAY, now - 60_000);
        MainActivity activity = start(true);
        final RecyclerView albums = activity.findViewById(R.id.all_gallery_rv);
        await(() -> albums.getAdapter().getItemCount() == 1);
        layout(albums);
        // Tapping the cover of the only album opens its photo list.
        albums.getChildAt(0).findViewById(R.id.iv_gall).performClick();

        final RecyclerView photos = activity.findViewById(R.id.gallery_rv);
        await(() -> photos.getAdapter() != null && photos.getAdapter().getItemCount() == 5);
        assertEquals(View.VISIBLE, photos.getVisibility());
        List<String> headers = texts(photos, R.id.tv_group_name);
        assertEquals(2, headers.size());
        // The header texts must come in descending order, matching the newest-day-first grouping
        // checked directly in photosGroupByDayNewestDayFirst.
        assertTrue(headers.get(0).compareTo(headers.get(1)) > 0);

        // Child 0 is the first header, so child 1 is a photo. Tapping it starts FilterProActivity
        // with that photo as a Parcelable extra.
        photos.getChildAt(1).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(FilterProActivity.class.getName(), intent.getComponent().getClassName());
        AllBean.GalleryPhotoBean photo = intent.getParcelableExtra(FilterProActivity.EXTRA_PHOTO);
        assertTrue(photo.getPath().endsWith(".jpg"));

        // The first back press closes the photo list and shows the albums again without finishing.
        // Only the second press finishes the activity.
        activity.onBackPressed();
        assertEquals(View.GONE, photos.getVisibility());
        assertEquals(View.VISIBLE, albums.getVisibility());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void myGalleryListsOnlyTheAppsFolder() throws Exception {
        long now = System.currentTimeMillis();
        album("Beach", now);
        // MY_GALLERY is a fixed path outside the temp folder, so files already there are deleted
        // first to keep the counts exact. listFiles returns null when the folder is absent, hence
        // the empty-array fallback.
        File[] earlier = new File(AllUtils.LoaderConstants.MY_GALLERY).listFiles(File::isFile);
        for (File file : earlier != null ? earlier : new File[0]) {
            file.delete();
        }
        // One saved picture sits in the app's folder, next to the unrelated Beach album.
        writeImage(new File(AllUtils.LoaderConstants.MY_GALLERY, "art_1.jpg"), now);
        MediaStoreStandIn.addImages(app.getContentResolver(), new File(AllUtils.LoaderConstants.MY_GALLERY));
        MainActivity activity = start(true);
        ((android.support.v4.view.ViewPager) activity.findViewById(R.id.vp_gall)).setCurrentItem(1);
        final RecyclerView mine = activity.findViewById(R.id.mygallery_rv);
        // For its single photo, the My Gallery list holds two items.
        await(() -> mine.getAdapter() != null && mine.getAdapter().getItemCount() == 2);
        // Loading the folder directly returns only art_1.jpg, not Beach's photo, and its path lies
        // inside MY_GALLERY.
        List<AllBean.GalleryPhotoBean> saved = AllUtils.PhotoLoader.loadPhotos(app, AllUtils.LoaderConstants.MY_GALLERY);
        assertEquals(1, saved.size());
        assertTrue(saved.get(0).getPath().startsWith(AllUtils.LoaderConstants.MY_GALLERY));

        // A photo in a subfolder of MY_GALLERY also joins My Gallery once a ConfigHolder.Defaults
        // event is posted, which raises the list to three items.
        File second = new File(AllUtils.LoaderConstants.MY_GALLERY + "/later", "art_2.jpg");
        writeImage(second, now);
        MediaStoreStandIn.addImages(app.getContentResolver(), second.getParentFile());
        EventBus.getDefault().post(new ConfigHolder.Defaults());
        await(() -> mine.getAdapter().getItemCount() == 3);
    }

    @Test
    public void photosGroupByDayNewestDayFirst() {
        // A fixed millisecond base keeps the day boundaries the same on every run, whatever the
        // current time.
        long base = 1_700_000_000_000L;
        List<AllBean.GalleryPhotoBean> photos = new ArrayList<>();
        // Four photos, given out of order, fall on three days: base, base - DAY, and two photos on
        // base - 2 * DAY one second apart.
        for (long date : new long[]{base - 2 * DAY, base, base - 2 * DAY + 1000, base - DAY}) {
            AllBean.GalleryPhotoBean photo = new AllBean.GalleryPhotoBean();
            photo.setDate(date);
            photos.add(photo);
        }
        // Groups come out newest day first, and each group carries the date of its newest photo.
        // So the last group has base - 2 * DAY + 1000 and holds two photos. Grouping an empty list
        // gives an empty list.
        List<AllBean.PhotoAlbum> albums = AllUtils.AlbumGrouper.groupPhotos(app, photos);
        assertEquals(3, albums.size());
        assertEquals(base, albums.get(0).getDate());
        assertEquals(base - 2 * DAY + 1000, albums.get(2).getDate());
        assertEquals(2, albums.get(2).getPhotos().size());
        assertTrue(AllUtils.AlbumGrouper.groupPhotos(app, new ArrayList<AllBean.GalleryPhotoBean>()).isEmpty());
    }

    @Test
    public void photosWithTheSameUriAreEqual() {
        // Two separately built beans with only the same URI set must compare equal and share a
        // hash code.
        AllBean.GalleryPhotoBean first = new AllBean.GalleryPhotoBean();
        AllBean.GalleryPhotoBean second = new AllBean.GalleryPhotoBean();
        first.setUri(Uri.parse("content://media/external/images/media/7"));
        second.setUri(Uri.parse("content://media/external/images/media/7"));
        assertEquals(first, second);
        assertEquals(first.hashCode(), second.hashCode());
    }
}
