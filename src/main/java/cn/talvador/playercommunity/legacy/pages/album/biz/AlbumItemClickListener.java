/*
 * Reports the tapped album's bucket id to the owner's listener and then hides the album list.
 */
package cn.talvador.playercommunity.legacy.pages.album.biz;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

class AlbumItemClickListener implements AdapterView.OnItemClickListener {
    final LocalImageAlbumList owner;
    final ListView listView;

    AlbumItemClickListener(LocalImageAlbumList owner, ListView listView) {
        this.owner = owner;
        this.listView = listView;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        // Asking the ListView rather than the adapter keeps positions right if header rows are
        // present; the all-images entry yields a null bucketId.
        Object obj = listView.getItemAtPosition(position);
        if (obj != null && obj instanceof AlbumInfo) {
            AlbumInfo albumInfo = (AlbumInfo) obj;
            if (owner.albumChangeListener != null) {
                owner.albumChangeListener.onAlbumChange(albumInfo.bucketId);
            }
        }
        // The list hides on every tap, even when no listener is set.
        owner.hide();
    }
}
