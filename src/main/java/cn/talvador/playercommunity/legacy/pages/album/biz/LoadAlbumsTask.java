/*
 * Builds the album list off the main thread and hands it to the owner's adapter on the main
 * thread.
 */
package cn.talvador.playercommunity.legacy.pages.album.biz;

import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.List;

class LoadAlbumsTask extends AsyncTask {
    final LocalImageAlbumList owner;

    LoadAlbumsTask(LocalImageAlbumList owner) {
        this.owner = owner;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return buildAlbumList((Void[]) params);
    }

    @Override
    protected void onPostExecute(Object object) {
        showAlbums((List) object);
    }

    /**
     * Prepends an all-images entry with a null bucketId: three albums give four rows, and no
     * albums give just that entry, without a thumbnail.
     */
    protected List buildAlbumList(Void... params) {
        List list = this.owner.source.listAlbums();
        AlbumInfo defaultAlbum = new AlbumInfo();
        defaultAlbum.bucketId = null;
        defaultAlbum.name = "所有图片";
        if (list == null || list.isEmpty()) {
            list = new ArrayList();
        } else {
            // The first album is the one with the newest picture, since listAlbums sorts by latest
            // date taken.
            defaultAlbum.thumbnail = ((AlbumInfo) list.get(0)).thumbnail;
        }
        list.add(0, defaultAlbum);
        return list;
    }

    protected void showAlbums(List list) {
        this.owner.adapter.setAlbums(list);
    }
}
