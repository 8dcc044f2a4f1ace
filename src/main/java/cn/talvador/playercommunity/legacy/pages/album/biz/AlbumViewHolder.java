/*
 * Caches one album row's thumbnail and name views so getView skips repeated lookups.
 */
package cn.talvador.playercommunity.legacy.pages.album.biz;

import android.widget.ImageView;
import android.widget.TextView;

class AlbumViewHolder {
    ImageView thumb;
    TextView nameText;
    final AlbumAdapter adapter;

    AlbumViewHolder(AlbumAdapter adapter) {
        this.adapter = adapter;
    }
}
