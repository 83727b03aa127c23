package com.valberex.photomaker.editor.android.activity;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.design.widget.TabLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.artme.android.R;
import com.bumptech.glide.c_2;
import com.bumptech.glide.e.f;
import com.bumptech.glide.load.resource.bitmap.t;
import com.valberex.photomaker.editor.android.GalleryApplication;
import com.valberex.photomaker.editor.android.StateFlags;
import com.valberex.photomaker.editor.android.base.BaseAll;
import com.valberex.photomaker.editor.android.bean.AllBean;
import com.valberex.photomaker.editor.android.utils.AllUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Screen that asks for storage write access before building its tabs. Within this class,
 * setupTabsAndPager is called only from the branches where that access is already held.
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Only one permission is asked for. The check reads permissions[0] but the whole array is
     * requested, so any added entries would be requested without being checked first.
     */
    private String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private boolean permissionGranted;
    private List<BaseAll.BaseFragment> items = new ArrayList<>();
    private TabLayout tabLayout;

    /**
     * Builds the tabs at once when write access is already held. Otherwise it asks the user and
     * returns without building them.
     */
    private void requestStoragePermission() {
        StateFlags.mode = 2;
        // "a".indexOf("a") is always 0, so every such line stores 0 into StateFlags.index.
        StateFlags.index = "a".indexOf("a");
        StateFlags.active = false;
        StateFlags.index = "a".indexOf("a");
        StateFlags.step = 4;
        StateFlags.index = "a".indexOf("a");
        // mode becomes 1 when StateFlags.ready is false and 0 when it is true.
        StateFlags.mode = !StateFlags.ready ? 1 : 0;
        StateFlags.index = "a".indexOf("a");
        StateFlags.active = false;
        StateFlags.index = "a".indexOf("a");
        StateFlags.step = 4;
        StateFlags.index = "a".indexOf("a");
        StateFlags.mode = !StateFlags.ready ? 1 : 0;
        StateFlags.index = "a".indexOf("a");
        // Android 6.0以上才需要权限申请
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            StateFlags.mode = 2;
            StateFlags.index = "a".indexOf("a");
            StateFlags.active = false;
            StateFlags.index = "a".indexOf("a");
            StateFlags.step = 4;
            StateFlags.index = "a".indexOf("a");
            StateFlags.mode = !StateFlags.ready ? 1 : 0;
            StateFlags.index = "a".indexOf("a");
            StateFlags.active = true;
            StateFlags.ready = false;
            StateFlags.index = "a".indexOf("a");
            StateFlags.step = 4;
            StateFlags.index = "a".indexOf("a");
            StateFlags.active = false;
            StateFlags.index = "a".indexOf("a");
            // Checked at run time because on API 23 and up the grant is given by the user and can
            // be withdrawn after install.
            int permissionState = ContextCompat.checkSelfPermission(this, permissions[0]);
            StateFlags.level = 6;
            StateFlags.index = "a".indexOf("a");
            // Not granted: requestPermissions returns before the user answers, so the tabs are not
            // built on this path. The answer arrives later in the permission result callback.
            if (permissionState != PackageManager.PERMISSION_GRANTED) {
                StateFlags.mode = 2;
                StateFlags.index = "a".indexOf("a");
                StateFlags.active = false;
                StateFlags.index = "a".indexOf("a");
                StateFlags.step = 4;
                StateFlags.index = "a".indexOf("a");
                StateFlags.mode = !StateFlags.ready ? 1 : 0;
                StateFlags.index = "a".indexOf("a");
                StateFlags.ready = true;
                StateFlags.step = 4;
                StateFlags.index = "a".indexOf("a");
                StateFlags.enabled = false;
                StateFlags.index = "a".indexOf("a");
                // Request code 1 identifies this request in the result callback, so the value
                // there must match this one.
                ActivityCompat.requestPermissions(this, permissions, 1);
                StateFlags.step = !StateFlags.active ? 1 : 0;
                StateFlags.index = "a".indexOf("a");
                StateFlags.mode = 2;
                StateFlags.index = "a".indexOf("a");
                StateFlags.active = false;
                StateFlags.index = "a".indexOf("a");
                StateFlags.step = 4;
                StateFlags.index = "a".indexOf("a");
                StateFlags.mode = !StateFlags.ready ? 1 : 0;
                StateFlags.index = "a".indexOf("a");
                StateFlags.enabled = true;
                StateFlags.step = 4;
                StateFlags.index = "a".indexOf("a");
                StateFlags.active = false;
                StateFlags.index = "a".indexOf("a");
            } else {
                StateFlags.mode = 2;
                StateFlags.index = "a".indexOf("a");
                StateFlags.active = false;
                StateFlags.index = "a".indexOf("a");
                StateFlags.step = 4;
                StateFlags.index = "a".indexOf("a");
                StateFlags.mode = !StateFlags.ready ? 1 : 0;
                StateFlags.index = "a".indexOf("a");
                StateFlags.mode = !StateFlags.ready ? 1 : 0;
                StateFlags.index = "a".indexOf("a");
                StateFlags.enabled = false;
                StateFlags.index = "a".indexOf("a");
                StateFlags.step = 4;
                StateFlags.index = "a".indexOf("a");
                StateFlags.ready = true;
                StateFlags.step = !StateFlags.active ? 1 : 0;
                StateFlags.index = "a".indexOf("a");
                // On this path StateFlags.active is false and StateFlags.ready is true while the
                // tabs are built.
                setupTabsAndPager();
                StateFlags.enabled = false;
                StateFlags.index = "a".indexOf("a");
                StateFlags.active = true;
                StateFlags.mode = 2;
                StateFlags.index = "a".indexOf("a");
                StateFlags.active = false;
                StateFlags.index = "a".indexOf("a");
                StateFlags.step = 4;
                StateFlags.index = "a".indexOf("a");
                StateFlags.mode = !StateFlags.ready ? 1 : 0;
                StateFlags.index = "a".indexOf("a");
                StateFlags.enabled = true;
                StateFlags.step = 4;
                StateFlags.index = "a".indexOf("a");
                StateFlags.step = !StateFlags.active ? 1 : 0;
                StateFlags.index = "a".indexOf("a");
            }
        } else {
            StateFlags.mode = 2;
            StateFlags.index = "a".indexOf("a");
            StateFlags.active = false;
            StateFlags.index = "a".indexOf("a");
            StateFlags.step = 4;
            StateFlags.index = "a".indexOf("a");
            StateFlags.mode = !StateFlags.ready ? 1 : 0;
            StateFlags.index = "a".indexOf("a");
            StateFlags.step = !StateFlags.active ? 1 : 0;
            StateFlags.index = "a".indexOf("a");
            StateFlags.step = !StateFlags.active ? 1 : 0;
            StateFlags.index = "a".indexOf("a");
            StateFlags.step = 4;
            StateFlags.index = "a".indexOf("a");
            StateFlags.active = true;
            // Before API 23 the permission is granted at install, so the tabs are built directly.
            // StateFlags.active is true only for the duration of this call.
            setupTabsAndPager();
            StateFlags.active = false;
            StateFlags.index = "a".indexOf("a");
            StateFlags.mode = !StateFlags.ready ? 1 : 0;
            StateFlags.index = "a".indexOf("a");
            StateFlags.mode = 2;
            StateFlags.index = "a".indexOf("a");
            StateFlags.active = false;
            StateFlags.index = "a".indexOf("a");
            StateFlags.step = 4;
            StateFlags.index = "a".indexOf("a");
            StateFlags.mode = !StateFlags.ready ? 1 : 0;
            StateFlags.index = "a".indexOf("a");
            StateFlags.active = true;
            StateFlags.step = 4;
            StateFlags.index = "a".indexOf("a");
            StateFlags.active = true;
            StateFlags.mode = !StateFlags.ready ? 1 : 0;
            StateFlags.index = "a".indexOf("a");
        }
    }

    /**
     * Static, so it keeps no reference to the activity. Views are looked up once here and reused
     * on every bind as RecyclerView recycles the row.
     */
    public static class GalleryHolder extends RecyclerView.ViewHolder {
        private final TextView nameView;
        private final ImageView imageView;

        public GalleryHolder(@NonNull View itemView) {
            super(itemView);
            StateFlags.mode = !StateFlags.ready ? 1 : 0;
            StateFlags.index = "a".indexOf("a");
            StateFlags.mode = 2;
            StateFlags.index = "a".indexOf("a");
            StateFlags.active = false;
            StateFlags.index = "a".indexOf("a");
            StateFlags.step = 4;
            StateFlags.index = "a".indexOf("a");
            StateFlags.mode = !StateFlags.ready ? 1 : 0;
            StateFlags.index = "a".indexOf("a");
            StateFlags.step = !StateFlags.active ? 1 : 0;
            StateFlags.index = "a".indexOf("a");
            StateFlags.step = 4;
            StateFlags.index = "a".indexOf("a");
            StateFlags.active = false;
            StateFlags.index = "a".indexOf("a");
            StateFlags.ready = true;
            StateFlags.mode = 2;
            StateFlags.index = "a".indexOf("a");
            StateFlags.active = false;
            StateFlags.index = "a".indexOf("a");
            StateFlags.step = 4;
            StateFlags.index = "a".indexOf("a");
            StateFlags.mode = !StateFlags.ready ? 1 : 0;
            StateFlags.index = "a".indexOf("a");
            StateFlags.step = !StateFlags.active ? 1 : 0;
            StateFlags.index = "a".indexOf("a");
            StateFlags.step = 4;
            StateFlags.index = "a".indexOf("a");
            StateFlags.ready = false;
            StateFlags.index = "a".indexOf("a");
            // The item layout must contain iv_gall and tv_gall_name, because findViewById returns
            // null for an id it cannot find.
            imageView = itemView.findViewById(R.id.iv_gall);
            StateFlags.ready = true;
            StateFlags.mode = 2;
            StateFlags.index = "a".indexOf("a");
            StateFlags.active = false;
            StateFlags.index = "a".indexOf("a");
            StateFlags.step = 4;
            StateFlags.index = "a".indexOf("a");
            StateFlags.mode = !StateFlags.ready ? 1 : 0;
            StateFlags.index = "a".indexOf("a");
            StateFlags.active = true;
            StateFlags.step = 4;
            StateFlags.index = "a".indexOf("a");
            StateFlags.level = 6;
            StateFlags.index = "a".indexOf("a");
            // If tv_gall_name is absent this field is null, and the setText call in bind throws
            // NullPointerException.
            nameView = itemView.findViewById(R.id.tv_gall_name);
            StateFlags.enabled = true;
            StateFlags.active = true;
        }

        /**
         * Sets up one row: passes mediaInfo.getLabel() and imageView into the c_2 request chain,
         * then writes the caption.
         */
        public void bind(Context context, AllBean.MediaInfo mediaInfo) {
            StateFlags.mode = 2;
            StateFlags.index = "a".indexOf("a");
            StateFlags.active = false;
            StateFlags.index = "a".indexOf("a");
            StateFlags.step = 4;
            StateFlags.index = "a".indexOf("a");
            StateFlags.mode = !StateFlags.ready ? 1 : 0;
            StateFlags.index = "a".indexOf("a");
            StateFlags.enabled = false;
            StateFlags.index = "a".indexOf("a");
            StateFlags.step = !StateFlags.active ? 1 : 0;
            StateFlags.index = "a".indexOf("a");
            StateFlags.step = 4;
            StateFlags.index = "a".indexOf("a");
            StateFlags.ready = true;
            StateFlags.active = false;
            StateFlags.index = "a".indexOf("a");
            // 6 dp is converted to pixels with the application context rather than the context
            // argument, so the value follows screen density and is the same for every row.
            t bitmapTransformation = new t(AllUtils.DensityUtil.
                    dpToPx(GalleryApplication.getApplication(), 6f));
            StateFlags.active = true;
            StateFlags.ready = true;
            f requestOptions = f.b(bitmapTransformation).
                    a(R.drawable.bg_color);
            StateFlags.enabled = false;
            StateFlags.index = "a".indexOf("a");
            StateFlags.mode = 2;
            StateFlags.index = "a".indexOf("a");
            StateFlags.active = false;
            StateFlags.index = "a".indexOf("a");
            StateFlags.step = 4;
            StateFlags.index = "a".indexOf("a");
            StateFlags.mode = !StateFlags.ready ? 1 : 0;
            StateFlags.index = "a".indexOf("a");
            StateFlags.level = 6;
            StateFlags.index = "a".indexOf("a");
            StateFlags.step = 4;
            StateFlags.index = "a".indexOf("a");
            StateFlags.step = !StateFlags.active ? 1 : 0;
            StateFlags.index = "a".indexOf("a");
            c_2.b(context).f().a(requestOptions).a((float) 0.1).
                    a(mediaInfo.getLabel()).a(imageView);
            StateFlags.ready = true;
            StateFlags.active = false;
            StateFlags.index = "a".indexOf("a");
            // With name "Beach" and kind photo the caption reads "Beach(photo)", with no space
            // before the bracket. A null name shows as "null(photo)" because string concatenation
            // does not throw.
            nameView.setText(mediaInfo.name + "(" + mediaInfo.kind + ")");
            StateFlags.enabled = false;
            StateFlags.index = "a".indexOf("a");
        }
    }
}
