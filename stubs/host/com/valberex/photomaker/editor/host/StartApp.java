/*
 * JUnitCore.runClasses passes no arguments, so main hands the photo folder and PNG path to the
 * test through the start.photos and start.png system properties. The test adds images from the
 * folder and from its direct subfolders only, then idles the main looper 100 times, 20 ms apart
 * (about two seconds), so that work posted to it can run before the 720x1280 measure.
 */
package com.valberex.photomaker.editor.host;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.artme.android.R;
import com.valberex.photomaker.editor.android.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the app under Robolectric, its host here: registers the media store stand-in over a
 * folder of images (each subfolder an album, or the folder itself), grants storage access, starts
 * the app and its main screen on a 720x1280 px display, prints what the screen shows and writes a PNG
 * of it.
 * Arguments: the photo folder, then the PNG's path (target/main-screen.png by default).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    public static void main(String[] args) {
        System.setProperty("start.photos", args.length > 0 ? args[0] : "");
        System.setProperty("start.png", args.length > 1 ? args[1] : "target/main-screen.png");
        Result result = JUnitCore.runClasses(StartApp.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.setupContentProvider(MediaStoreStandIn.class, "media");
        File photos = new File(System.getProperty("start.photos"));
        MediaStoreStandIn.addImages(app.getContentResolver(), photos);
        File[] folders = photos.listFiles(File::isDirectory);
        if (folders != null) {
            for (File folder : folders) {
                MediaStoreStandIn.addImages(app.getContentResolver(), folder);
            }
        }
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        View screen = activity.getWindow().getDecorView();
        RecyclerView albums = activity.findViewById(R.id.all_gallery_rv);
        for (int i = 0; i < 100; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        screen.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        screen.layout(0, 0, 720, 1280);

        TabLayout tabs = activity.findViewById(R.id.tab_gall);
        for (int i = 0; i < tabs.getTabCount(); i++) {
            System.out.println("tab: " + tabs.getTabAt(i).getText());
        }
        for (int i = 0; i < albums.getChildCount(); i++) {
            TextView name = albums.getChildAt(i).findViewById(R.id.tv_gall_name);
            System.out.println("album: " + name.getText());
        }
        if (albums.getChildCount() == 0) {
            System.out.println("no photos");
        }

        Bitmap picture = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(picture));
        File png = new File(System.getProperty("start.png"));
        try (FileOutputStream out = new FileOutputStream(png)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen: " + png.getAbsolutePath());
    }
}
