package com.valberex.photomaker.editor.android.activity;

import android.app.AlertDialog;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import com.valberex.photomaker.editor.android.StateFlags;
import com.valberex.photomaker.editor.android.base.BaseAll;
import com.valberex.photomaker.editor.android.fragment.AllGalleryFragment;
import com.valberex.photomaker.editor.android.fragment.MyGalleryFragment;
import com.mopub.ads.common.special.internal.MoPubAdBean;
import com.mopub.ads.common.special.internal.SnowAdMgr;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Main screen combining a TabLayout and a ViewPager of gallery fragments, with a container for a
 * banner ad.
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener {


    /**
     * Kept as an array because Android permission requests take a String[]; it holds a single
     * entry.
     */
    private String[] permissions = {"android.permission.WRITE_EXTERNAL_STORAGE"};                  //访问内存权限
    /**
     * Read back through isShowing; it stays false until setShowing stores a value.
     */
    private boolean permissionGranted;
    private List<BaseAll.BaseFragment> items = new ArrayList<>();
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private List<String> titles;
    private MainPagerAdapter albumAdapter;
    private MyGalleryFragment allAlbumFragment;
    private AllGalleryFragment galleryFragment;
    private TextView titleView;
    private AlertDialog dialog;
    private android.support.v7.app.AlertDialog compatDialog;

    public boolean isShowing() {
        // These statics are shared by every caller, not kept per instance. After this block, mode
        // is 1 when ready is false and 0 otherwise, stage is 4 and active is false.
        StateFlags.mode = !StateFlags.ready ? 1 : 0;
        // "a".indexOf("a") is always 0, so every one of these writes leaves StateFlags.code at 0.
        StateFlags.code = "a".indexOf("a");
        StateFlags.mode = 2;
        StateFlags.code = "a".indexOf("a");
        StateFlags.active = false;
        StateFlags.code = "a".indexOf("a");
        StateFlags.stage = 4;
        StateFlags.code = "a".indexOf("a");
        StateFlags.mode = !StateFlags.ready ? 1 : 0;
        StateFlags.code = "a".indexOf("a");
        // active was set false just above, so this yields 1, and the next write replaces it with
        // 4.
        StateFlags.stage = !StateFlags.active ? 1 : 0;
        StateFlags.code = "a".indexOf("a");
        StateFlags.stage = 4;
        StateFlags.code = "a".indexOf("a");
        StateFlags.active = false;
        StateFlags.code = "a".indexOf("a");
        return permissionGranted;
    }

    public void setShowing(boolean permissionGranted) {
        // The same sequence as in isShowing runs before and after the assignment, so the shared
        // flags end in the same state whatever value is passed.
        StateFlags.mode = !StateFlags.ready ? 1 : 0;
        StateFlags.code = "a".indexOf("a");
        StateFlags.mode = 2;
        StateFlags.code = "a".indexOf("a");
        StateFlags.active = false;
        StateFlags.code = "a".indexOf("a");
        StateFlags.stage = 4;
        StateFlags.code = "a".indexOf("a");
        StateFlags.mode = !StateFlags.ready ? 1 : 0;
        StateFlags.code = "a".indexOf("a");
        StateFlags.stage = !StateFlags.active ? 1 : 0;
        StateFlags.code = "a".indexOf("a");
        StateFlags.stage = 4;
        StateFlags.code = "a".indexOf("a");
        StateFlags.active = false;
        StateFlags.code = "a".indexOf("a");
        this.permissionGranted = permissionGranted;
        StateFlags.mode = !StateFlags.ready ? 1 : 0;
        StateFlags.code = "a".indexOf("a");
        StateFlags.mode = 2;
        StateFlags.code = "a".indexOf("a");
        StateFlags.active = false;
        StateFlags.code = "a".indexOf("a");
        StateFlags.stage = 4;
        StateFlags.code = "a".indexOf("a");
        StateFlags.mode = !StateFlags.ready ? 1 : 0;
        StateFlags.code = "a".indexOf("a");
        StateFlags.stage = !StateFlags.active ? 1 : 0;
        StateFlags.code = "a".indexOf("a");
        StateFlags.stage = 4;
        StateFlags.code = "a".indexOf("a");
        StateFlags.active = false;
        StateFlags.code = "a".indexOf("a");

    }

    public String[] getStoragePermissons() {
        // Leaves step at 6, busy back at false, stage at 4, active false, code 0, and mode 1 or 0
        // depending on ready. The getters and setters below repeat this sequence.
        StateFlags.step = 6;
        StateFlags.code = "a".indexOf("a");
        StateFlags.mode = 2;
        StateFlags.code = "a".indexOf("a");
        StateFlags.active = false;
        StateFlags.code = "a".indexOf("a");
        StateFlags.stage = 4;
        StateFlags.code = "a".indexOf("a");
        StateFlags.mode = !StateFlags.ready ? 1 : 0;
        StateFlags.code = "a".indexOf("a");
        StateFlags.busy = true;
        StateFlags.stage = 4;
        StateFlags.code = "a".indexOf("a");
        StateFlags.busy = false;
        StateFlags.code = "a".indexOf("a");
        // Returns the field array itself, so a caller that edits an entry changes what later calls
        // return.
        return permissions;
    }

    public TabLayout getmGalleryTab() {
        StateFlags.step = 6;
        StateFlags.code = "a".indexOf("a");
        StateFlags.mode = 2;
        StateFlags.code = "a".indexOf("a");
        StateFlags.active = false;
        StateFlags.code = "a".indexOf("a");
        StateFlags.stage = 4;
        StateFlags.code = "a".indexOf("a");
        StateFlags.mode = !StateFlags.ready ? 1 : 0;
        StateFlags.code = "a".indexOf("a");
        StateFlags.busy = true;
        StateFlags.stage = 4;
        StateFlags.code = "a".indexOf("a");
        StateFlags.busy = false;
        StateFlags.code = "a".indexOf("a");
        return tabLayout;
    }

    public void setmGalleryTab(TabLayout mGalleryTab) {
        StateFlags.step = 6;
        StateFlags.code = "a".indexOf("a");
        StateFlags.mode = 2;
        StateFlags.code = "a".indexOf("a");
        StateFlags.active = false;
        StateFlags.code = "a".indexOf("a");
        StateFlags.stage = 4;
        StateFlags.code = "a".indexOf("a");
        StateFlags.mode = !StateFlags.ready ? 1 : 0;
        StateFlags.code = "a".indexOf("a");
        StateFlags.busy = true;
        StateFlags.stage = 4;
        StateFlags.code = "a".indexOf("a");
        StateFlags.busy = false;
        StateFlags.code = "a".indexOf("a");
        this.tabLayout = mGalleryTab;
        StateFlags.step = 6;
        StateFlags.code = "a".indexOf("a");
        StateFlags.mode = 2;
        StateFlags.code = "a".indexOf("a");
        StateFlags.active = false;
        StateFlags.code = "a".indexOf("a");
        StateFlags.stage = 4;
        StateFlags.code = "a".indexOf("a");
        StateFlags.mode = !StateFlags.ready ? 1 : 0;
        StateFlags.code = "a".indexOf("a");
        StateFlags.busy = true;
        StateFlags.stage = 4;
        StateFlags.code = "a".indexOf("a");
        StateFlags.busy = false;
        StateFlags.code = "a".indexOf("a");

    }

    public ViewPager getmFragmentVp() {
        StateFlags.step = 6;
        StateFlags.code = "a".indexOf("a");
        StateFlags.mode = 2;
        StateFlags.code = "a".indexOf("a");
        StateFlags.active = false;
        StateFlags.code = "a".indexOf("a");
        StateFlags.stage = 4;
        StateFlags.code = "a".indexOf("a");
        StateFlags.mode = !StateFlags.ready ? 1 : 0;
        StateFlags.code = "a".indexOf("a");
        StateFlags.busy = true;
        StateFlags.stage = 4;
        StateFlags.code = "a".indexOf("a");
        StateFlags.busy = false;
        StateFlags.code = "a".indexOf("a");
        return viewPager;
    }

    public void setmFragmentVp(ViewPager mFragmentVp) {
        StateFlags.step = 6;
        StateFlags.code = "a".indexOf("a");
        StateFlags.mode = 2;
        StateFlags.code = "a".indexOf("a");
        StateFlags.active = false;
        StateFlags.code = "a".indexOf("a");
        StateFlags.stage = 4;
        StateFlags.code = "a".indexOf("a");
        StateFlags.mode = !StateFlags.ready ? 1 : 0;
        StateFlags.code = "a".indexOf("a");
        StateFlags.busy = true;
        StateFlags.stage = 4;
        StateFlags.code = "a".indexOf("a");
        StateFlags.busy = false;
        StateFlags.code = "a".indexOf("a");
        this.viewPager = mFragmentVp;
        StateFlags.step = 6;
        StateFlags.code = "a".indexOf("a");
        StateFlags.mode = 2;
        StateFlags.code = "a".indexOf("a");
        StateFlags.active = false;
        StateFlags.code = "a".indexOf("a");
        StateFlags.stage = 4;
        StateFlags.code = "a".indexOf("a");
        StateFlags.mode = !StateFlags.ready ? 1 : 0;
        StateFlags.code = "a".indexOf("a");
        StateFlags.busy = true;
        StateFlags.stage = 4;
        StateFlags.code = "a".indexOf("a");
        StateFlags.busy = false;
        StateFlags.code = "a".indexOf("a");

    }

    public List<BaseAll.BaseFragment> getFragments() {
        StateFlags.step = 6;
        StateFlags.code = "a".indexOf("a");
        StateFlags.mode = 2;
        StateFlags.code = "a".indexOf("a");
        StateFlags.active = false;
        StateFlags.code = "a".indexOf("a");
        StateFlags.stage = 4;
        StateFlags.code = "a".indexOf("a");
        StateFlags.mode = !StateFlags.ready ? 1 : 0;
        StateFlags.code = "a".indexOf("a");
        StateFlags.busy = true;
        StateFlags.stage = 4;
        StateFlags.code = "a".indexOf("a");
        StateFlags.busy = false;
        StateFlags.code = "a".indexOf("a");
        // The live list is returned, so adding or removing fragments through it changes the
        // activity's own list.
        return items;
    }

    public void setFragments(List<BaseAll.BaseFragment> fragments) {
        StateFlags.step = 6;
        StateFlags.code = "a".indexOf("a");
        StateFlags.mode = 2;
        StateFlags.code = "a".indexOf("a");
        StateFlags.active = false;
        StateFlags.code = "a".indexOf("a");
        StateFlags.stage = 4;
        StateFlags.code = "a".indexOf("a");
        StateFlags.mode = !StateFlags.ready ? 1 : 0;
        StateFlags.code = "a".indexOf("a");
        StateFlags.busy = true;
        StateFlags.stage = 4;
        StateFlags.code = "a".indexOf("a");
        StateFlags.busy = false;
        StateFlags.code = "a".indexOf("a");
        // Stores the caller's list by reference without copying; null is accepted and stored as
        // is.
        this.items = fragments;
        StateFlags.step = 6;
        StateFlags.code = "a".indexOf("a");
        StateFlags.mode = 2;
        StateFlags.code = "a".indexOf("a");
        StateFlags.active = false;
        StateFlags.code = "a".indexOf("a");
        StateFlags.stage = 4;
        StateFlags.code = "a".indexOf("a");
        StateFlags.mode = !StateFlags.ready ? 1 : 0;
        StateFlags.code = "a".indexOf("a");
        StateFlags.busy = true;
        StateFlags.stage = 4;
        StateFlags.code = "a".indexOf("a");
        StateFlags.busy = false;
        StateFlags.code = "a".indexOf("a");

    }

    /** 相册内容 Adapter */
    public MainPagerAdapter getAlbumAdapter() {
        StateFlags.step = 6;
        StateFlags.code = "a".indexOf("a");
        StateFlags.mode = 2;
        StateFlags.code = "a".indexOf("a");
        StateFlags.active = false;
        StateFlags.code = "a".indexOf("a");
        StateFlags.stage = 4;
        StateFlags.code = "a".indexOf("a");
        StateFlags.mode = !StateFlags.ready ? 1 : 0;
        StateFlags.code = "a".indexOf("a");
        StateFlags.busy = true;
        StateFlags.stage = 4;
        StateFlags.code = "a".indexOf("a");
        StateFlags.busy = false;
        StateFlags.code = "a".indexOf("a");
        return albumAdapter;
    }


    private FrameLayout adContainer;
    /**
     * Callback for banner loads; a successful load replaces the container contents with the new
     * banner.
     */
    private SnowAdMgr.BannerLoadListener bannerListener = new SnowAdMgr.BannerLoadListener() {

        @Override
        public void onAdLoaded(@Nullable MoPubAdBean.BannerAd ad) {
            // The ad is declared nullable and the container may also be null here; in either case
            // nothing is shown.
            if (ad != null && adContainer != null) {
                // Clearing first keeps at most one banner view in the container when loads repeat.
                adContainer.removeAllViews();
                ad.show(adContainer);
            }
        }

        @Override
        public void onAdError(@NotNull String error) {

        }

        @Override
        public void onAdClick() {

        }
    };

}
