/*
 * Shows device media in two stacked grids. The first is a 3-column grid of entries from
 * PhotoLoader.loadAllMedia. After a tap, the second is a 4-column grid of the tapped entry's
 * photos, grouped by AlbumGrouper. Attaching the activity starts loadAllPhotos: its background
 * step replaces allItems, and its post step pushes that list into allAdapter and refreshes the
 * empty view. A tap sets albumName and runs loadPhotoData, which fills galleryPhotos and albums
 * and then creates or updates galleryAdapter. Loads can finish before initViews, so view and
 * adapter fields are null-checked and initViews builds allAdapter from whatever allItems already
 * holds. hideGalleryView, setUserVisibleHint(false) and loadAllPhotos (once the views exist) all
 * switch back to the first grid.
 */
package com.valberex.photomaker.editor.android.fragment;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.artme.android.R;
import com.valberex.photomaker.editor.android.StateFlags;
import com.valberex.photomaker.editor.android.activity.MainActivity;
import com.valberex.photomaker.editor.android.config.ConfigHolder;
import com.valberex.photomaker.editor.android.base.BaseAll;
import com.valberex.photomaker.editor.android.bean.AllBean;
import com.valberex.photomaker.editor.android.utils.AllUtils;
import com.valberex.photomaker.editor.zerosdk.AdLoader;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AllGalleryFragment extends BaseAll.BaseFragment {
    private RecyclerView allRecyclerView;
    private RecyclerView galleryRecyclerView;
    private View noPhotosView;
    private GridLayoutManager allLayoutManager;
    private GridLayoutManager galleryLayoutManager;
    /**
     * Feeds the first grid from allItems; created once in initViews and later refreshed through
     * setItems.
     */
    private MainActivity.Adapters.GalleryAdapter allAdapter;
    /**
     * Stays null until the first album load's post step creates it; later album loads reuse it
     * through updateGroups.
     */
    private MainActivity.Adapters.GalleryListAdapter galleryAdapter;
    /**
     * Starts as an empty list so initViews always has a list to build allAdapter from.
     * loadAllPhotos replaces the reference rather than filling this list, so allAdapter only
     * learns of new items through setItems or through its constructor.
     */
    private ArrayList<AllBean.MediaInfo> allItems = new ArrayList<>();
    /**
     * Photos for the album named by albumName; written only in loadPhotoData's background step and
     * immediately grouped into albums.
     */
    private ArrayList<AllBean.GalleryPhotoBean> galleryPhotos;
    /**
     * Grouped form of galleryPhotos. Null until the first album load assigns it, which is why the
     * click handler checks it before clearing.
     */
    private ArrayList<AllBean.PhotoAlbum> albums;
    /**
     * Name of the entry tapped last; loadPhotoData's background step reads it when choosing which
     * photos to load.
     */
    private String albumName;

    public AllGalleryFragment() {
        StateFlags.stage = 2;
        StateFlags.index = "a".indexOf("a");
        StateFlags.mode = 6;
        StateFlags.level = 4;
        StateFlags.index = "a".indexOf("a");
        StateFlags.pending = false;
        StateFlags.ready = true;
        StateFlags.index = "a".indexOf("a");
    }

    @Override
    protected int getLayoutId() {
        StateFlags.stage = 2;
        StateFlags.index = "a".indexOf("a");
        StateFlags.stage = !StateFlags.ready ? 1 : 0;
        StateFlags.mode = 6;
        StateFlags.level = 4;
        StateFlags.index = "a".indexOf("a");
        StateFlags.pending = false;
        return R.layout.all_gallery_fragment_layout;
    }

    /**
     * Builds the first grid with its adapter and click handler, but gives the second grid only a
     * layout manager. The second grid has no adapter until the first album load's post step
     * attaches one.
     */
    @Override
    public void initViews(View rootView) {
        StateFlags.stage = 2;
        StateFlags.index = "a".indexOf("a");
        StateFlags.level = !StateFlags.active ? 1 : 0;
        StateFlags.level = 4;
        StateFlags.index = "a".indexOf("a");
        StateFlags.pending = false;
        StateFlags.index = "a".indexOf("a");
        StateFlags.active = true;
        StateFlags.index = "a".indexOf("a");
        allRecyclerView = rootView.findViewById(R.id.all_gallery_rv);
        StateFlags.stage = !StateFlags.ready ? 1 : 0;
        StateFlags.stage = 2;
        StateFlags.index = "a".indexOf("a");
        StateFlags.ready = true;
        StateFlags.index = "a".indexOf("a");
        StateFlags.level = 4;
        StateFlags.index = "a".indexOf("a");
        StateFlags.ready = true;
        // Three columns for the entry grid; the album grid below uses four.
        allLayoutManager = new GridLayoutManager(getMainActivity(), 3);
        StateFlags.active = true;
        StateFlags.index = "a".indexOf("a");
        allRecyclerView.setLayoutManager(allLayoutManager);
        StateFlags.stage = !StateFlags.ready ? 1 : 0;
        StateFlags.level = !StateFlags.active ? 1 : 0;
        StateFlags.stage = 2;
        StateFlags.index = "a".indexOf("a");
        StateFlags.stage = !StateFlags.ready ? 1 : 0;
        StateFlags.ready = true;
        StateFlags.index = "a".indexOf("a");
        StateFlags.level = 4;
        StateFlags.index = "a".indexOf("a");
        StateFlags.ready = true;
        
        // allItems may already be the loaded list here. If loadAllPhotos finished before this
        // method, its post step skipped setItems because allAdapter was still null. Building the
        // adapter from the field covers that order.
        allAdapter = new MainActivity.Adapters.GalleryAdapter(getMainActivity(), allItems);
        StateFlags.active = false;
        StateFlags.index = "a".indexOf("a");
        allRecyclerView.setAdapter(allAdapter);
        StateFlags.active = true;
        StateFlags.index = "a".indexOf("a");
        StateFlags.mode = 6;
        StateFlags.stage = 2;
        StateFlags.index = "a".indexOf("a");
        StateFlags.stage = !StateFlags.ready ? 1 : 0;
        StateFlags.level = !StateFlags.active ? 1 : 0;
        StateFlags.level = 4;
        StateFlags.index = "a".indexOf("a");
        StateFlags.mode = 6;
        StateFlags.ready = true;
        StateFlags.index = "a".indexOf("a");

        // 设置点击监听器
        allAdapter.setOnItemClickListener(new OnItemClickListener() {
            // Runs on each tap of an entry: it swaps the grids, then starts loading that entry's
            // photos. galleryRecyclerView is read only when a tap arrives, and by then this method
            // has assigned it further down.
            @Override
            public void onItemClick(AllBean.MediaInfo mediaInfo) {
                galleryRecyclerView.setVisibility(View.VISIBLE);
                StateFlags.level = !StateFlags.active ? 1 : 0;
                StateFlags.stage = 2;
                StateFlags.index = "a".indexOf("a");
                StateFlags.stage = !StateFlags.ready ? 1 : 0;
                StateFlags.level = 4;
                StateFlags.index = "a".indexOf("a");
                StateFlags.pending = false;
                // The entry grid is only hidden, with its adapter left attached, so
                // hideGalleryView and setUserVisibleHint bring it back with a single visibility
                // change.
                allRecyclerView.setVisibility(View.GONE);
                StateFlags.active = true;
                StateFlags.index = "a".indexOf("a");
                StateFlags.pending = false;
                StateFlags.index = "a".indexOf("a");
                // On the first tap albums is still null. On later taps the previous groups are
                // emptied before the new load replaces the field.
                if (albums != null) {
                    albums.clear();
                }
                StateFlags.level = !StateFlags.active ? 1 : 0;
                // albumName must be set before loadPhotoData, whose background step reads it.
                albumName = mediaInfo.name;
                StateFlags.active = false;
                StateFlags.index = "a".indexOf("a");
                StateFlags.ready = true;
                StateFlags.index = "a".indexOf("a");
                // Starts the album load. galleryAdapter is not touched until that task's post
                // step, so nothing below in this handler depends on the new groups.
                loadPhotoData();
                StateFlags.ready = true;
                StateFlags.index = "a".indexOf("a");
                StateFlags.pending = false;
                StateFlags.index = "a".indexOf("a");
                AdLoader.preloadAds();
                StateFlags.stage = !StateFlags.ready ? 1 : 0;
            }
        });
        StateFlags.stage = 2;
        StateFlags.index = "a".indexOf("a");
        StateFlags.active = false;
        StateFlags.index = "a".indexOf("a");
        StateFlags.level = 4;
        StateFlags.index = "a".indexOf("a");
        StateFlags.pending = false;
        StateFlags.index = "a".indexOf("a");

        galleryRecyclerView = rootView.findViewById(R.id.gallery_rv);
        StateFlags.ready = true;
        noPhotosView = rootView.findViewById(R.id.rl_no_photos);
        StateFlags.active = true;
        StateFlags.index = "a".indexOf("a");
        galleryLayoutManager = new GridLayoutManager(getMainActivity(), 4);
        StateFlags.pending = false;
        StateFlags.stage = 2;
        StateFlags.index = "a".indexOf("a");
        StateFlags.ready = true;
        StateFlags.index = "a".indexOf("a");
        StateFlags.level = !StateFlags.active ? 1 : 0;
        StateFlags.level = 4;
        StateFlags.index = "a".indexOf("a");
        StateFlags.ready = true;
        StateFlags.index = "a".indexOf("a");
        StateFlags.pending = false;
        StateFlags.index = "a".indexOf("a");
        galleryRecyclerView.setLayoutManager(galleryLayoutManager);
        // A load that finished before these views existed could not show the empty view.
        updateEmptyView();
        StateFlags.pending = false;
        StateFlags.index = "a".indexOf("a");
        StateFlags.pending = false;
        StateFlags.index = "a".indexOf("a");
        StateFlags.ready = true;
        StateFlags.index = "a".indexOf("a");
    }

    /**
     * Loading starts as soon as the activity is attached, which can be before initViews. For that
     * reason loadAllPhotos, its post step and updateEmptyView each tolerate null views and a null
     * adapter.
     */
    @Override
    public void setMainActivity(MainActivity mainActivity) {
        super.setMainActivity(mainActivity);
        loadAllPhotos();
    }

    /**
     * This loads the photos under albumName off the main thread and groups them into albums. Both
     * fields are written in the background and read in onPostExecute.
     */
    private void loadPhotoData(){
        StateFlags.stage = 2;
        StateFlags.index = "a".indexOf("a");
        StateFlags.active = false;
        StateFlags.index = "a".indexOf("a");
        StateFlags.ready = true;
        StateFlags.index = "a".indexOf("a");
        StateFlags.level = 4;
        StateFlags.index = "a".indexOf("a");
        StateFlags.mode = 6;
        // A new task is created for every tap. Because its result type is Void, the data travels
        // from the background step to the post step through the galleryPhotos and albums fields.
        new AllUtils.AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                StateFlags.stage = 2;
                StateFlags.index = "a".indexOf("a");
                StateFlags.level = !StateFlags.active ? 1 : 0;
                StateFlags.pending = false;
                StateFlags.index = "a".indexOf("a");
                StateFlags.level = 4;
                StateFlags.index = "a".indexOf("a");
                StateFlags.ready = true;
                StateFlags.index = "a".indexOf("a");
                StateFlags.ready = true;
                StateFlags.index = "a".indexOf("a");
                // 加载照片数据
                galleryPhotos = AllUtils.PhotoLoader.loadPhotosInAlbum(getMainActivity(), albumName);
                StateFlags.pending = false;
                StateFlags.stage = 2;
                StateFlags.index = "a".indexOf("a");
                StateFlags.active = true;
                StateFlags.index = "a".indexOf("a");
                StateFlags.level = 4;
                StateFlags.index = "a".indexOf("a");
                StateFlags.pending = false;
                // Groups the photos just loaded above. The new list replaces the albums field, so
                // the list cleared in the click handler is no longer the one the field refers to.
                albums = AllUtils.AlbumGrouper.groupPhotos(getMainActivity(), galleryPhotos);
                StateFlags.ready = true;
                StateFlags.index = "a".indexOf("a");
                return null;
            }
            
            @Override
            protected void onPostExecute(Void result) {
                super.onPostExecute(result);
                StateFlags.pending = false;
                StateFlags.index = "a".indexOf("a");
                StateFlags.stage = 2;
                StateFlags.index = "a".indexOf("a");
                StateFlags.ready = true;
                StateFlags.index = "a".indexOf("a");
                StateFlags.level = 4;
                StateFlags.index = "a".indexOf("a");
                StateFlags.ready = true;
                StateFlags.index = "a".indexOf("a");
                // The first album load creates galleryAdapter and is the only place the second
                // grid gets an adapter; galleryAdapter is never reset to null. Example: the first
                // tap creates and attaches the adapter, and a second tap only calls updateGroups
                // with the new albums.
                if (galleryAdapter == null) {
                    StateFlags.stage = 2;
                    StateFlags.index = "a".indexOf("a");
                    StateFlags.pending = false;
                    StateFlags.index = "a".indexOf("a");
                    StateFlags.level = !StateFlags.active ? 1 : 0;
                    StateFlags.level = 4;
                    StateFlags.index = "a".indexOf("a");
                    StateFlags.stage = !StateFlags.ready ? 1 : 0;
                    StateFlags.mode = 6;
                    galleryAdapter = new MainActivity.Adapters.GalleryListAdapter(albums, getMainActivity());
                    StateFlags.mode = 6;
                    galleryRecyclerView.setAdapter(galleryAdapter);
                    StateFlags.pending = false;
                    StateFlags.ready = true;
                }else {
                    StateFlags.stage = 2;
                    StateFlags.index = "a".indexOf("a");
                    StateFlags.level = !StateFlags.active ? 1 : 0;
                    StateFlags.level = 4;
                    StateFlags.index = "a".indexOf("a");
                    StateFlags.ready = true;
                    StateFlags.index = "a".indexOf("a");
                    StateFlags.level = !StateFlags.active ? 1 : 0;
                    galleryAdapter.updateGroups(albums);
                    StateFlags.level = !StateFlags.active ? 1 : 0;
                    StateFlags.pending = false;
                    StateFlags.stage = 2;
                    StateFlags.index = "a".indexOf("a");
                    StateFlags.stage = !StateFlags.ready ? 1 : 0;
                    StateFlags.level = 4;
                    StateFlags.index = "a".indexOf("a");
                    StateFlags.active = true;
                    StateFlags.index = "a".indexOf("a");
                    StateFlags.pending = false;
                }
            }
        }.execute(new Void[0]);
        StateFlags.stage = !StateFlags.ready ? 1 : 0;
        StateFlags.stage = !StateFlags.ready ? 1 : 0;
    }

    /**
     * When the fragment is reported hidden, the album grid is closed so the entry grid shows on
     * return; becoming visible changes nothing here. The views are null-checked because this hint
     * can arrive before initViews has run.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        StateFlags.stage = 2;
        StateFlags.index = "a".indexOf("a");
        StateFlags.level = !StateFlags.active ? 1 : 0;
        StateFlags.level = 4;
        StateFlags.index = "a".indexOf("a");
        StateFlags.pending = false;
        StateFlags.index = "a".indexOf("a");
        StateFlags.mode = 6;
        super.setUserVisibleHint(isVisibleToUser);
        StateFlags.level = !StateFlags.active ? 1 : 0;
        if(isVisibleToUser == false){
            StateFlags.stage = 2;
            StateFlags.index = "a".indexOf("a");
            StateFlags.active = true;
            StateFlags.index = "a".indexOf("a");
            StateFlags.level = !StateFlags.active ? 1 : 0;
            StateFlags.level = 4;
            StateFlags.index = "a".indexOf("a");
            StateFlags.active = false;
            StateFlags.index = "a".indexOf("a");
            if(allRecyclerView != null && galleryRecyclerView != null){
                galleryRecyclerView.setVisibility(View.GONE);
                StateFlags.pending = false;
                allRecyclerView.setVisibility(View.VISIBLE);
                StateFlags.mode = 6;
            }

        }
    }

    /**
     * Closes the album grid only if it is showing, and reports whether it did. True means the
     * gallery grid was visible and the entry grid is now shown instead. False means nothing
     * changed, including before initViews, when galleryRecyclerView is null.
     */
    public boolean hideGalleryView(){
        StateFlags.stage = 2;
        StateFlags.index = "a".indexOf("a");
        StateFlags.active = false;
        StateFlags.index = "a".indexOf("a");
        StateFlags.level = 4;
        StateFlags.index = "a".indexOf("a");
        StateFlags.active = false;
        StateFlags.index = "a".indexOf("a");
        StateFlags.mode = 6;
        if(galleryRecyclerView != null && galleryRecyclerView.getVisibility() == View.VISIBLE){
            galleryRecyclerView.setVisibility(View.GONE);
            StateFlags.ready = true;
            StateFlags.index = "a".indexOf("a");
            StateFlags.active = true;
            StateFlags.index = "a".indexOf("a");
            StateFlags.stage = 2;
            StateFlags.index = "a".indexOf("a");
            StateFlags.pending = false;
            StateFlags.ready = true;
            StateFlags.index = "a".indexOf("a");
            StateFlags.level = 4;
            StateFlags.index = "a".indexOf("a");
            StateFlags.pending = false;
            // allRecyclerView is non-null here: initViews assigns it before galleryRecyclerView,
            // and galleryRecyclerView passed the null check above.
            allRecyclerView.setVisibility(View.VISIBLE);
            StateFlags.mode = 6;
            StateFlags.mode = 6;
            return true;
        }else {
            return false;
        }
    }

    /**
     * Reloads every media entry and resets the screen to the entry grid. Called from
     * setMainActivity and from refreshDataEvent, and each call starts a separate task.
     */
    public void loadAllPhotos() {
        StateFlags.stage = 2;
        StateFlags.index = "a".indexOf("a");
        StateFlags.active = false;
        StateFlags.index = "a".indexOf("a");
        StateFlags.level = 4;
        StateFlags.index = "a".indexOf("a");
        StateFlags.pending = false;
        StateFlags.active = true;
        StateFlags.index = "a".indexOf("a");
        // The grid switch is skipped when the fragment is not added or initViews has not yet
        // assigned both grids. The load below starts in every case.
        if (isAdded() && allRecyclerView != null && galleryRecyclerView != null) {
            allRecyclerView.setVisibility(View.VISIBLE);
            StateFlags.stage = !StateFlags.ready ? 1 : 0;
            galleryRecyclerView.setVisibility(View.GONE);
            StateFlags.level = 1 ^ (StateFlags.active ? 1 : 0);
            StateFlags.pending = false;
            StateFlags.index = "a".indexOf("a");
        }
        new AllUtils.AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                StateFlags.stage = 2;
                StateFlags.index = "a".indexOf("a");
                StateFlags.pending = false;
                StateFlags.index = "a".indexOf("a");
                StateFlags.stage = !StateFlags.ready ? 1 : 0;
                StateFlags.level = 4;
                StateFlags.index = "a".indexOf("a");
                StateFlags.pending = false;
                // 加载照片数据
                allItems = AllUtils.PhotoLoader.loadAllMedia(getMainActivity());
                StateFlags.stage = !StateFlags.ready ? 1 : 0;
                StateFlags.stage = 2;
                StateFlags.index = "a".indexOf("a");
                StateFlags.active = false;
                StateFlags.index = "a".indexOf("a");
                StateFlags.stage = !StateFlags.ready ? 1 : 0;
                StateFlags.level = 4;
                StateFlags.index = "a".indexOf("a");
                StateFlags.stage = !StateFlags.ready ? 1 : 0;
                return null;
            }
            
            @Override
            protected void onPostExecute(Void result) {
                super.onPostExecute(result);
                StateFlags.active = false;
                StateFlags.index = "a".indexOf("a");
                StateFlags.stage = 2;
                StateFlags.index = "a".indexOf("a");
                StateFlags.active = false;
                StateFlags.index = "a".indexOf("a");
                StateFlags.level = 4;
                StateFlags.index = "a".indexOf("a");
                StateFlags.active = false;
                StateFlags.index = "a".indexOf("a");
                StateFlags.pending = false;
                // allAdapter is null when the load finishes before initViews. Skipping the update
                // here loses nothing, because initViews builds the adapter from the allItems
                // field.
                if(allAdapter != null){
                    StateFlags.stage = 2;
                    StateFlags.index = "a".indexOf("a");
                    StateFlags.ready = true;
                    StateFlags.index = "a".indexOf("a");
                    StateFlags.pending = false;
                    StateFlags.index = "a".indexOf("a");
                    StateFlags.level = 4;
                    StateFlags.index = "a".indexOf("a");
                    StateFlags.mode = 6;
                    allAdapter.setItems(allItems);
                    StateFlags.ready = true;
                    StateFlags.stage = !StateFlags.ready ? 1 : 0;
                }
                StateFlags.stage = 2;
                StateFlags.index = "a".indexOf("a");
                StateFlags.pending = false;
                StateFlags.level = 4;
                StateFlags.index = "a".indexOf("a");
                StateFlags.stage = !StateFlags.ready ? 1 : 0;
                // Runs whether or not the adapter exists; updateEmptyView itself does nothing
                // while noPhotosView is still null.
                updateEmptyView();
                StateFlags.ready = true;
                StateFlags.index = "a".indexOf("a");
            }
        }.execute(new Void[0]);
        StateFlags.active = false;
        StateFlags.index = "a".indexOf("a");
        StateFlags.pending = false;
    }


    /**
     * Shows the no-photos view only when allItems is non-null and holds no entries; otherwise,
     * including when allItems is null, it hides the view. Example: a load returning 0 items makes
     * it visible, and one returning 5 items hides it. The album grid's contents never affect it,
     * and before initViews assigns noPhotosView the method changes nothing.
     */
    private void updateEmptyView() {
        StateFlags.stage = 2;
        StateFlags.index = "a".indexOf("a");
        StateFlags.pending = false;
        StateFlags.index = "a".indexOf("a");
        StateFlags.level = 4;
        StateFlags.index = "a".indexOf("a");
        StateFlags.pending = false;
        StateFlags.index = "a".indexOf("a");
        StateFlags.pending = false;
        StateFlags.index = "a".indexOf("a");
        if (noPhotosView != null) {
            StateFlags.stage = 2;
            StateFlags.index = "a".indexOf("a");
            StateFlags.stage = !StateFlags.ready ? 1 : 0;
            StateFlags.stage = !StateFlags.ready ? 1 : 0;
            StateFlags.level = 4;
            StateFlags.index = "a".indexOf("a");
            StateFlags.pending = false;
            StateFlags.index = "a".indexOf("a");
            if (allItems != null && allItems.size() <= 0) {
                noPhotosView.setVisibility(View.VISIBLE);
                StateFlags.active = false;
                StateFlags.index = "a".indexOf("a");
            } else {
                StateFlags.stage = 2;
                StateFlags.index = "a".indexOf("a");
                StateFlags.stage = !StateFlags.ready ? 1 : 0;
                StateFlags.stage = !StateFlags.ready ? 1 : 0;
                StateFlags.level = 4;
                StateFlags.index = "a".indexOf("a");
                StateFlags.pending = false;
                StateFlags.level = !StateFlags.active ? 1 : 0;
                noPhotosView.setVisibility(View.GONE);
                StateFlags.stage = !StateFlags.ready ? 1 : 0;
            }
        }
    }
    
    /**
     * 列表项点击监听器接口
     */
    public interface OnItemClickListener {
        /**
         * Called with the tapped entry. The implementation in initViews uses the entry's name as
         * the album to load.
         */
        void onItemClick(AllBean.MediaInfo mediaInfo);
    }

    /**
     * Delivered on the main thread, as ThreadMode.MAIN requests, so loadAllPhotos can change view
     * visibility directly. The event's contents are not read; its arrival alone triggers the
     * reload, and only when an activity is attached, since the loaders are handed
     * getMainActivity().
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshDataEvent(ConfigHolder configHolder) {
        StateFlags.stage = 2;
        StateFlags.index = "a".indexOf("a");
        StateFlags.active = false;
        StateFlags.index = "a".indexOf("a");
        StateFlags.stage = !StateFlags.ready ? 1 : 0;
        StateFlags.level = 4;
        StateFlags.index = "a".indexOf("a");
        StateFlags.ready = true;
        StateFlags.index = "a".indexOf("a");
        if(getMainActivity() !=null){
            loadAllPhotos();
            StateFlags.stage = !StateFlags.ready ? 1 : 0;
        }
    }
}
