/*
 * Runs the app's main screen: a tab bar and pager with two gallery fragments, a banner ad slot,
 * and the storage permission flow that decides when the pager is built. onCreate binds the views,
 * starts ad loading and calls requestStoragePermission. setupTabsAndPager then runs either at
 * once, when access is already held or not needed, or later from onRequestPermissionsResult. A
 * denial instead leads to a dialog that asks again or to one that opens the app's settings page.
 * The nested adapters and holders size grid cells from AllUtils.ScreenSize.width and load images
 * through Glide with rounded corners, and many methods also write static StateFlags fields, state
 * shared with every other user of that class.
 */
package com.valberex.photomaker.editor.android.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import com.valberex.photomaker.editor.android.utils.AdPreloader;
import com.valberex.photomaker.editor.zerosdk.AdLoader;
import java.util.Arrays;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import com.artme.android.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.valberex.photomaker.editor.android.GalleryApplication;
import com.valberex.photomaker.editor.android.bean.AllBean;
import com.valberex.photomaker.editor.android.utils.AllUtils;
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
 * Entry screen of the gallery. It registers itself as the click listener only for the privacy
 * icon, in initViews, so onClick sees no other view. The pager, both fragments and the adapter
 * exist only after setupTabsAndPager has run, which depends on the permission outcome. Code that
 * reaches them through the getters must therefore allow for null values before that point and
 * again after onDestroy.
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener {


    /**
     * Holds one entry. The checks read only permissions[0] and grantResults[0], so the array and
     * the result index stay in step only while it has exactly one element. Note that
     * requestPermissions is handed the whole array.
     */
    private String[] permissions = {"android.permission.WRITE_EXTERNAL_STORAGE"};                  //访问内存权限
    /**
     * Read back through isPermissionGranted; it stays false until setPermissionGranted stores a
     * value.
     */
    private boolean permissionGranted;
    /**
     * Pager pages in tab order: index 0 is the all-gallery fragment and index 1 is my gallery.
     * setupTabsAndPager passes this same list object into MainPagerAdapter, so clearing or
     * refilling it also changes what the adapter reports from getCount and getItem.
     */
    private List<BaseAll.BaseFragment> items = new ArrayList<>();
    private TabLayout tabLayout;
    private ViewPager viewPager;
    /**
     * Created with Arrays.asList in setupTabsAndPager, so it is a fixed-size list. Its order must
     * match items, because getPageTitle and getItem both use the same position to index into their
     * lists.
     */
    private List<String> titles;
    /**
     * Null until setupTabsAndPager has run. After that it is the adapter attached to viewPager and
     * is returned by getPagerAdapter.
     */
    private MainPagerAdapter pagerAdapter;
    /**
     * The second tab's fragment. It is null before setupTabsAndPager and set back to null in
     * onDestroy, so callers of getMyGalleryFragment must check for null.
     */
    private MyGalleryFragment myGalleryFragment;
    /**
     * The first tab's fragment. onBackPressed asks it first whether it consumed the back press,
     * and it is null whenever the pager has not been built yet.
     */
    private AllGalleryFragment galleryFragment;
    private TextView titleView;
    /**
     * The most recent rationale dialog. Each denial that allows a rationale replaces it with a new
     * dialog, and getPermissionTipDialog exposes whichever one was shown last.
     */
    private AlertDialog permissionTipDialog;
    /**
     * Built with the support-library AlertDialog builder, unlike permissionTipDialog, which uses
     * the framework class; that is why the two fields have different types.
     */
    private android.support.v7.app.AlertDialog settingsDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // super.onCreate must run first, so that the AppCompat delegate and the support
        // FragmentManager exist before setupTabsAndPager can ask for getSupportFragmentManager().
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews and the lookup two lines below. findViewById
        // returns null until a content view is in place.
        setContentView(R.layout.activity_main);
        // This must run before any list adapter creates a view holder, because both grids size
        // their cells by dividing AllUtils.ScreenSize.width.
        AllUtils.ScreenSize.init(this);
        initViews();
        // Assigned before the banner request starts, so that an ad which arrives quickly has a
        // container to go into. onAdLoaded still checks the container for null.
        adContainer = findViewById(R.id.ad_container);
        AdPreloader.getInstance().init(this, true, true);
        // bannerListener is a field initializer, so it already exists when it is passed here, even
        // though adContainer was only looked up one line earlier.
        AdLoader.loadBannerAd(bannerListener);
        // Called last because it may call setupTabsAndPager straight away, and that method needs
        // tabLayout and viewPager from initViews. If the request is still pending, the pager is
        // built later in onRequestPermissionsResult.
        requestStoragePermission();
    }

    /**
     * Both gallery tabs, given this activity, in a pager under the tab bar.
     */
    private void setupTabsAndPager() {
        // This is the only place in the activity, other than setPermissionGranted, that changes
        // the flag read by isPermissionGranted. Once it is set, it stays true for the life of the
        // activity.
        permissionGranted = true;
        galleryFragment = new AllGalleryFragment();
        galleryFragment.setMainActivity(this);
        myGalleryFragment = new MyGalleryFragment();
        myGalleryFragment.setMainActivity(this);
        // Cleared first so that a second call replaces the two pages rather than appending two
        // more. Four entries would make getCount report 4 while titles still has only 2, and
        // getPageTitle would then fail at index 2.
        items.clear();
        items.add(galleryFragment);
        items.add(myGalleryFragment);
        // The order here must mirror items: the all-gallery title first, then my gallery.
        // getPageTitle(0) and getItem(0) then describe the same tab.
        titles = Arrays.asList(getString(R.string.tab_all_gallery), getString(R.string.tab_my_gallery));
        // The adapter receives the live items and titles lists, not copies, so later changes to
        // items show through its getCount and getItem.
        pagerAdapter = new MainPagerAdapter(getSupportFragmentManager(), items, titles);
        viewPager.setAdapter(pagerAdapter);
        // Called after setAdapter because setupWithViewPager creates one tab per page from the
        // adapter's page titles. If it ran before an adapter was attached, there would be no tabs.
        tabLayout.setupWithViewPager(viewPager);
    }

    /**
     * Tells why storage access is needed and asks for it again.
     */
    private void showPermissionRationaleDialog(final List<String> deniedPermissions) {
        // The dialog is kept in permissionTipDialog, so getPermissionTipDialog can expose it.
        permissionTipDialog = new AlertDialog.Builder(this)
                .setMessage(R.string.permission_reason)
                .setPositiveButton(R.string.permission_ask_again, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        // Request code 1 routes the answer back into the requestCode == 1 branch
                        // of onRequestPermissionsResult. A further denial can therefore show this
                        // dialog again, and the loop ends on a grant, on "don't ask again", or
                        // when the user cancels.
                        ActivityCompat.requestPermissions(MainActivity.this,
                                deniedPermissions.toArray(new String[0]), 1);
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    /**
     * The user chose not to be asked again: only the app's settings can grant access now.
     */
    private void showOpenSettingsDialog(List<String> deniedPermissions) {
        // Shown when shouldShowRequestPermissionRationale returns false after a denial. In that
        // state a new runtime request would be refused without any prompt, so settings are the
        // only place left to grant access.
        settingsDialog = new android.support.v7.app.AlertDialog.Builder(this)
                .setMessage(R.string.permission_in_settings)
                .setPositiveButton(R.string.permission_open_settings, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        // ACTION_APPLICATION_DETAILS_SETTINGS opens the details page of the
                        // package named in the data URI. Uri.fromParts("package",
                        // getPackageName(), null) builds a package: URI for this app, so the user
                        // lands on its own settings page.
                        startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.fromParts("package", getPackageName(), null)));
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    @Override
    public void onClick(View v) {
        // Only the privacy icon is registered with this listener (see initViews), so any other id
        // simply falls through without doing anything.
        if (v.getId() == R.id.home_icon_privacy) {
            startActivity(new Intent(this, AboutActivity.class));
        }
    }

    @Override
    public void onBackPressed() {
        // A true result from hideGalleryView means the fragment handled the press, so the activity
        // is not finished. Before the pager exists, galleryFragment is null and the default back
        // behaviour runs.
        if (galleryFragment != null && galleryFragment.hideGalleryView()) {
            return;
        }
        super.onBackPressed();
    }

    /**
     * Returns the field as it stands: null before setupTabsAndPager or setMyGalleryFragment has
     * run, and null again after onDestroy. The StateFlags writes before the return do not change
     * which fragment is returned.
     */
    public MyGalleryFragment getMyGalleryFragment() {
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
        StateFlags.mode = !StateFlags.enabled ? 1 : 0;
        StateFlags.counter = "a".indexOf("a");
        StateFlags.mode = 4;
        StateFlags.counter = "a".indexOf("a");
        StateFlags.mode = !StateFlags.enabled ? 1 : 0;
        StateFlags.counter = "a".indexOf("a");
        StateFlags.mode = !StateFlags.enabled ? 1 : 0;
        StateFlags.counter = "a".indexOf("a");
        StateFlags.enabled = false;
        StateFlags.counter = "a".indexOf("a");
        return myGalleryFragment;
    }

    /**
     * Only replaces the field. The items list and the pager adapter keep the instance built in
     * setupTabsAndPager, so the fragment set here is not shown as a page.
     */
    public void setMyGalleryFragment(MyGalleryFragment myGalleryFragment) {
        this.myGalleryFragment = myGalleryFragment;
    }

    /**
     * Returns the last rationale dialog, or null if no denial has shown one yet.
     */
    public AlertDialog getPermissionTipDialog() {
        return permissionTipDialog;
    }

    /**
     * Replaces the stored reference only. It neither shows nor dismisses either dialog.
     */
    public void setPermissionTipDialog(AlertDialog permissionTipDialog) {
        this.permissionTipDialog = permissionTipDialog;
    }

    /**
     * Binds the tab bar, the pager, the privacy icon and the title view from activity_main. It
     * must run after setContentView and before setupTabsAndPager, which uses tabLayout and
     * viewPager.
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
        // The TabLayout that setupTabsAndPager later links to the pager through
        // setupWithViewPager.
        tabLayout = findViewById(R.id.tab_gall);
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
        StateFlags.ready = false;
        StateFlags.counter = "a".indexOf("a");
        StateFlags.mode = 4;
        StateFlags.counter = "a".indexOf("a");
        StateFlags.level = 6;
        StateFlags.counter = "a".indexOf("a");
        // The ViewPager that receives MainPagerAdapter in setupTabsAndPager. It stays without an
        // adapter until permission is settled.
        viewPager = findViewById(R.id.vp_gall);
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
        // Registers this activity as the listener, which is how privacy-icon taps reach onClick
        // and open AboutActivity.
        findViewById(R.id.home_icon_privacy).setOnClickListener(MainActivity.this);
        StateFlags.enabled = true;
        StateFlags.level = 6;
        StateFlags.counter = "a".indexOf("a");
        // Bound here together with the other views from activity_main.
        titleView = findViewById(R.id.tv_title);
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
        StateFlags.ready = true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] requestedPermissions, @NonNull int[] grantResults) {
        // Calling super lets the activity pass the result on to fragments through the support
        // library's dispatch, before this branch handles request code 1 itself.
        super.onRequestPermissionsResult(requestCode, requestedPermissions, grantResults);
        StateFlags.enabled = false;
        StateFlags.counter = "a".indexOf("a");
        StateFlags.mode = 2;
        StateFlags.counter = "a".indexOf("a");
        StateFlags.enabled = false;
        StateFlags.counter = "a".indexOf("a");
        StateFlags.code = 4;
        StateFlags.counter = "a".indexOf("a");
        StateFlags.mode = !StateFlags.active ? 1 : 0;
        StateFlags.counter = "a".indexOf("a");
        StateFlags.dirty = true;
        StateFlags.mode = !StateFlags.active ? 1 : 0;
        StateFlags.counter = "a".indexOf("a");
        StateFlags.code = 4;
        StateFlags.counter = "a".indexOf("a");
        StateFlags.level = 6;
        StateFlags.counter = "a".indexOf("a");
        // Request code 1 is the storage permission request
        if (requestCode == 1) {
            StateFlags.mode = 2;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.enabled = false;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.code = 4;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.mode = !StateFlags.active ? 1 : 0;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.dirty = false;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.active = true;
            StateFlags.code = 4;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.code = !StateFlags.enabled ? 1 : 0;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.mode = 2;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.enabled = false;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.code = 4;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.mode = !StateFlags.active ? 1 : 0;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.active = false;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.code = 4;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.dirty = false;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.dirty = false;
            StateFlags.counter = "a".indexOf("a");
            // grantResults can be empty when the request was interrupted, for example when the
            // prompt is closed without an answer. In that case neither the dialogs nor the pager
            // setup run, and the screen stays without tabs.
            if (Build.VERSION.SDK_INT >= 23 && grantResults.length > 0) {
                StateFlags.mode = 2;
                StateFlags.counter = "a".indexOf("a");
                StateFlags.enabled = false;
                StateFlags.counter = "a".indexOf("a");
                StateFlags.code = 4;
                StateFlags.counter = "a".indexOf("a");
                StateFlags.mode = !StateFlags.active ? 1 : 0;
                StateFlags.counter = "a".indexOf("a");
                StateFlags.dirty = true;
                StateFlags.active = true;
                StateFlags.code = 4;
                StateFlags.counter = "a".indexOf("a");
                StateFlags.enabled = false;
                StateFlags.counter = "a".indexOf("a");
                StateFlags.level = 6;
                StateFlags.counter = "a".indexOf("a");
                StateFlags.mode = 2;
                StateFlags.counter = "a".indexOf("a");
                StateFlags.enabled = false;
                StateFlags.counter = "a".indexOf("a");
                StateFlags.code = 4;
                StateFlags.counter = "a".indexOf("a");
                StateFlags.mode = !StateFlags.active ? 1 : 0;
                StateFlags.counter = "a".indexOf("a");
                StateFlags.mode = !StateFlags.active ? 1 : 0;
                StateFlags.counter = "a".indexOf("a");
                StateFlags.active = false;
                StateFlags.counter = "a".indexOf("a");
                StateFlags.code = 4;
                StateFlags.counter = "a".indexOf("a");
                StateFlags.dirty = true;
                // A nonzero result means the permission was not granted, since
                // PackageManager.PERMISSION_GRANTED is 0. Index 0 matches the single entry in
                // permissions.
                if (grantResults[0] != 0) {
                    StateFlags.mode = 2;
                    StateFlags.counter = "a".indexOf("a");
                    StateFlags.enabled = false;
                    StateFlags.counter = "a".indexOf("a");
                    StateFlags.code = 4;
                    StateFlags.counter = "a".indexOf("a");
                    StateFlags.mode = !StateFlags.active ? 1 : 0;
                    StateFlags.counter = "a".indexOf("a");
                    StateFlags.mode = !StateFlags.active ? 1 : 0;
                    StateFlags.counter = "a".indexOf("a");
                    StateFlags.dirty = true;
                    StateFlags.code = 4;
                    StateFlags.counter = "a".indexOf("a");
                    StateFlags.enabled = true;
                    StateFlags.level = 6;
                    StateFlags.counter = "a".indexOf("a");
                    // After a plain denial this returns true and the rationale dialog is offered.
                    // Once the user has chosen not to be asked again it returns false, which
                    // selects the settings dialog instead.
                    if (shouldShowRequestPermissionRationale(permissions[0])) {
                        // The full permissions array goes to the dialog, whose positive button
                        // re-requests it under code 1.
                        showPermissionRationaleDialog(Arrays.asList(permissions));
                        StateFlags.dirty = true;
                        StateFlags.enabled = false;
                        StateFlags.counter = "a".indexOf("a");
                    } else {
                        StateFlags.mode = 2;
                        StateFlags.counter = "a".indexOf("a");
                        StateFlags.enabled = false;
                        StateFlags.counter = "a".indexOf("a");
                        StateFlags.code = 4;
                        StateFlags.counter = "a".indexOf("a");
                        StateFlags.mode = !StateFlags.active ? 1 : 0;
                        StateFlags.counter = "a".indexOf("a");
                        StateFlags.active = false;
                        StateFlags.counter = "a".indexOf("a");
                        StateFlags.code = 4;
                        StateFlags.counter = "a".indexOf("a");
                        StateFlags.enabled = false;
                        StateFlags.counter = "a".indexOf("a");
                        StateFlags.mode = !StateFlags.active ? 1 : 0;
                        StateFlags.counter = "a".indexOf("a");
                        // The list argument is the same permissions array, wrapped by
                        // Arrays.asList.
                        showOpenSettingsDialog(Arrays.asList(permissions));
                        StateFlags.dirty = true;
                        StateFlags.mode = 2;
                        StateFlags.counter = "a".indexOf("a");
                        StateFlags.enabled = false;
                        StateFlags.counter = "a".indexOf("a");
                        StateFlags.code = 4;
                        StateFlags.counter = "a".indexOf("a");
                        StateFlags.mode = !StateFlags.active ? 1 : 0;
                        StateFlags.counter = "a".indexOf("a");
                        StateFlags.active = true;
                        StateFlags.mode = !StateFlags.active ? 1 : 0;
                        StateFlags.counter = "a".indexOf("a");
                        StateFlags.code = 4;
                        StateFlags.counter = "a".indexOf("a");
                        StateFlags.enabled = true;
                        StateFlags.dirty = true;
                    }
                } else {
                    StateFlags.mode = 2;
                    StateFlags.counter = "a".indexOf("a");
                    StateFlags.enabled = false;
                    StateFlags.counter = "a".indexOf("a");
                    StateFlags.code = 4;
                    StateFlags.counter = "a".indexOf("a");
                    StateFlags.mode = !StateFlags.active ? 1 : 0;
                    StateFlags.counter = "a".indexOf("a");
                    StateFlags.dirty = true;
                    StateFlags.code = 4;
                    StateFlags.counter = "a".indexOf("a");
                    StateFlags.code = !StateFlags.enabled ? 1 : 0;
                    StateFlags.counter = "a".indexOf("a");
                    StateFlags.level = 6;
                    StateFlags.counter = "a".indexOf("a");
                    StateFlags.code = 4;
                    StateFlags.counter = "a".indexOf("a");
                    StateFlags.active = true;
                    StateFlags.enabled = true;
                    // The tabs and pager are set up only on this granted path. A denial leads to
                    // the dialog or to showOpenSettingsDialog instead.
                    setupTabsAndPager();
                    StateFlags.enabled = false;
                    StateFlags.counter = "a".indexOf("a");
                    StateFlags.enabled = false;
                    StateFlags.counter = "a".indexOf("a");
                    StateFlags.mode = 2;
                    StateFlags.counter = "a".indexOf("a");
                    StateFlags.enabled = false;
                    StateFlags.counter = "a".indexOf("a");
                    StateFlags.code = 4;
                    StateFlags.counter = "a".indexOf("a");
                    StateFlags.mode = !StateFlags.active ? 1 : 0;
                    StateFlags.counter = "a".indexOf("a");
                    StateFlags.dirty = true;
                    StateFlags.code = 4;
                    StateFlags.counter = "a".indexOf("a");
                    StateFlags.active = false;
                    StateFlags.counter = "a".indexOf("a");
                    StateFlags.level = 6;
                    StateFlags.counter = "a".indexOf("a");
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        // The shown cleanup runs after super.onDestroy, so the fragment references and list
        // entries are dropped only once the framework has finished tearing down.
        super.onDestroy();
        StateFlags.enabled = false;
        StateFlags.counter = "a".indexOf("a");
        // items is the same list the pager adapter holds. After clearing it, getCount returns 0,
        // and destroyItem calls that look up fragments.get(position) would find no element.
        if (items != null) {
            items.clear();
            StateFlags.code = !StateFlags.enabled ? 1 : 0;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.mode = !StateFlags.active ? 1 : 0;
            StateFlags.counter = "a".indexOf("a");
        }
        // Dropping the references means the destroyed activity no longer points at these
        // fragments. Later calls to getMyGalleryFragment return null.
        if (galleryFragment != null) {
            galleryFragment = null;
            StateFlags.dirty = false;
            StateFlags.counter = "a".indexOf("a");
        }
        if (myGalleryFragment != null) {
            myGalleryFragment = null;
            StateFlags.dirty = false;
            StateFlags.counter = "a".indexOf("a");
        }
    }

    /**
     * Decides between building the pager now and asking for storage access first. On the asking
     * path, the answer arrives asynchronously in onRequestPermissionsResult.
     */
    private void requestStoragePermission() {
        StateFlags.mode = 2;
        StateFlags.index = "a".indexOf("a");
        StateFlags.active = false;
        StateFlags.index = "a".indexOf("a");
        StateFlags.step = 4;
        StateFlags.index = "a".indexOf("a");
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
            // checkSelfPermission returns either PERMISSION_GRANTED or PERMISSION_DENIED for
            // permissions[0]. No prompt is shown at this step.
            int permissionState = ContextCompat.checkSelfPermission(this, permissions[0]);
            StateFlags.level = 6;
            StateFlags.index = "a".indexOf("a");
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
                // Request code 1 must match the check in onRequestPermissionsResult, or the answer
                // would be ignored. The call returns at once, so the pager is not built on this
                // path until the result arrives.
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
                // Access was already granted, for example on a later launch, so the tabs are built
                // immediately without showing a prompt.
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
            // Below Android 6.0 the permission is granted at install time, so the pager is built
            // straight away with no runtime check.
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
     * True once setupTabsAndPager has run, or whatever value setPermissionGranted last stored. The
     * StateFlags writes before the return leave the returned value unchanged.
     */
    public boolean isPermissionGranted() {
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
        return permissionGranted;
    }

    /**
     * Overrides the flag that setupTabsAndPager sets, without building or tearing down the pager.
     * The reported value can therefore differ from whether the tabs actually exist.
     */
    public void setPermissionGranted(boolean permissionGranted) {
        // The same sequence as in isPermissionGranted runs before and after the assignment, so the
        // shared flags end in the same state whatever value is passed.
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
        // The only statement here that affects what isPermissionGranted later returns.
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

    /**
     * Returns the field array itself. A caller that writes into it changes permissions[0], which
     * requestStoragePermission and onRequestPermissionsResult read.
     */
    public String[] getStoragePermissions() {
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
        return permissions;
    }

    /**
     * Null before initViews has run. Otherwise it is the view found under R.id.tab_gall.
     */
    public TabLayout getTabLayout() {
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

    /**
     * Replaces the reference only. setupWithViewPager is called once, in setupTabsAndPager, so a
     * tab layout set after that point is not linked to the pager.
     */
    public void setTabLayout(TabLayout tabLayout) {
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
        this.tabLayout = tabLayout;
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

    /**
     * Null before initViews. After setupTabsAndPager it carries pagerAdapter.
     */
    public ViewPager getViewPager() {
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

    /**
     * Replaces the reference only. An adapter that was already attached stays on the old pager,
     * and setupTabsAndPager attaches the adapter to whichever pager is stored when it runs.
     */
    public void setViewPager(ViewPager viewPager) {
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
        this.viewPager = viewPager;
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

    /**
     * Returns the live list shared with the pager adapter, not a copy. Changes made through it
     * alter the pages the adapter reports.
     */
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
        return items;
    }

    /**
     * Swaps the reference. An adapter built earlier keeps the old list, while later calls to
     * setupTabsAndPager and onDestroy clear and fill the new one.
     */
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
        // Stores the caller's list directly, with no copy taken.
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
    public MainPagerAdapter getPagerAdapter() {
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
        return pagerAdapter;
    }


    /**
     * Assigned in onCreate after setContentView. bannerListener checks it for null, because the
     * listener object exists before this lookup.
     */
    private FrameLayout adContainer;
    /**
     * Created as a field initializer while the activity is constructed, which is before onCreate
     * runs and before adContainer is assigned.
     */
    private SnowAdMgr.BannerLoadListener bannerListener = new SnowAdMgr.BannerLoadListener() {

        @Override
        public void onAdLoaded(@Nullable MoPubAdBean.BaseBannerAd ad) {
            // A null ad or a container not yet bound skips the display, and the callback then has
            // no further effect.
            if (ad != null && adContainer != null) {
                // Previous children are removed first, so a second loaded banner replaces the
                // first instead of stacking beside it in the frame.
                adContainer.removeAllViews();
                // The ad draws itself into the container it is given.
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

    /**
     * Maps the items list to pager pages. It overrides the item lifecycle so that pages leaving
     * the pager are hidden rather than detached, and made visible again when they come back.
     */
    public static class MainPagerAdapter extends FragmentPagerAdapter {

        /**
         * The caller's list, shared by reference. With the activity's setup, this is the same
         * object as MainActivity.items.
         */
        private List<BaseAll.BaseFragment> fragments;
        /**
         * Page titles indexed like fragments. It stays null when the two-argument constructor is
         * used.
         */
        private List<String> titles;
        /**
         * Used for the show and hide transactions in instantiateItem and destroyItem. It is the
         * same manager that was handed to super.
         */
        private FragmentManager fragmentManager;

        /**
         * Stores the caller's lists and manager as references, without copying. titles must have
         * at least as many entries as fragments for getPageTitle to work at every position.
         */
        public MainPagerAdapter(FragmentManager fm,
                                List<BaseAll.BaseFragment> fragments,
                                List<String> titles) {
            super(fm);
            StateFlags.enabled = false;
            StateFlags.offset = "a".indexOf("a");
            StateFlags.step = 2;
            StateFlags.offset = "a".indexOf("a");
            StateFlags.modeLocked = false;
            StateFlags.offset = "a".indexOf("a");
            StateFlags.mode = 4;
            StateFlags.offset = "a".indexOf("a");
            StateFlags.step = !StateFlags.stepLocked ? 1 : 0;
            StateFlags.offset = "a".indexOf("a");
            StateFlags.modeLocked = false;
            StateFlags.offset = "a".indexOf("a");
            StateFlags.stepLocked = false;
            StateFlags.offset = "a".indexOf("a");
            StateFlags.mode = 4;
            StateFlags.offset = "a".indexOf("a");
            StateFlags.level = 6;
            StateFlags.offset = "a".indexOf("a");
            this.fragments = fragments;
            StateFlags.modeLocked = true;
            StateFlags.enabled = false;
            StateFlags.offset = "a".indexOf("a");
            StateFlags.step = 2;
            StateFlags.offset = "a".indexOf("a");
            StateFlags.modeLocked = false;
            StateFlags.offset = "a".indexOf("a");
            StateFlags.mode = 4;
            StateFlags.offset = "a".indexOf("a");
            StateFlags.step = !StateFlags.stepLocked ? 1 : 0;
            StateFlags.offset = "a".indexOf("a");
            StateFlags.step = !StateFlags.stepLocked ? 1 : 0;
            StateFlags.offset = "a".indexOf("a");
            StateFlags.stepLocked = false;
            StateFlags.offset = "a".indexOf("a");
            StateFlags.mode = 4;
            StateFlags.offset = "a".indexOf("a");
            StateFlags.enabled = false;
            StateFlags.offset = "a".indexOf("a");
            StateFlags.enabled = false;
            StateFlags.offset = "a".indexOf("a");
            this.titles = titles;
            StateFlags.modeLocked = false;
            StateFlags.offset = "a".indexOf("a");
            StateFlags.step = !StateFlags.stepLocked ? 1 : 0;
            StateFlags.offset = "a".indexOf("a");
            this.fragmentManager = fm;
            StateFlags.mode = !StateFlags.modeLocked ? 1 : 0;
            StateFlags.offset = "a".indexOf("a");
        }

        /**
         * FragmentPagerAdapter calls this only when no fragment is attached under that page's tag.
         * It returns the list element itself, so each position always maps to the same instance.
         */
        @Override
        public Fragment getItem(int position) {
            StateFlags.step = 2;
            StateFlags.offset = "a".indexOf("a");
            StateFlags.modeLocked = false;
            StateFlags.offset = "a".indexOf("a");
            StateFlags.mode = 4;
            StateFlags.offset = "a".indexOf("a");
            StateFlags.step = !StateFlags.stepLocked ? 1 : 0;
            StateFlags.offset = "a".indexOf("a");
            StateFlags.mode = !StateFlags.modeLocked ? 1 : 0;
            StateFlags.offset = "a".indexOf("a");
            StateFlags.level = 6;
            StateFlags.offset = "a".indexOf("a");
            StateFlags.mode = 4;
            StateFlags.offset = "a".indexOf("a");
            StateFlags.modeLocked = false;
            StateFlags.offset = "a".indexOf("a");
            // position lies in 0 to getCount() - 1. With two tabs, 0 returns the all-gallery
            // fragment and 1 returns my gallery.
            return fragments.get(position);
        }


        /**
         * Leaves titles null. An adapter built with this constructor must not be asked for page
         * titles, for example by setupWithViewPager, because getPageTitle would throw
         * NullPointerException.
         */
        public MainPagerAdapter(FragmentManager fm, List<BaseAll.BaseFragment> fragments) {
            super(fm);
            this.fragmentManager = fm;
            this.fragments = fragments;
        }

        @Override
        public int getCount() {
            StateFlags.code = 2;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.enabled = false;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.mode = 4;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.code = !StateFlags.ready?1:0;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.dirty = true;
            StateFlags.mode = 4;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.level = 6;
            StateFlags.counter = "a".indexOf("a");
            return fragments != null ? fragments.size() : 0;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // super either finds the fragment already attached under its tag or adds it through
            // getItem. The cast holds because getItem only returns fragments.
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            StateFlags.enabled = false;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.dirty = true;
            // Shows the fragment in case destroyItem hid it earlier, so a page scrolled back into
            // range becomes visible again. commitAllowingStateLoss avoids IllegalStateException
            // after state is saved, but then the change may be lost on restore.
            fragmentManager.beginTransaction().show(fragment).commitAllowingStateLoss();
            StateFlags.enabled = true;
            StateFlags.enabled = false;
            StateFlags.counter = "a".indexOf("a");
            return fragment;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            StateFlags.code = 2;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.enabled = false;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.mode = 4;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.code = !StateFlags.ready?1:0;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.dirty = true;
            StateFlags.dirty = true;
            StateFlags.mode = 4;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.code = !StateFlags.ready?1:0;
            StateFlags.counter = "a".indexOf("a");
            // The fragment is looked up by position in the list rather than taken from the object
            // argument. The list must still hold that index when the pager discards a page.
            Fragment fragment = fragments.get(position);
            StateFlags.enabled = true;
            // Hiding keeps the fragment attached and in the manager, so instantiateItem can find
            // it again and only needs to show it.
            fragmentManager.beginTransaction().hide(fragment).commitAllowingStateLoss();
            StateFlags.ready = true;
        }

        @Override
        @android.support.annotation.Nullable
        public CharSequence getPageTitle(int position) {
            StateFlags.code = 2;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.enabled = false;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.mode = 4;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.code = !StateFlags.ready?1:0;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.dirty = false;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.enabled = false;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.mode = 4;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.enabled = false;
            StateFlags.counter = "a".indexOf("a");
            return titles.get(position);
        }
    }

    /**
     * The gallery tabs' list adapters.
     */
    public static class Adapters {
        /**
         * A flat grid of MediaInfo entries. It creates cells a third of the screen wide and
         * reports taps through AllGalleryFragment.OnItemClickListener.
         */
        public static class GalleryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

            /**
             * May be null; getItemCount then reports 0 rows and onBindViewHolder is never reached.
             */
            private ArrayList<AllBean.MediaInfo> items;
            /**
             * Read at click time rather than at bind time, so a listener set after rows are bound
             * still receives their taps.
             */
            private AllGalleryFragment.OnItemClickListener listener;

            private Context context;

            /**
             * Keeps the caller's list by reference, so changes the caller makes to it appear only
             * after a notify call such as the one in setItems.
             */
            public GalleryAdapter(Context context, ArrayList<AllBean.MediaInfo> items) {
                StateFlags.mode = 2;
                StateFlags.index = "a".indexOf("a");
                StateFlags.active = false;
                StateFlags.index = "a".indexOf("a");
                StateFlags.value = 4;
                StateFlags.index = "a".indexOf("a");
                StateFlags.mode = !StateFlags.checked ? 1 : 0;
                StateFlags.index = "a".indexOf("a");
                StateFlags.ready = true;
                StateFlags.value = 4;
                StateFlags.index = "a".indexOf("a");
                StateFlags.value = !StateFlags.active ? 1 : 0;
                StateFlags.index = "a".indexOf("a");
                this.items = items;
                StateFlags.ready = false;
                StateFlags.index = "a".indexOf("a");
                this.context = context;
                StateFlags.level = 6;
                StateFlags.index = "a".indexOf("a");
            }

            /**
             * Replaces any earlier listener. A null listener turns clicks into no-ops, because the
             * click handler checks for null.
             */
            public void setOnItemClickListener(AllGalleryFragment.OnItemClickListener listener) {
                StateFlags.mode = 2;
                StateFlags.index = "a".indexOf("a");
                StateFlags.active = false;
                StateFlags.index = "a".indexOf("a");
                StateFlags.value = 4;
                StateFlags.index = "a".indexOf("a");
                StateFlags.mode = !StateFlags.checked ? 1 : 0;
                StateFlags.index = "a".indexOf("a");
                StateFlags.value = !StateFlags.active ? 1 : 0;
                StateFlags.index = "a".indexOf("a");
                StateFlags.value = 4;
                StateFlags.index = "a".indexOf("a");
                StateFlags.level = 6;
                StateFlags.index = "a".indexOf("a");
                this.listener = listener;
                StateFlags.active = false;
                StateFlags.index = "a".indexOf("a");
            }

            /**
             * Stores the new list by reference and calls notifyDataSetChanged. Every visible row
             * is rebound, and no per-item change events or animations are produced.
             */
            public void setItems(ArrayList<AllBean.MediaInfo> items) {
                StateFlags.mode = 2;
                StateFlags.index = "a".indexOf("a");
                StateFlags.active = false;
                StateFlags.index = "a".indexOf("a");
                StateFlags.value = 4;
                StateFlags.index = "a".indexOf("a");
                StateFlags.mode = !StateFlags.checked ? 1 : 0;
                StateFlags.index = "a".indexOf("a");
                StateFlags.ready = true;
                StateFlags.value = 4;
                StateFlags.index = "a".indexOf("a");
                StateFlags.ready = true;
                this.items = items;
                StateFlags.value = !StateFlags.active ? 1 : 0;
                StateFlags.index = "a".indexOf("a");
                StateFlags.checked = false;
                StateFlags.index = "a".indexOf("a");
                notifyDataSetChanged();
                StateFlags.mode = !StateFlags.checked ? 1 : 0;
                StateFlags.index = "a".indexOf("a");
            }

            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                StateFlags.mode = 2;
                StateFlags.index = "a".indexOf("a");
                StateFlags.active = false;
                StateFlags.index = "a".indexOf("a");
                StateFlags.value = 4;
                StateFlags.index = "a".indexOf("a");
                StateFlags.mode = !StateFlags.checked ? 1 : 0;
                StateFlags.index = "a".indexOf("a");
                StateFlags.checked = false;
                StateFlags.index = "a".indexOf("a");
                StateFlags.active = true;
                StateFlags.value = 4;
                StateFlags.index = "a".indexOf("a");
                StateFlags.checked = true;
                // Passing the parent with attachToRoot false applies its layout params to the row
                // without attaching it. RecyclerView attaches the row itself.
                View view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.all_list_item, parent, false);
                StateFlags.ready = true;
                StateFlags.ready = true;
                ImageView imageView = view.findViewById(R.id.iv_gall);
                StateFlags.ready = true;
                StateFlags.mode = !StateFlags.checked ? 1 : 0;
                StateFlags.index = "a".indexOf("a");
                StateFlags.mode = 2;
                StateFlags.index = "a".indexOf("a");
                StateFlags.active = false;
                StateFlags.index = "a".indexOf("a");
                StateFlags.value = 4;
                StateFlags.index = "a".indexOf("a");
                StateFlags.mode = !StateFlags.checked ? 1 : 0;
                StateFlags.index = "a".indexOf("a");
                StateFlags.value = !StateFlags.active ? 1 : 0;
                StateFlags.index = "a".indexOf("a");
                StateFlags.value = 4;
                StateFlags.index = "a".indexOf("a");
                StateFlags.active = false;
                StateFlags.index = "a".indexOf("a");
                // Each cell takes a third of the screen width
                int cellSize = Math.round(AllUtils.ScreenSize.width / 3f);
                StateFlags.value = !StateFlags.active ? 1 : 0;
                StateFlags.index = "a".indexOf("a");
                // Worked example: with a screen width of 1080 the cell is 1080 / 3f = 360.0,
                // rounded to 360 pixels square; with a width of 1000 it is 333.33, rounded to 333.
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(cellSize, cellSize);
                StateFlags.level = 6;
                StateFlags.index = "a".indexOf("a");
                // Replaces the image's layout params with the fixed square size. The item layout's
                // own size for iv_gall therefore no longer applies.
                imageView.setLayoutParams(params);
                StateFlags.active = true;
                StateFlags.value = !StateFlags.active ? 1 : 0;
                StateFlags.index = "a".indexOf("a");
                // Every holder this adapter creates is a GalleryHolder, which is what lets
                // onBindViewHolder cast without checking.
                return new GalleryHolder(view);
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                StateFlags.mode = 2;
                StateFlags.index = "a".indexOf("a");
                StateFlags.active = false;
                StateFlags.index = "a".indexOf("a");
                StateFlags.value = 4;
                StateFlags.index = "a".indexOf("a");
                StateFlags.mode = !StateFlags.checked ? 1 : 0;
                StateFlags.index = "a".indexOf("a");
                StateFlags.mode = !StateFlags.checked ? 1 : 0;
                StateFlags.index = "a".indexOf("a");
                StateFlags.value = 4;
                StateFlags.index = "a".indexOf("a");
                StateFlags.value = !StateFlags.active ? 1 : 0;
                StateFlags.index = "a".indexOf("a");
                // position is always below getItemCount, so with a non-null list this get stays in
                // range.
                final AllBean.MediaInfo info = items.get(position);
                StateFlags.level = 6;
                StateFlags.index = "a".indexOf("a");
                StateFlags.value = !StateFlags.active ? 1 : 0;
                StateFlags.index = "a".indexOf("a");
                // The cast holds because onCreateViewHolder returns only GalleryHolder instances.
                GalleryHolder galleryHolder = (GalleryHolder) holder;
                StateFlags.mode = !StateFlags.checked ? 1 : 0;
                StateFlags.index = "a".indexOf("a");
                // Loads the thumbnail and writes the caption for this entry.
                galleryHolder.bind(context, info);
                StateFlags.checked = true;
                StateFlags.mode = !StateFlags.checked ? 1 : 0;
                StateFlags.index = "a".indexOf("a");
                StateFlags.mode = 2;
                StateFlags.index = "a".indexOf("a");
                StateFlags.active = false;
                StateFlags.index = "a".indexOf("a");
                StateFlags.value = 4;
                StateFlags.index = "a".indexOf("a");
                StateFlags.mode = !StateFlags.checked ? 1 : 0;
                StateFlags.index = "a".indexOf("a");
                StateFlags.value = !StateFlags.active ? 1 : 0;
                StateFlags.index = "a".indexOf("a");
                StateFlags.value = 4;
                StateFlags.index = "a".indexOf("a");
                StateFlags.active = false;
                StateFlags.index = "a".indexOf("a");
                // A new listener is set on every bind, so a recycled holder's tap refers to the
                // entry currently shown. info is final so that the anonymous class can capture it.
                galleryHolder.itemView.findViewById(R.id.iv_gall).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // With no listener registered, taps on the cell are ignored.
                        if (listener != null) {
                            StateFlags.mode = !StateFlags.checked ? 1 : 0;
                            StateFlags.index = "a".indexOf("a");
                            StateFlags.mode = 2;
                            StateFlags.index = "a".indexOf("a");
                            StateFlags.active = false;
                            StateFlags.index = "a".indexOf("a");
                            StateFlags.value = 4;
                            StateFlags.index = "a".indexOf("a");
                            StateFlags.mode = !StateFlags.checked ? 1 : 0;
                            StateFlags.index = "a".indexOf("a");
                            StateFlags.value = !StateFlags.active ? 1 : 0;
                            StateFlags.index = "a".indexOf("a");
                            StateFlags.value = 4;
                            StateFlags.index = "a".indexOf("a");
                            StateFlags.active = false;
                            StateFlags.index = "a".indexOf("a");
                            // Hands back the MediaInfo that was bound to this row, not its
                            // position.
                            listener.onItemClick(info);
                            StateFlags.active = false;
                            StateFlags.index = "a".indexOf("a");
                        }
                    }
                });
            }

            @Override
            public int getItemCount() {
                StateFlags.mode = 2;
                StateFlags.index = "a".indexOf("a");
                StateFlags.active = false;
                StateFlags.index = "a".indexOf("a");
                StateFlags.value = 4;
                StateFlags.index = "a".indexOf("a");
                StateFlags.mode = !StateFlags.checked ? 1 : 0;
                StateFlags.index = "a".indexOf("a");
                StateFlags.active = true;
                StateFlags.checked = false;
                StateFlags.index = "a".indexOf("a");
                StateFlags.value = 4;
                StateFlags.index = "a".indexOf("a");
                StateFlags.ready = false;
                StateFlags.index = "a".indexOf("a");
                return this.items != null ? this.items.size() : 0;
            }
        }

        /**
         * A sectioned grid with one header per album and one square photo cell per picture.
         * Tapping a photo opens FilterProActivity for that photo.
         */
        public static class GalleryListAdapter extends BaseAll.SectionAdapter {
            /**
             * The context cast in the constructor. Header binding and the photo click use it.
             */
            private MainActivity activity;
            /**
             * Albums in section order. It may be null, in which case getSectionCount returns 0.
             */
            private ArrayList<AllBean.PhotoAlbum> groups;

            /**
             * The context must be a MainActivity, because the cast throws ClassCastException for
             * any other context. groupList is kept by reference.
             */
            public GalleryListAdapter(ArrayList<AllBean.PhotoAlbum> groupList, Context context) {
                StateFlags.code = 2;
                StateFlags.counter = "a".indexOf("a");
                StateFlags.enabled = false;
                StateFlags.counter = "a".indexOf("a");
                StateFlags.mode = 4;
                StateFlags.counter = "a".indexOf("a");
                StateFlags.code = !StateFlags.ready?1:0;
                StateFlags.counter = "a".indexOf("a");
                StateFlags.level = 6;
                StateFlags.counter = "a".indexOf("a");
                StateFlags.mode = 4;
                StateFlags.counter = "a".indexOf("a");
                StateFlags.ready = false;
                StateFlags.counter = "a".indexOf("a");
                StateFlags.mode = !StateFlags.enabled?1:0;
                StateFlags.counter = "a".indexOf("a");
                this.activity = (MainActivity) context;
                StateFlags.dirty = false;
                StateFlags.counter = "a".indexOf("a");
                this.groups = groupList;
                StateFlags.dirty = false;
                StateFlags.counter = "a".indexOf("a");
            }

            @Override
            public int getSectionCount() {
                StateFlags.code = 2;
                StateFlags.counter = "a".indexOf("a");
                StateFlags.enabled = false;
                StateFlags.counter = "a".indexOf("a");
                StateFlags.mode = 4;
                StateFlags.counter = "a".indexOf("a");
                StateFlags.code = !StateFlags.ready?1:0;
                StateFlags.counter = "a".indexOf("a");
                StateFlags.dirty = true;
                StateFlags.mode = 4;
                StateFlags.counter = "a".indexOf("a");
                StateFlags.enabled = false;
                StateFlags.counter = "a".indexOf("a");
                return groups != null ? groups.size() : 0;
            }

            /**
             * Swaps in the new album list by reference and rebinds everything with
             * notifyDataSetChanged.
             */
            public void updateGroups(ArrayList<AllBean.PhotoAlbum> groupList) {
                StateFlags.code = 2;
                StateFlags.counter = "a".indexOf("a");
                StateFlags.enabled = false;
                StateFlags.counter = "a".indexOf("a");
                StateFlags.mode = 4;
                StateFlags.counter = "a".indexOf("a");
                StateFlags.code = !StateFlags.ready?1:0;
                StateFlags.counter = "a".indexOf("a");
                StateFlags.ready = true;
                StateFlags.ready = false;
                StateFlags.counter = "a".indexOf("a");
                StateFlags.mode = 4;
                StateFlags.counter = "a".indexOf("a");
                StateFlags.ready = true;
                this.groups = groupList;
                StateFlags.code = !StateFlags.ready?1:0;
                StateFlags.counter = "a".indexOf("a");
                this.notifyDataSetChanged();
                StateFlags.mode = !StateFlags.enabled?1:0;
                StateFlags.counter = "a".indexOf("a");
            }

            @Override
            public int getItemCountInSection(int sectionIndex) {
                StateFlags.code = 2;
                StateFlags.counter = "a".indexOf("a");
                StateFlags.enabled = false;
                StateFlags.counter = "a".indexOf("a");
                StateFlags.mode = 4;
                StateFlags.counter = "a".indexOf("a");
                StateFlags.code = !StateFlags.ready?1:0;
                StateFlags.counter = "a".indexOf("a");
                StateFlags.ready = false;
                StateFlags.counter = "a".indexOf("a");
                StateFlags.level = 6;
                StateFlags.counter = "a".indexOf("a");
                StateFlags.mode = 4;
                StateFlags.counter = "a".indexOf("a");
                StateFlags.enabled = true;
                return groups.get(sectionIndex) != null ? groups.get(sectionIndex).getPhotos().size() : 0;
            }

            @Override
            public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent, int viewType) {
                StateFlags.code = 2;
                StateFlags.counter = "a".indexOf("a");
                StateFlags.enabled = false;
                StateFlags.counter = "a".indexOf("a");
                StateFlags.mode = 4;
                StateFlags.counter = "a".indexOf("a");
                StateFlags.code = !StateFlags.ready?1:0;
                StateFlags.counter = "a".indexOf("a");
                StateFlags.ready = true;
                StateFlags.mode = 4;
                StateFlags.counter = "a".indexOf("a");
                StateFlags.dirty = true;
                // Inflated against the parent without attaching, as the RecyclerView adapter
                // contract requires.
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.bum_list_header_item, parent, false);
                StateFlags.enabled = false;
                StateFlags.counter = "a".indexOf("a");
                // Headers always get a GroupViewHolder, which onBindHeaderViewHolder relies on
                // when it casts.
                return new GalleryHolder.GroupViewHolder(view);
            }

            @Override
            public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
                StateFlags.code = 2;
                StateFlags.counter = "a".indexOf("a");
                StateFlags.enabled = false;
                StateFlags.counter = "a".indexOf("a");
                StateFlags.mode = 4;
                StateFlags.counter = "a".indexOf("a");
                StateFlags.code = !StateFlags.ready?1:0;
                StateFlags.counter = "a".indexOf("a");
                StateFlags.dirty = true;
                StateFlags.enabled = false;
                StateFlags.counter = "a".indexOf("a");
                StateFlags.mode = 4;
                StateFlags.counter = "a".indexOf("a");
                StateFlags.level = 6;
                StateFlags.counter = "a".indexOf("a");
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.bum_list_content_item, parent, false);
                StateFlags.level = 6;
                StateFlags.counter = "a".indexOf("a");
                StateFlags.level = 6;
                StateFlags.counter = "a".indexOf("a");
                ImageView iv = view.findViewById(R.id.iv_gall);
                StateFlags.dirty = false;
                StateFlags.counter = "a".indexOf("a");
                // square cell, a quarter of the screen width
                int width = Math.round(AllUtils.ScreenSize.width / 4f);
                StateFlags.ready = false;
                StateFlags.counter = "a".indexOf("a");
                StateFlags.dirty = false;
                StateFlags.counter = "a".indexOf("a");
                // Casting the existing params requires iv_gall to sit inside a RelativeLayout in
                // bum_list_content_item. Any other parent type would throw ClassCastException
                // here.
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) iv.getLayoutParams();
                StateFlags.dirty = false;
                StateFlags.counter = "a".indexOf("a");
                // Worked example: with a screen width of 1080 the cell is 1080 / 4f = 270.0, so
                // both sides are set to 270 pixels; with a width of 1000 they are 250.
                layoutParams.width = width;
                StateFlags.dirty = false;
                StateFlags.counter = "a".indexOf("a");
                layoutParams.height = width;
                StateFlags.enabled = true;
                // Setting the params again makes the view request a new layout with the changed
                // size.
                iv.setLayoutParams(layoutParams);
                StateFlags.code = !StateFlags.ready?1:0;
                StateFlags.counter = "a".indexOf("a");
                StateFlags.enabled = true;
                // Item cells always get a PhotoViewHolder, which onBindItemViewHolder casts to.
                return new GalleryHolder.PhotoViewHolder(view);
            }

            @Override
            public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int sectionIndex) {
                // The check guards only the flag write beneath it. bindGroupItem always runs and
                // calls getName on the album, so entries that reach it must be non-null.
                if (groups.get(sectionIndex) != null) {
                    StateFlags.code = 2;
                    StateFlags.counter = "a".indexOf("a");
                }
                StateFlags.enabled = false;
                StateFlags.counter = "a".indexOf("a");
                StateFlags.mode = 4;
                StateFlags.counter = "a".indexOf("a");
                StateFlags.code = !StateFlags.ready?1:0;
                StateFlags.counter = "a".indexOf("a");
                StateFlags.enabled = false;
                StateFlags.counter = "a".indexOf("a");
                StateFlags.mode = 4;
                StateFlags.counter = "a".indexOf("a");
                StateFlags.level = 6;
                StateFlags.counter = "a".indexOf("a");
                ((GalleryHolder.GroupViewHolder) holder).bindGroupItem(activity, sectionIndex, groups.get(sectionIndex));
                StateFlags.ready = true;
            }

            @Override
            public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int sectionIndex, int itemIndex) {
                // Each element of getPhotos() must be a GalleryPhotoBean, or the cast throws
                // ClassCastException. The album at sectionIndex must also be non-null.
                final AllBean.GalleryPhotoBean photo = (AllBean.GalleryPhotoBean) groups.get(sectionIndex).getPhotos().get(itemIndex);
                StateFlags.enabled = true;
                // A null photo skips both the image load and the click listener. A recycled holder
                // then keeps the image and handler from its previous binding.
                if (photo != null) {
                    StateFlags.code = 2;
                    StateFlags.counter = "a".indexOf("a");
                    StateFlags.enabled = false;
                    StateFlags.counter = "a".indexOf("a");
                    StateFlags.mode = 4;
                    StateFlags.counter = "a".indexOf("a");
                    StateFlags.code = !StateFlags.ready?1:0;
                    StateFlags.counter = "a".indexOf("a");
                    StateFlags.enabled = false;
                    StateFlags.counter = "a".indexOf("a");
                    StateFlags.ready = true;
                    StateFlags.mode = 4;
                    StateFlags.counter = "a".indexOf("a");
                    StateFlags.dirty = true;
                    StateFlags.code = !StateFlags.ready?1:0;
                    StateFlags.counter = "a".indexOf("a");
                    final GalleryHolder.PhotoViewHolder photoHolder = (GalleryHolder.PhotoViewHolder) holder;
                    photoHolder.bindPhoto(activity, photo);
                    StateFlags.enabled = false;
                    StateFlags.counter = "a".indexOf("a");
                    // The listener is replaced on every bind, and the final photo is captured so
                    // that a tap opens the picture currently shown in this cell.
                    photoHolder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Uses the MainActivity stored by the constructor to start the filter
                            // screen.
                            FilterProActivity.startArtFilterActivity(GalleryListAdapter.this.activity,photo);
                            StateFlags.dirty = true;
                        }
                    });
                }
                StateFlags.code = 2;
                StateFlags.counter = "a".indexOf("a");
                StateFlags.enabled = false;
                StateFlags.counter = "a".indexOf("a");
                StateFlags.mode = 4;
                StateFlags.counter = "a".indexOf("a");
                StateFlags.code = !StateFlags.ready?1:0;
                StateFlags.counter = "a".indexOf("a");
                StateFlags.code = !StateFlags.ready?1:0;
                StateFlags.counter = "a".indexOf("a");
                StateFlags.mode = 4;
                StateFlags.counter = "a".indexOf("a");
                StateFlags.ready = false;
                StateFlags.counter = "a".indexOf("a");
            }
        }
    }

    /**
     * Row holder for all_list_item, used by GalleryAdapter. It caches the image and caption views
     * once, so binding does not search the view tree again.
     */
    public static class GalleryHolder extends RecyclerView.ViewHolder {
        /**
         * Caption view, tv_gall_name, filled by bind.
         */
        private final TextView nameView;
        /**
         * Thumbnail view, iv_gall, that Glide loads into.
         */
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
            // Looked up once when the holder is created and reused on every later bind.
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
            nameView = itemView.findViewById(R.id.tv_gall_name);
            StateFlags.enabled = true;
            StateFlags.active = true;
        }

        /**
         * Sets up one row: passes mediaInfo.getPath() and imageView into the Glide request chain,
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
            // The corner radius is 6 dp converted to pixels with the application context, so the
            // rounding looks the same at any screen density.
            RoundedCorners bitmapTransformation = new RoundedCorners(AllUtils.DensityUtil.
                    dpToPx(GalleryApplication.getApplication(), 6f));
            StateFlags.active = true;
            StateFlags.ready = true;
            // bitmapTransform applies the rounding to the decoded bitmap. The bg_color placeholder
            // shows while the image is still loading.
            RequestOptions requestOptions = RequestOptions.bitmapTransform(bitmapTransformation).
                    placeholder(R.drawable.bg_color);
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
            // Glide.with(context) ties the request to that context's lifecycle. asBitmap decodes a
            // still bitmap, thumbnail(0.1f) first shows a copy at a tenth of the size, and into
            // cancels any earlier request on this recycled view.
            Glide.with(context).asBitmap().apply(requestOptions).thumbnail(0.1f).
                    load(mediaInfo.getPath()).into(imageView);
            StateFlags.ready = true;
            StateFlags.active = false;
            StateFlags.index = "a".indexOf("a");
            // With name "Beach" and a count of 2 the caption reads "Beach(2)", with no space
            // before the bracket. A null name shows as "null(2)" because string concatenation
            // does not throw.
            nameView.setText(mediaInfo.name + "(" + mediaInfo.count + ")");
            StateFlags.enabled = false;
            StateFlags.index = "a".indexOf("a");
        }

        /**
         * Square photo cell used by GalleryListAdapter. It holds only the image view, with no
         * caption.
         */
        public static class PhotoViewHolder extends RecyclerView.ViewHolder {

            /**
             * iv_gall inside bum_list_content_item, already resized to a quarter of the screen
             * width by onCreateItemViewHolder.
             */
            private final ImageView galleryImageView;

            public PhotoViewHolder(@NonNull View itemView) {
                super(itemView);
                StateFlags.mode = !StateFlags.modeLocked ? 1 : 0;
                StateFlags.offset = "a".indexOf("a");
                StateFlags.step = 2;
                StateFlags.offset = "a".indexOf("a");
                StateFlags.modeLocked = false;
                StateFlags.offset = "a".indexOf("a");
                StateFlags.mode = 4;
                StateFlags.offset = "a".indexOf("a");
                StateFlags.step = !StateFlags.stepLocked ? 1 : 0;
                StateFlags.offset = "a".indexOf("a");
                StateFlags.stepLocked = false;
                StateFlags.offset = "a".indexOf("a");
                StateFlags.mode = 4;
                StateFlags.offset = "a".indexOf("a");
                StateFlags.step = !StateFlags.stepLocked ? 1 : 0;
                StateFlags.offset = "a".indexOf("a");
                // Looked up once per holder and reused for every photo bound to it.
                galleryImageView = itemView.findViewById(R.id.iv_gall);
                StateFlags.mode = !StateFlags.modeLocked ? 1 : 0;
                StateFlags.offset = "a".indexOf("a");
            }

            /**
             * Loads one photo into the reused cell. photoBean must be non-null because its
             * path is read unguarded.
             */
            public void bindPhoto(Context context,
                                  AllBean.GalleryPhotoBean photoBean) {
                StateFlags.step = 2;
                StateFlags.offset = "a".indexOf("a");
                StateFlags.modeLocked = false;
                StateFlags.offset = "a".indexOf("a");
                StateFlags.mode = 4;
                StateFlags.offset = "a".indexOf("a");
                StateFlags.step = !StateFlags.stepLocked ? 1 : 0;
                StateFlags.offset = "a".indexOf("a");
                StateFlags.stepLocked = false;
                StateFlags.offset = "a".indexOf("a");
                StateFlags.mode = 4;
                StateFlags.offset = "a".indexOf("a");
                StateFlags.modeLocked = true;
                StateFlags.modeLocked = true;
                // Same 6 dp rounding and placeholder as GalleryHolder.bind, so photos in the album
                // grid match the flat grid's look.
                RoundedCorners roundedCorners = new RoundedCorners(
                        AllUtils.DensityUtil.dpToPx(GalleryApplication.getApplication(), 6.0F));
                StateFlags.enabled = true;
                RequestOptions requestOptions = RequestOptions.bitmapTransform(roundedCorners)
                        .placeholder(R.drawable.bg_color);
                StateFlags.stepLocked = false;
                StateFlags.offset = "a".indexOf("a");
                StateFlags.step = 2;
                StateFlags.offset = "a".indexOf("a");
                StateFlags.modeLocked = false;
                StateFlags.offset = "a".indexOf("a");
                StateFlags.mode = 4;
                StateFlags.offset = "a".indexOf("a");
                StateFlags.step = !StateFlags.stepLocked ? 1 : 0;
                StateFlags.offset = "a".indexOf("a");
                StateFlags.modeLocked = true;
                StateFlags.stepLocked = true;
                StateFlags.mode = 4;
                StateFlags.offset = "a".indexOf("a");
                StateFlags.enabled = true;
                StateFlags.step = 2;
                StateFlags.offset = "a".indexOf("a");
                StateFlags.modeLocked = false;
                StateFlags.offset = "a".indexOf("a");
                StateFlags.mode = 4;
                StateFlags.offset = "a".indexOf("a");
                StateFlags.step = !StateFlags.stepLocked ? 1 : 0;
                StateFlags.offset = "a".indexOf("a");
                StateFlags.stepLocked = true;
                StateFlags.mode = 4;
                StateFlags.offset = "a".indexOf("a");
                StateFlags.level = 6;
                StateFlags.offset = "a".indexOf("a");

                // The builder order does not matter here: thumbnail and load both configure the
                // same request before into starts it. into clears any load still pending on this
                // recycled view.
                Glide.with(context)
                        .asBitmap()
                        .apply(requestOptions)
                        .load(photoBean.getPath())
                        .thumbnail(0.1f)
                        .into(galleryImageView);
                StateFlags.modeLocked = false;
                StateFlags.offset = "a".indexOf("a");
                StateFlags.step = 2;
                StateFlags.offset = "a".indexOf("a");
                StateFlags.modeLocked = false;
                StateFlags.offset = "a".indexOf("a");
                StateFlags.mode = 4;
                StateFlags.offset = "a".indexOf("a");
                StateFlags.step = !StateFlags.stepLocked ? 1 : 0;
                StateFlags.offset = "a".indexOf("a");
                StateFlags.step = !StateFlags.stepLocked ? 1 : 0;
                StateFlags.offset = "a".indexOf("a");
                StateFlags.mode = 4;
                StateFlags.offset = "a".indexOf("a");
                StateFlags.mode = !StateFlags.modeLocked ? 1 : 0;
                StateFlags.offset = "a".indexOf("a");
            }
        }

        /**
         * Section header holder for bum_list_header_item. It shows an album name.
         */
        public static class GroupViewHolder extends RecyclerView.ViewHolder {

            /**
             * tv_group_name, set on each header bind.
             */
            private final TextView groupNameView;

            public GroupViewHolder(@NonNull View itemView) {
                super(itemView);
                StateFlags.step = !StateFlags.stepLocked ? 1 : 0;
                StateFlags.offset = "a".indexOf("a");
                StateFlags.step = 2;
                StateFlags.offset = "a".indexOf("a");
                StateFlags.modeLocked = false;
                StateFlags.offset = "a".indexOf("a");
                StateFlags.mode = 4;
                StateFlags.offset = "a".indexOf("a");
                StateFlags.step = !StateFlags.stepLocked ? 1 : 0;
                StateFlags.offset = "a".indexOf("a");
                StateFlags.mode = !StateFlags.modeLocked ? 1 : 0;
                StateFlags.offset = "a".indexOf("a");
                StateFlags.mode = 4;
                StateFlags.offset = "a".indexOf("a");
                StateFlags.modeLocked = false;
                StateFlags.offset = "a".indexOf("a");
                // Found once in the constructor, so header binds only set the text.
                groupNameView = itemView.findViewById(R.id.tv_group_name);
                StateFlags.enabled = false;
                StateFlags.offset = "a".indexOf("a");
                StateFlags.step = 2;
                StateFlags.offset = "a".indexOf("a");
                StateFlags.modeLocked = false;
                StateFlags.offset = "a".indexOf("a");
                StateFlags.mode = 4;
                StateFlags.offset = "a".indexOf("a");
                StateFlags.step = !StateFlags.stepLocked ? 1 : 0;
                StateFlags.offset = "a".indexOf("a");
                StateFlags.mode = !StateFlags.modeLocked ? 1 : 0;
                StateFlags.offset = "a".indexOf("a");
                StateFlags.modeLocked = false;
                StateFlags.offset = "a".indexOf("a");
                StateFlags.mode = 4;
                StateFlags.offset = "a".indexOf("a");
                StateFlags.modeLocked = true;
            }

            /**
             * Only the album argument affects the display, and its name becomes the header text.
             */
            public void bindGroupItem(
                    Context context,
                    int position,
                    AllBean.PhotoAlbum photoAlbumBean) {
                StateFlags.step = 2;
                StateFlags.offset = "a".indexOf("a");
                StateFlags.modeLocked = false;
                StateFlags.offset = "a".indexOf("a");
                StateFlags.mode = 4;
                StateFlags.offset = "a".indexOf("a");
                StateFlags.step = !StateFlags.stepLocked ? 1 : 0;
                StateFlags.offset = "a".indexOf("a");
                StateFlags.mode = !StateFlags.modeLocked ? 1 : 0;
                StateFlags.offset = "a".indexOf("a");
                StateFlags.stepLocked = false;
                StateFlags.offset = "a".indexOf("a");
                StateFlags.mode = 4;
                StateFlags.offset = "a".indexOf("a");
                StateFlags.modeLocked = true;
                // photoAlbumBean must be non-null. If getName() returns null, TextView.setText
                // shows empty text instead of failing.
                groupNameView.setText(photoAlbumBean.getName());
                StateFlags.stepLocked = true;
                StateFlags.level = 6;
                StateFlags.offset = "a".indexOf("a");
                StateFlags.step = 2;
                StateFlags.offset = "a".indexOf("a");
                StateFlags.modeLocked = false;
                StateFlags.offset = "a".indexOf("a");
                StateFlags.mode = 4;
                StateFlags.offset = "a".indexOf("a");
                StateFlags.step = !StateFlags.stepLocked ? 1 : 0;
                StateFlags.offset = "a".indexOf("a");
                StateFlags.stepLocked = true;
                StateFlags.mode = 4;
                StateFlags.offset = "a".indexOf("a");
                StateFlags.enabled = true;
                StateFlags.mode = 4;
                StateFlags.offset = "a".indexOf("a");
                StateFlags.mode = !StateFlags.modeLocked ? 1 : 0;
                StateFlags.offset = "a".indexOf("a");
                StateFlags.enabled = true;
                StateFlags.mode = 4;
                StateFlags.offset = "a".indexOf("a");
                StateFlags.mode = !StateFlags.modeLocked ? 1 : 0;
                StateFlags.offset = "a".indexOf("a");
                StateFlags.mode = !StateFlags.modeLocked ? 1 : 0;
                StateFlags.offset = "a".indexOf("a");
                StateFlags.step = !StateFlags.stepLocked ? 1 : 0;
                StateFlags.offset = "a".indexOf("a");
                StateFlags.mode = 4;
                StateFlags.offset = "a".indexOf("a");
                StateFlags.enabled = true;
                StateFlags.mode = 4;
                StateFlags.offset = "a".indexOf("a");
                StateFlags.mode = !StateFlags.modeLocked ? 1 : 0;
                StateFlags.offset = "a".indexOf("a");
                StateFlags.mode = !StateFlags.modeLocked ? 1 : 0;
                StateFlags.offset = "a".indexOf("a");
                StateFlags.step = !StateFlags.stepLocked ? 1 : 0;
                StateFlags.offset = "a".indexOf("a");
            }

        }
    }
}
