/*
 * Passes an album switch from the album list to the picker page. The chosen bucket becomes the
 * image source's filter, and the grid then reloads.
 */
package cn.talvador.playercommunity.legacy.pages.album.picker;

import cn.talvador.playercommunity.legacy.pages.album.biz.LocalImageAlbumList;

class AlbumChangeHandler implements LocalImageAlbumList.OnAlbumChangeListener {
    final AlbumPickerPage page;

    AlbumChangeHandler(AlbumPickerPage albumpickerpage) {
        page = albumpickerpage;
    }

    @Override
    public void onAlbumChange(String mBucketName) {
        // The bucket must be set before loadImages so that the reload reads the new album.
        page.albumSource.setBucketId(mBucketName);
        page.imageChooser.loadImages();
    }
}
