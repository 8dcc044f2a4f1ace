/*
 * Feeds AlbumInfo entries to a ListView, one row per album showing its thumbnail and name.
 * LocalImageAlbumList creates it in bindView, and LoadAlbumsTask replaces its list through
 * setAlbums once loading finishes. Rows are recycled through AlbumViewHolder tags.
 */
package cn.talvador.playercommunity.legacy.pages.album.biz;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.talvador.playercommunity.R;

import java.util.List;

class AlbumAdapter extends BaseAdapter {
    private List albums;
    private LayoutInflater inflater;
    final LocalImageAlbumList owner;

    AlbumAdapter(LocalImageAlbumList owner, Context context) {
        this.owner = owner;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * Takes the list as given, without copying, and redraws the rows; a null list shows zero rows.
     */
    public void setAlbums(List albums) {
        this.albums = albums;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return albums == null ? 0 : albums.size();
    }

    public AlbumInfo getAlbum(int position) {
        return albums != null ? (AlbumInfo) albums.get(position) : null;
    }

    @Override
    public Object getItem(int position) {
        return getAlbum(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so callers cannot tell rows apart by id.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AlbumViewHolder viewHolder;
        // A fresh row looks up its views once and caches them in the tag; a recycled row reuses
        // the cached views.
        if (convertView == null) {
            convertView = this.inflater.inflate(R.layout.view_local_album_menu_item, null);
            viewHolder = new AlbumViewHolder(this);
            viewHolder.thumb = (ImageView) convertView.findViewById(R.id.iv_thumb);
            viewHolder.nameText = (TextView) convertView.findViewById(R.id.tv_name);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (AlbumViewHolder) convertView.getTag();
        }
        // albums is read here without a null check, because getCount reports zero rows while it is
        // null.
        AlbumInfo album = (AlbumInfo) albums.get(position);
        viewHolder.thumb.setImageBitmap(album.thumbnail);
        viewHolder.nameText.setText(album.name);
        return convertView;
    }
}
