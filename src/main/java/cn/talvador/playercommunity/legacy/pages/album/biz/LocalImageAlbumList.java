/*
 * Drives a pop-up list of local image albums: setSource and bindView must run before show, which
 * makes the root view visible and starts loading. Loading fills the shared AlbumAdapter once
 * through LoadAlbumsTask. Tapping an album reports its bucket id to OnAlbumChangeListener, and
 * tapping an album or the root view hides the list.
 */
package cn.talvador.playercommunity.legacy.pages.album.biz;

import android.os.AsyncTask;
import android.view.View;
import android.widget.ListView;

public class LocalImageAlbumList {
    /**
     * Read by LoadAlbumsTask in the background, so it must be set before show.
     */
    MediaStoreImageSource source;
    OnAlbumChangeListener albumChangeListener;
    private View rootView;
    AlbumAdapter adapter;
    private AsyncTask loadTask;

    public LocalImageAlbumList setSource(MediaStoreImageSource source) {
        this.source = source;
        return this;
    }

    public LocalImageAlbumList bindView(View rootView, int listViewResId) {
        this.rootView = rootView;
        this.rootView.setOnClickListener(new HideOnClickListener(this));
        ListView listView = (ListView) rootView.findViewById(listViewResId);
        adapter = new AlbumAdapter(this, rootView.getContext());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AlbumItemClickListener(this, listView));
        return this;
    }

    public LocalImageAlbumList setAlbumChangeListener(OnAlbumChangeListener listener) {
        this.albumChangeListener = listener;
        return this;
    }

    /**
     * Without bindView this does nothing, since rootView stays null.
     */
    public void show() {
        if (rootView != null) {
            rootView.setVisibility(View.VISIBLE);
            loadAlbums();
        }
    }

    public void hide() {
        if (rootView != null) {
            // Hiding leaves a running load going; cancelLoad stops it.
            rootView.setVisibility(View.GONE);
        }
    }

    public void cancelLoad() {
        if (loadTask != null && !loadTask.isCancelled() && loadTask.getStatus() == AsyncTask.Status.RUNNING) {
            loadTask.cancel(true);
        }
    }

    public boolean isShowing() {
        return rootView != null && rootView.getVisibility() == View.VISIBLE;
    }

    public void loadAlbums() {
        // Starts a task only when the adapter holds no rows and no task is running, so albums load
        // once and later calls reuse them.
        if ((adapter == null || adapter.getCount() <= 0) && (loadTask == null || loadTask.isCancelled() || loadTask.getStatus() != AsyncTask.Status.RUNNING)) {
            loadTask = new LoadAlbumsTask(this);
            loadTask.execute(new Void[0]);
        }
    }

    public interface OnAlbumChangeListener {
        void onAlbumChange(String bucketId);
    }
}
