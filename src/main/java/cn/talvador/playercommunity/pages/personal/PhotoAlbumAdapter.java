/*
 * Grid adapter for a photo album in which each item is a JSON object with a url, and the url
 * PHOTO_ADD marks the add-photo cell. getView reuses or inflates the item layout. It reloads an
 * image only when the tag on the image view differs from the item's url, so a recycled view that
 * already shows the same photo is not reloaded. The add cell gets a fixed drawable and can never
 * be dragged, while the base class decides for every other item.
 */
package cn.talvador.playercommunity.pages.personal;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.talvador.playercommunity.R;
import cn.talvador.playercommunity.legacy.utils.AppHelper;
import cn.talvador.playercommunity.lib.ui.SquareImageView;
import cn.talvador.playercommunity.lib.ui.ViewFinder;
import cn.talvador.playercommunity.lib.ui.dynamicgrid.DynamicGridAdapter;

import java.util.List;

import org.json.JSONObject;

public class PhotoAlbumAdapter extends DynamicGridAdapter {

    public PhotoAlbumAdapter(Context context, List list, int columnCount) {
        super(context, list, columnCount);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = LayoutInflater.from(getContext()).inflate(R.layout.talvador_photo_album_list_item, null);
        }
        // Binds only when position equals the parent's current child count. Other calls return the view
        // as it was.
        if (parent.getChildCount() == position) {
            SquareImageView photoView = (SquareImageView) ViewFinder.findCachedView(view, R.id.siv_photo);
            JSONObject item = (JSONObject) getItem(position);
            if (item != null) {
                if (item.optString("url").equals("PHOTO_ADD")) {
                    // The image view's tag holds the last bound url or PHOTO_ADD and acts as the
                    // reload guard for both kinds of cell.
                    if (photoView.getTag() == null || !photoView.getTag().toString().equals("PHOTO_ADD")) {
                        view.setTag(R.id.dgv_wobble_tag, "PHOTO_ADD");
                        photoView.setImageResource(R.drawable.talvador_btn_personal_head_photo_add);
                        photoView.setTag("PHOTO_ADD");
                    }
                } else if (photoView.getTag() == null || !photoView.getTag().toString().equals(item.optString("url"))) {
                    // The wobble tag on the cell is PHOTO_ADD for the add cell and false for
                    // photos.
                    view.setTag(R.id.dgv_wobble_tag, Boolean.valueOf(false));
                    AppHelper.loadBigImage(photoView, item.optString("url"), R.drawable.ic_no_pic);
                    photoView.setTag(item.optString("url"));
                }
            }
        }
        return view;
    }

    @Override
    public boolean isItemDraggable(int position) {
        JSONObject item = (JSONObject) getItem(position);
        // The add cell keeps its place in the grid, so it returns false whatever the base class
        // rule would say.
        if (item.optString("url").equals("PHOTO_ADD")) {
            return false;
        }
        return super.isItemDraggable(position);
    }
}
