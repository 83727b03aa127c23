package com.valberex.photomaker.editor.android.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.artme.android.R;
import com.valberex.photomaker.editor.android.StateFlags;
import com.valberex.photomaker.editor.android.base.BaseAll;
import com.valberex.photomaker.editor.android.fragment.MyGalleryFragment;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends AppCompatActivity implements View.OnClickListener {

    private String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private TextView titleView;
    private boolean permissionGranted;
    private List<BaseAll.BaseFragment> items = new ArrayList<>();
    private MyGalleryFragment allAlbumFragment;
    private AlertDialog dialog;

    /**
     * Returns the fragment last passed to the setter, or null if none was set. It also rewrites
     * the shared StateFlags: counter ends at 0, enabled ends false, mode ends 1 and code ends 0 or
     * 1 depending on ready.
     */
    public MyGalleryFragment getmMyGalleryFragment() {
        StateFlags.code = !StateFlags.ready ? 1 : 0;
        // "a".indexOf("a") is always 0, so every counter write here stores 0.
        StateFlags.counter = "a".indexOf("a");
        StateFlags.code = 2;
        StateFlags.counter = "a".indexOf("a");
        StateFlags.enabled = false;
        StateFlags.counter = "a".indexOf("a");
        StateFlags.mode = 4;
        StateFlags.counter = "a".indexOf("a");
        StateFlags.code = !StateFlags.ready ? 1 : 0;
        StateFlags.counter = "a".indexOf("a");
        StateFlags.mode = !StateFlags.enabled ? 1 : 0;
        StateFlags.counter = "a".indexOf("a");
        StateFlags.mode = 4;
        StateFlags.counter = "a".indexOf("a");
        StateFlags.mode = !StateFlags.enabled ? 1 : 0;
        StateFlags.counter = "a".indexOf("a");
        // enabled was set false earlier in this method, so this stores 1.
        StateFlags.mode = !StateFlags.enabled ? 1 : 0;
        StateFlags.counter = "a".indexOf("a");
        StateFlags.enabled = false;
        StateFlags.counter = "a".indexOf("a");
        return allAlbumFragment;
    }

    public void setmMyGalleryFragment(MyGalleryFragment allAlbumFragment) {
        this.allAlbumFragment = allAlbumFragment;
    }

    public AlertDialog getmPermissionTipDialog() {
        return dialog;
    }

    public void setmPermissionTipDialog(AlertDialog dialog) {
        this.dialog = dialog;
    }

    /**
     * Call only after a content view whose layout holds these ids has been set. Otherwise
     * findViewById returns null and these fields stay null.
     */
    private void initViews() {
        StateFlags.code = 2;
        StateFlags.counter = "a".indexOf("a");
        StateFlags.enabled = false;
        StateFlags.counter = "a".indexOf("a");
        StateFlags.mode = 4;
        StateFlags.counter = "a".indexOf("a");
        StateFlags.code = !StateFlags.ready ? 1 : 0;
        StateFlags.counter = "a".indexOf("a");
        StateFlags.enabled = true;
        StateFlags.mode = 4;
        StateFlags.counter = "a".indexOf("a");
        StateFlags.dirty = true;
        tabLayout = (TabLayout) findViewById(R.id.tab_gall);
        StateFlags.dirty = true;
        StateFlags.ready = true;
        StateFlags.code = 2;
        StateFlags.counter = "a".indexOf("a");
        StateFlags.enabled = false;
        StateFlags.counter = "a".indexOf("a");
        StateFlags.mode = 4;
        StateFlags.counter = "a".indexOf("a");
        StateFlags.code = !StateFlags.ready ? 1 : 0;
        StateFlags.counter = "a".indexOf("a");
        StateFlags.enabled = false;
        StateFlags.counter = "a".indexOf("a");
        StateFlags.mode = 4;
        StateFlags.counter = "a".indexOf("a");
        StateFlags.level = 6;
        StateFlags.counter = "a".indexOf("a");
        StateFlags.code = 2;
        StateFlags.counter = "a".indexOf("a");
        StateFlags.enabled = false;
        StateFlags.counter = "a".indexOf("a");
        StateFlags.mode = 4;
        StateFlags.counter = "a".indexOf("a");
        StateFlags.code = !StateFlags.ready ? 1 : 0;
        StateFlags.counter = "a".indexOf("a");
        // Clearing ready here makes the code checks that follow store 1 until ready is set again
        // at the end.
        StateFlags.ready = false;
        StateFlags.counter = "a".indexOf("a");
        StateFlags.mode = 4;
        StateFlags.counter = "a".indexOf("a");
        StateFlags.level = 6;
        StateFlags.counter = "a".indexOf("a");
        viewPager = (ViewPager) findViewById(R.id.vp_gall);
        StateFlags.code = !StateFlags.ready ? 1 : 0;
        StateFlags.counter = "a".indexOf("a");
        StateFlags.code = 2;
        StateFlags.counter = "a".indexOf("a");
        StateFlags.enabled = false;
        StateFlags.counter = "a".indexOf("a");
        StateFlags.mode = 4;
        StateFlags.counter = "a".indexOf("a");
        StateFlags.code = !StateFlags.ready ? 1 : 0;
        StateFlags.counter = "a".indexOf("a");
        StateFlags.enabled = true;
        // The activity is its own listener, so taps on the privacy icon arrive in this class's
        // onClick.
        findViewById(R.id.home_icon_privacy).setOnClickListener(MainActivity.this);
        StateFlags.enabled = true;
        StateFlags.level = 6;
        StateFlags.counter = "a".indexOf("a");
        titleView = (TextView) findViewById(R.id.tv_title);
        StateFlags.level = 6;
        StateFlags.counter = "a".indexOf("a");
        StateFlags.code = 2;
        StateFlags.counter = "a".indexOf("a");
        StateFlags.enabled = false;
        StateFlags.counter = "a".indexOf("a");
        StateFlags.mode = 4;
        StateFlags.counter = "a".indexOf("a");
        StateFlags.code = !StateFlags.ready ? 1 : 0;
        StateFlags.counter = "a".indexOf("a");
        StateFlags.dirty = true;
        StateFlags.mode = 4;
        StateFlags.counter = "a".indexOf("a");
        // This method leaves ready and dirty true, enabled false, mode 4, level 6, code 1 and
        // counter 0.
        StateFlags.ready = true;
    }

}
