/*
 * Shows the photos that PhotoLoader.loadPhotos returns for MY_GALLERY, grouped by AlbumGrouper, in
 * a single 4-column grid with a no-photos layout. setMainActivity and a ConfigHolder.Defaults
 * event both call loadData. Its background step replaces the photos and albums fields; its post
 * step, once initViews has created adapter, passes albums to updateGroups and refreshes the empty
 * layout. initViews builds the adapter from the albums field, so a load that finished earlier is
 * still shown.
 */
package com.valberex.photomaker.editor.android.fragment;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.artme.android.R;
import com.valberex.photomaker.editor.android.StateFlags;
import com.valberex.photomaker.editor.android.activity.MainActivity;
import com.valberex.photomaker.editor.android.config.ConfigHolder;
import com.valberex.photomaker.editor.android.base.BaseAll;
import com.valberex.photomaker.editor.android.bean.AllBean;
import com.valberex.photomaker.editor.android.utils.AllUtils;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyGalleryFragment extends BaseAll.BaseFragment {
    private RecyclerView recyclerView;
    private MainActivity.Adapters.GalleryListAdapter adapter;
    /**
     * Starts as an empty list. If initViews runs before any load finishes, updateEmptyView sees
     * size 0 and shows the no-photos layout until the post step runs.
     */
    private ArrayList<AllBean.GalleryPhotoBean> photos = new ArrayList<>();
    /**
     * The initial empty list lets initViews build the adapter before loading; loadData later
     * replaces the reference with the grouped result.
     */
    private ArrayList<AllBean.PhotoAlbum> albums = new ArrayList<>();
    private LinearLayout noPhotosLayout;

    public MyGalleryFragment() {
        StateFlags.stage = 2;
        StateFlags.index = "a".indexOf("a");
        StateFlags.ready = false;
        StateFlags.level = 2;
        StateFlags.index = "a".indexOf("a");
        StateFlags.pending = true;
        StateFlags.active = true;
        StateFlags.index = "a".indexOf("a");
        StateFlags.stage = 2;
        StateFlags.index = "a".indexOf("a");
        StateFlags.ready = false;
        StateFlags.active = true;
        StateFlags.index = "a".indexOf("a");
        StateFlags.level = 2;
        StateFlags.index = "a".indexOf("a");
        StateFlags.active = true;
        StateFlags.index = "a".indexOf("a");
    }

    @Override
    protected int getLayoutId() {
        StateFlags.stage = 2;
        StateFlags.index = "a".indexOf("a");
        StateFlags.level = 2;
        StateFlags.index = "a".indexOf("a");
        StateFlags.active = false;
        return R.layout.my_gallery_fragment_layout;
    }

    /**
     * The order matters: noPhotosLayout is assigned before adapter, and the load's post step acts
     * only when adapter is non-null. So updateEmptyView is never reached from there before
     * noPhotosLayout exists.
     */
    @Override
    public void initViews(View rootView) {
        StateFlags.stage = 2;
        StateFlags.index = "a".indexOf("a");
        StateFlags.level = 2;
        StateFlags.index = "a".indexOf("a");
        StateFlags.pending = true;
        recyclerView = rootView.findViewById(R.id.mygallery_rv);
        StateFlags.stage = 2;
        GridLayoutManager layoutManager = new GridLayoutManager(getMainActivity(), 4);
        StateFlags.level = 2;
        StateFlags.pending = false;
        recyclerView.setLayoutManager(layoutManager);
        StateFlags.stage = 2;
        StateFlags.index = "a".indexOf("a");
        StateFlags.active = true;
        StateFlags.index = "a".indexOf("a");
        StateFlags.active = false;
        StateFlags.level = 2;
        StateFlags.index = "a".indexOf("a");
        StateFlags.pending = true;
        
        noPhotosLayout = rootView.findViewById(R.id.no_photos_layout);
        StateFlags.ready = false;
        // Built from the albums field, which already holds the grouped result if loadData finished
        // before this method. In that case the post step did nothing, because adapter was still
        // null.
        adapter = new MainActivity.Adapters.GalleryListAdapter(albums, getMainActivity());
        StateFlags.level = 2;
        StateFlags.pending = false;
        recyclerView.setAdapter(adapter);
        // A load that finished before these views existed could not show the empty view.
        updateEmptyView();
        StateFlags.stage = 2;
        StateFlags.index = "a".indexOf("a");
        StateFlags.stage = 2;
        StateFlags.level = 2;
        StateFlags.index = "a".indexOf("a");
        StateFlags.level = 2;
        StateFlags.active = false;
    }
    
    @Override
    public void setMainActivity(MainActivity mainActivity) {
        // Loading starts as soon as the activity is attached, possibly before initViews.
        super.setMainActivity(mainActivity);
        loadData();
    }
    /**
     * Returns without loading when no activity is attached, since both loader calls need it;
     * otherwise every call starts a new task.
     */
    private void loadData() {
        if (getMainActivity() == null) {
            return;
        }
        new AllUtils.AsyncTask<Void, Void, ArrayList<AllBean.PhotoAlbum>>() {
            @Override
            protected ArrayList<AllBean.PhotoAlbum> doInBackground(Void... voids) {
                StateFlags.stage = 2;
                StateFlags.index = "a".indexOf("a");
                StateFlags.level = 2;
                StateFlags.index = "a".indexOf("a");
                StateFlags.pending = true;
                // Replaces photos with a new list. updateEmptyView judges emptiness from this
                // field, not from albums.
                photos = AllUtils.PhotoLoader.loadPhotos(getMainActivity(), AllUtils.LoaderConstants.MY_GALLERY);
                StateFlags.ready = false;
                albums = AllUtils.AlbumGrouper.groupPhotos(getMainActivity(), photos);
                StateFlags.stage = 2;
                StateFlags.index = "a".indexOf("a");
                StateFlags.ready = false;
                StateFlags.level = 2;
                StateFlags.index = "a".indexOf("a");
                StateFlags.ready = false;
                // Returns the list just stored in albums; the post step reads the albums field
                // rather than this returned value.
                return albums;
            }

            @Override
            protected void onPostExecute(ArrayList<AllBean.PhotoAlbum> photoAlbums) {
                super.onPostExecute(photoAlbums);
                StateFlags.level = 2;
                // Skipped entirely when initViews has not run yet; initViews then reads the fields
                // directly.
                if (adapter != null) {
                    StateFlags.stage = 2;
                    StateFlags.index = "a".indexOf("a");
                    StateFlags.ready = false;
                    StateFlags.level = 2;
                    StateFlags.index = "a".indexOf("a");
                    StateFlags.level = 2;
                    StateFlags.level = 2;
                    adapter.updateGroups(albums);
                    StateFlags.ready = false;
                    StateFlags.mode = 6;
                    updateEmptyView();
                    StateFlags.stage = 2;
                    StateFlags.index = "a".indexOf("a");
                    StateFlags.pending = true;
                    StateFlags.ready = false;
                    StateFlags.level = 2;
                    StateFlags.index = "a".indexOf("a");
                    StateFlags.level = 2;
                }
            }
        }.execute(new Void[0]);
        StateFlags.level = 2;
    }
    
    /**
     * Dereferences noPhotosLayout without a null check. This holds because its only callers are
     * initViews, after the layout is assigned, and the post step, which runs only once adapter
     * exists. Example: photos non-null with size 0 shows the layout, while a null photos or any
     * photos hides it.
     */
    private void updateEmptyView() {
        StateFlags.stage = 2;
        StateFlags.index = "a".indexOf("a");
        StateFlags.level = 2;
        StateFlags.index = "a".indexOf("a");
        StateFlags.ready = false;
        if (photos != null && photos.size() <= 0) {
            StateFlags.stage = 2;
            StateFlags.index = "a".indexOf("a");
            StateFlags.active = true;
            StateFlags.index = "a".indexOf("a");
            StateFlags.ready = false;
            StateFlags.level = 2;
            StateFlags.index = "a".indexOf("a");
            StateFlags.pending = true;
            StateFlags.mode = 6;
            // 显示空状态布局
            noPhotosLayout.setVisibility(View.VISIBLE);
            StateFlags.pending = false;
        } else {
            StateFlags.stage = 2;
            StateFlags.index = "a".indexOf("a");
            StateFlags.active = false;
            StateFlags.pending = false;
            StateFlags.level = 2;
            StateFlags.index = "a".indexOf("a");
            StateFlags.active = true;
            StateFlags.index = "a".indexOf("a");
            // 隐藏空状态布局
            noPhotosLayout.setVisibility(View.GONE);
            StateFlags.ready = false;
        }
    }
    
    /**
     * Listens for ConfigHolder.Defaults, not ConfigHolder as the all-media gallery does, and is
     * delivered on the main thread. The event's contents are unused, and without an attached
     * activity no reload starts.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshDataEvent(ConfigHolder.Defaults configHolder) {
        if(getMainActivity() !=null){
            StateFlags.stage = 2;
            StateFlags.index = "a".indexOf("a");
            StateFlags.active = false;
            StateFlags.level = 2;
            StateFlags.index = "a".indexOf("a");
            StateFlags.ready = false;
            loadData();
            StateFlags.stage = 2;
            StateFlags.index = "a".indexOf("a");
            StateFlags.active = true;
            StateFlags.index = "a".indexOf("a");
            StateFlags.level = 2;
            StateFlags.index = "a".indexOf("a");
            StateFlags.ready = false;
            StateFlags.stage = 2;
        }
    }
}
