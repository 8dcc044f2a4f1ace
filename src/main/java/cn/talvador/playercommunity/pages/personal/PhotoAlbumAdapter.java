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

/**
 * Grid of album photos. An item whose url is "PHOTO_ADD" is the add button, not a photo.
 */
public class PhotoAlbumAdapter extends DynamicGridAdapter {

    public PhotoAlbumAdapter(Context context, List list, int i) {
        super(context, list, i);
    }

    @Override
    public View getView(int i, View view, ViewGroup viewgroup) {
        View view1 = view;
        if (view1 == null) {
            view1 = LayoutInflater.from(getContext()).inflate(R.layout.talvador_photo_album_list_item, null);
        }
        // Binds only when i equals the parent's current child count. Other calls return the view
        // as it was.
        if (viewgroup.getChildCount() == i) {
            SquareImageView squareimageview = (SquareImageView) ViewFinder.findCachedView(view1, R.id.siv_photo);
            JSONObject jsonobject = (JSONObject) getItem(i);
            if (jsonobject != null) {
                if (jsonobject.optString("url").equals("PHOTO_ADD")) {
                    // The tag records what the image view shows, so a recycled view already
                    // showing this item is not reloaded.
                    if (squareimageview.getTag() == null || !squareimageview.getTag().toString().equals("PHOTO_ADD")) {
                        view1.setTag(R.id.dgv_wobble_tag, "PHOTO_ADD");
                        squareimageview.setImageResource(R.drawable.talvador_btn_personal_head_photo_add);
                        squareimageview.setTag("PHOTO_ADD");
                    }
                } else if (squareimageview.getTag() == null || !squareimageview.getTag().toString().equals(jsonobject.optString("url"))) {
                    // Photos get false under the wobble tag, while the add button gets
                    // "PHOTO_ADD".
                    view1.setTag(R.id.dgv_wobble_tag, Boolean.valueOf(false));
                    AppHelper.loadBigImage(squareimageview, jsonobject.optString("url"), R.drawable.ic_no_pic);
                    squareimageview.setTag(jsonobject.optString("url"));
                }
            }
        }
        return view1;
    }

    @Override
    public boolean isItemDraggable(int i) {
        JSONObject jsonobject = (JSONObject) getItem(i);
        // The add button can never be dragged.
        if (jsonobject.optString("url").equals("PHOTO_ADD")) {
            return false;
        }
        return super.isItemDraggable(i);
    }
}
