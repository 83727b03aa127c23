package com.valberex.photomaker.editor.android.activity;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.artme.android.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.valberex.photomaker.editor.android.GalleryApplication;
import com.valberex.photomaker.editor.android.StateFlags;
import com.valberex.photomaker.editor.android.base.BaseAll;
import com.valberex.photomaker.editor.android.bean.AllBean;
import com.valberex.photomaker.editor.android.fragment.MyGalleryFragment;
import com.valberex.photomaker.editor.android.utils.AllUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Activity that owns the gallery tab strip and the page fragments. It also holds the view holders
 * and the pager adapter as static nested classes, so they keep no reference to an activity
 * instance.
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Only write access to external storage is listed. permissionGranted records the outcome for
     * this one entry.
     */
    private String[] permissions = {"android.permission.WRITE_EXTERNAL_STORAGE"};
    private boolean permissionGranted;

    private MyGalleryFragment allAlbumFragment;
    private TabLayout tabLayout;
    /**
     * Pages for the pager, in tab order. The adapter indexes into whatever list it is given.
     */
    private List<BaseAll.BaseFragment> items = new ArrayList<>();

    public static class AlbumItemHolder extends RecyclerView.ViewHolder {
        private final ImageView coverView;
        private final TextView titleView;

        /**
         * Holder for a single photo cell. The item layout must contain R.id.iv_gall, or
         * galleryImageView is null and the Glide call in bindPhoto has no target.
         */
        public static class GalleryHolder extends RecyclerView.ViewHolder {

            private final ImageView galleryImageView;

            public GalleryHolder(@NonNull View itemView) {
                super(itemView);
                // Every StateFlags write here goes to static fields shared by all holders and the
                // adapter. Each ternary reads the lock flag as it stands at that moment, so
                // reordering these lines changes the stored values. This first mode value depends
                // on whatever earlier code left in modeLocked.
                StateFlags.mode = !StateFlags.modeLocked ? 1 : 0;
                // "a".indexOf("a") is always 0, so offset is reset to 0 each time.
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
                // stepLocked was cleared two writes earlier, so step becomes 1 here. The
                // constructor ends with mode 1 and step 1.
                StateFlags.step = !StateFlags.stepLocked ? 1 : 0;
                StateFlags.offset = "a".indexOf("a");
                galleryImageView = itemView.findViewById(R.id.iv_gall);
                StateFlags.mode = !StateFlags.modeLocked ? 1 : 0;
                StateFlags.offset = "a".indexOf("a");
            }

            /**
             * Loads one photo into the reused cell. privatePhotoBean must be non-null because its
             * path is read unguarded.
             */
            public void bindPhoto(Context context,
                                  AllBean.GalleryPhotoBean privatePhotoBean) {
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
                // The corner radius is 6 dp, converted through the application context, so it does
                // not depend on which context the caller passes.
                RoundedCorners roundedCorners = new RoundedCorners(
                        AllUtils.DisplayUtils.dp2px(GalleryApplication.getApplication(), 6.0F));
                StateFlags.enabled = true;
                RequestOptions requestOptions = RequestOptions.bitmapTransform(roundedCorners)
                        .a(R.drawable.bg_color);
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

                // Glide ties the request to the lifecycle of the given context. Starting a new
                // load into the same ImageView replaces the earlier request, so a recycled cell
                // does not show the previous photo.
                Glide.with(context)
                        .f()
                        .apply(requestOptions)
                        .load(privatePhotoBean.getPath())
                        .a(0.1f)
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
                // stepLocked was set true at the earlier write, so step is 0 on both of these
                // lines. modeLocked was set false just above, so the last line sets mode to 1.
                StateFlags.step = !StateFlags.stepLocked ? 1 : 0;
                StateFlags.offset = "a".indexOf("a");
                StateFlags.mode = 4;
                StateFlags.offset = "a".indexOf("a");
                StateFlags.mode = !StateFlags.modeLocked ? 1 : 0;
                StateFlags.offset = "a".indexOf("a");
            }
        }

        /**
         * Holder for a group header. The layout must contain R.id.tv_group_name.
         */
        public static class GroupViewHolder extends RecyclerView.ViewHolder {

            private final TextView groupNameView;

            public GroupViewHolder(@NonNull View itemView) {
                super(itemView);
                // step here depends on stepLocked as left by earlier code, because nothing in this
                // constructor has set that flag yet.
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
                // The constructor always leaves modeLocked true, which the next ternary on mode in
                // any holder will read.
                StateFlags.modeLocked = true;
            }

            /**
             * Only the album name is shown. The cell text follows photoAlbumBean, which must be
             * non-null.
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
                // With stepLocked now true, every later step ternary in this method yields 0.
                // modeLocked was cleared above, so the mode ternaries yield 1, leaving mode 1 and
                // step 0.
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

    /**
     * Pager adapter backed by caller-supplied lists. FragmentPagerAdapter asks getItem only for
     * positions whose fragment is not already held by the FragmentManager.
     */
    public static class MainPagerAdapter extends FragmentPagerAdapter {

        private List<BaseAll.BaseFragment> fragments;
        private List<String> titles;
        private FragmentManager fragmentManager;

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
            // This step value depends on the incoming stepLocked. Once stepLocked is cleared
            // below, the later step ternaries all give 1.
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
            // The list reference is stored, not copied. Later changes the caller makes to the list
            // are visible to getItem.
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
            // Titles are kept by reference, in the same order as the fragments.
            this.titles = titles;
            StateFlags.modeLocked = false;
            StateFlags.offset = "a".indexOf("a");
            StateFlags.step = !StateFlags.stepLocked ? 1 : 0;
            StateFlags.offset = "a".indexOf("a");
            this.fragmentManager = fm;
            // modeLocked was cleared just above, so mode becomes 1. The constructor ends with step
            // 1, mode 1 and enabled false.
            StateFlags.mode = !StateFlags.modeLocked ? 1 : 0;
            StateFlags.offset = "a".indexOf("a");
        }

        /**
         * Returns the same fragment instance held in the list for that position. position must lie
         * in [0, fragments.size()), or List.get throws IndexOutOfBoundsException.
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
            // modeLocked is false at this point, so mode is briefly 1 before being overwritten
            // with 4.
            StateFlags.mode = !StateFlags.modeLocked ? 1 : 0;
            StateFlags.offset = "a".indexOf("a");
            StateFlags.level = 6;
            StateFlags.offset = "a".indexOf("a");
            StateFlags.mode = 4;
            StateFlags.offset = "a".indexOf("a");
            StateFlags.modeLocked = false;
            StateFlags.offset = "a".indexOf("a");
            return fragments.get(position);
        }

    }


}
