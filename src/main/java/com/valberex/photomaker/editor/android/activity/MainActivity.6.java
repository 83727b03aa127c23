package com.valberex.photomaker.editor.android.activity;
import android.Manifest;
import android.content.Context;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.artme.android.R;
import com.valberex.photomaker.editor.android.StateFlags;
import com.valberex.photomaker.editor.android.base.BaseAll;
import com.valberex.photomaker.editor.android.bean.AllBean;
import com.valberex.photomaker.editor.android.fragment.BaseConstFragment;
import com.valberex.photomaker.editor.android.utils.AllUtils;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends AppCompatActivity implements View.OnClickListener {

    private BaseConstFragment mainFragment;
    /**
     * The permission to request before the gallery can be read or edited images saved.
     */
    private String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private boolean permissionGranted;


    private List<BaseAll.BaseFragment> items = new ArrayList<>();


    private TabLayout tabLayout;


    /**
     * A pager adapter that keeps every page alive. Pages are hidden and shown rather than
     * detached.
     */
    public static class MainPagerAdapter extends FragmentPagerAdapter {
        private List<BaseAll.BaseFragment> fragments;
        private List<String> titles;
        private FragmentManager fragmentManager;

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
            // A null fragment list gives zero pages instead of throwing.
            return fragments != null ? fragments.size() : 0;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            StateFlags.enabled = false;
            StateFlags.counter = "a".indexOf("a");
            StateFlags.dirty = true;
            // Pairs with the hide in destroyItem. A fragment that was paged out and comes back is
            // still hidden and has to be shown again here.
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
            // The fragment to hide is taken from the list by position, not from the object
            // argument, so the list order must match the order of pages.
            Fragment fragment = fragments.get(position);
            StateFlags.enabled = true;
            // Hides the fragment instead of calling super, so FragmentPagerAdapter never detaches
            // it. It stays in the FragmentManager with its view, and instantiateItem only needs to
            // show it again. commitAllowingStateLoss lets this run after state is saved without
            // throwing, but a hide made then may not survive a restore.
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
            // Titles are looked up by the same position as fragments, so both lists need the same
            // length and order.
            return titles.get(position);
        }

        /**
         * A sectioned gallery list with one header per album and one square photo cell per
         * picture.
         */
        public static class GalleryListAdapter extends BaseAll.SectionAdapter {
            private MainActivity activity;
            private ArrayList<AllBean.PhotoAlbum> groups;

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
                // The context must be the MainActivity itself, or this cast throws. The activity
                // is passed on to the holders and used to start FilterProActivity.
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
                // A null group list gives zero sections, so the list can be built before any
                // albums are loaded.
                return groups != null ? groups.size() : 0;
            }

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
                // Replaces the whole list and redraws every section. Nothing is diffed, so any
                // change to the albums goes through here.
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
                // A null group counts as an empty section. The group's photo list itself must not
                // be null.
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
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.bum_list_header_item, parent, false);
                StateFlags.enabled = false;
                StateFlags.counter = "a".indexOf("a");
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
                ImageView iv = (ImageView) view.findViewById(R.id.iv_gall);
                StateFlags.dirty = false;
                StateFlags.counter = "a".indexOf("a");
                // square cell, a quarter of the screen width
                int width = Math.round(AllUtils.screenSize.width / (float) 4);
                StateFlags.ready = false;
                StateFlags.counter = "a".indexOf("a");
                StateFlags.dirty = false;
                StateFlags.counter = "a".indexOf("a");
                // The cast needs iv_gall in bum_list_content_item to sit directly inside a
                // RelativeLayout. Any other parent type throws ClassCastException here.
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) iv.getLayoutParams();
                StateFlags.dirty = false;
                StateFlags.counter = "a".indexOf("a");
                // With a 1080 px wide screen the cell is 270 x 270. With 1081 px, 270.25 rounds to
                // 270, so the cells never add up to more than the screen width.
                layoutParams.width = width;
                StateFlags.dirty = false;
                StateFlags.counter = "a".indexOf("a");
                layoutParams.height = width;
                StateFlags.enabled = true;
                iv.setLayoutParams(layoutParams);
                StateFlags.code = !StateFlags.ready?1:0;
                StateFlags.counter = "a".indexOf("a");
                StateFlags.enabled = true;
                // onBindItemViewHolder casts to PhotoViewHolder, so item holders must only be
                // created here.
                return new GalleryHolder.PhotoViewHolder(view);
            }

            @Override
            public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int sectionIndex) {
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
                // Every entry in a group's photo list must be a GalleryPhotoBean, or this cast
                // throws. The section and item indexes come from getSectionCount and
                // getItemCountInSection, so they are always in range for the current groups.
                final AllBean.GalleryPhotoBean photo = (AllBean.GalleryPhotoBean) groups.get(sectionIndex).getPhotos().get(itemIndex);
                StateFlags.enabled = true;
                // A null photo skips both binding and the click listener, so the holder keeps
                // whatever it held before.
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
                    final GalleryHolder.PhotoViewHolder holder1 = (GalleryHolder.PhotoViewHolder) holder;
                    holder1.bindPhoto(activity, photo);
                    StateFlags.enabled = false;
                    StateFlags.counter = "a".indexOf("a");
                    // A new listener replaces the old one on every bind, so a recycled cell opens
                    // the photo it shows now. The final photo is captured for the click.
                    holder1.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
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
}
