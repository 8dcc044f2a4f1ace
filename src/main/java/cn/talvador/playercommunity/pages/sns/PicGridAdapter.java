/*
 * Fills a grid with status pictures, one ImageView cell per string path or URL in the item list.
 * Cells are recycled through convertView, and the image view is looked up through ViewFinder's
 * cache, not by a fresh search.
 */
package cn.talvador.playercommunity.pages.sns;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.talvador.playercommunity.R;
import cn.talvador.playercommunity.legacy.utils.AppHelper;
import cn.talvador.playercommunity.lib.common.BaseListAdapter;
import cn.talvador.playercommunity.lib.ui.ViewFinder;

import java.util.List;

public class PicGridAdapter extends BaseListAdapter {
    public PicGridAdapter(Context context, List items) {
        super(context, items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // A new cell is inflated only when there is no recycled view to reuse; it is inflated
            // without a parent.
            convertView = inflater.inflate(R.layout.talvador_sns_status_detail_pic_item, null);
        }

        ImageView photo = (ImageView) ViewFinder.findCachedView(convertView, R.id.siv_photo);
        // Items must be Strings; any other element type fails this cast. R.drawable.ic_no_pic is
        // handed to loadBigImage together with the path.
        AppHelper.loadBigImage(photo, (String) items.get(position), R.drawable.ic_no_pic);
        return convertView;
    }
}
