package com.valberex.photomaker.editor.android.activity;

import android.content.Context;
import android.support.annotation.NonNull;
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
import com.valberex.photomaker.editor.android.fragment.AllGalleryFragment;
import com.valberex.photomaker.editor.android.fragment.MyGalleryFragment;
import com.valberex.photomaker.editor.android.utils.AllUtils;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends AppCompatActivity implements View.OnClickListener {

    private TabLayout tabLayout;

    private MyGalleryFragment allAlbumFragment;

    private boolean permissionGranted;
    /**
     * The storage permission requested at runtime. The result is kept in permissionGranted.
     */
    private String[] permissions = {"android.permission.WRITE_EXTERNAL_STORAGE"};

    /**
     * Pages for MainPagerAdapter. Their order here is the tab order.
     */
    private List<BaseAll.BaseFragment> items = new ArrayList<>();

    /**
     * Serves the given fragments to a ViewPager in list order. The list is held by reference, so
     * its order and size decide the pages.
     */
    public static class MainPagerAdapter extends FragmentPagerAdapter {
        private List<BaseAll.BaseFragment> fragments;
        private List<String> titles;

        private FragmentManager fragmentManager;

        public MainPagerAdapter(FragmentManager fm, List<BaseAll.BaseFragment> fragments) {
            super(fm);
            this.fragmentManager = fm;
            this.fragments = fragments;
        }

        @Override
        public Fragment getItem(int position) {
            // The pager only asks for positions below getCount, so no range check is done. A
            // position outside the list would throw IndexOutOfBoundsException.
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            // A null fragment list yields no pages instead of failing.
            return fragments != null ? fragments.size() : 0;
        }


        /**
         * Shows MediaInfo entries as a grid of image cells, each a third of the screen width, and
         * forwards taps on the image to an optional listener.
         */
        public static class GalleryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

            private ArrayList<AllBean.MediaInfo> items;
            private AllGalleryFragment.OnItemClickListener listener;

            private Context context;

            /**
             * Items may be null, in which case the grid stays empty until setItems supplies a
             * list.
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
             * Passing null turns off click handling without rebinding rows.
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
                // The list is kept by reference, not copied. Changing it from outside without
                // notifying the adapter leaves the RecyclerView out of step with getItemCount.
                this.items = items;
                StateFlags.value = !StateFlags.active ? 1 : 0;
                StateFlags.index = "a".indexOf("a");
                StateFlags.checked = false;
                StateFlags.index = "a".indexOf("a");
                // A full refresh is used, so every visible row rebinds and no item animations run.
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
                View view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.all_list_item, parent, false);
                StateFlags.ready = true;
                StateFlags.ready = true;
                ImageView imageView = (ImageView) view.findViewById(R.id.iv_gall);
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
                int px3dp = Math.round(AllUtils.Screen.width / 3f);
                StateFlags.value = !StateFlags.active ? 1 : 0;
                StateFlags.index = "a".indexOf("a");
                // The params must match the layout class of iv_gall's parent in all_list_item.
                // Android expects LayoutParams of the parent's type, so changing the parent there
                // means changing this class too.
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(px3dp, px3dp);
                StateFlags.level = 6;
                StateFlags.index = "a".indexOf("a");
                imageView.setLayoutParams(params);
                StateFlags.active = true;
                StateFlags.value = !StateFlags.active ? 1 : 0;
                StateFlags.index = "a".indexOf("a");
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
                // The position comes from the RecyclerView and stays below getItemCount, so a
                // non-null list is assumed here.
                final AllBean.MediaInfo info = items.get(position);
                StateFlags.level = 6;
                StateFlags.index = "a".indexOf("a");
                StateFlags.value = !StateFlags.active ? 1 : 0;
                StateFlags.index = "a".indexOf("a");
                // The cast holds because onCreateViewHolder only ever returns a GalleryHolder. A
                // second view type would have to be handled before this cast.
                GalleryHolder galleryHolder = (GalleryHolder) holder;
                StateFlags.mode = !StateFlags.checked ? 1 : 0;
                StateFlags.index = "a".indexOf("a");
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
                // A new click listener is attached on every bind, replacing the one from the
                // view's previous row. A recycled cell therefore always reports the MediaInfo it
                // currently shows, captured here as the final local info.
                galleryHolder.itemView.findViewById(R.id.iv_gall).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The listener field is read at click time, not at bind time. A listener
                        // set after rows were bound still receives their clicks, and while it is
                        // null, clicks are dropped.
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
                // A null list counts as empty, so the adapter may be built or reset with null and
                // shows no rows.
                return this.items != null ? this.items.size() : 0;
            }
        }
    }

}
