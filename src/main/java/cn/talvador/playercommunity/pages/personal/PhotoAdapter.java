/*
 * Fills the photo grid cells by position from the page's photoUrls list rather than from the list
 * given to the constructor.
 */
package cn.talvador.playercommunity.pages.personal;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.talvador.playercommunity.R;
import cn.talvador.playercommunity.lib.common.BaseListAdapter;
import cn.talvador.playercommunity.lib.ui.ViewFinder;
import cn.talvador.playercommunity.legacy.utils.AppHelper;

import java.util.List;

class PhotoAdapter extends BaseListAdapter {
    final UserInfoPage page;

    public PhotoAdapter(UserInfoPage personalInfoPage, Context context, List list) {
        super(context, list);
        this.page = personalInfoPage;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflates the cell layout only when no recycled view is supplied.
        if (convertView == null) {
            convertView = this.inflater.inflate(R.layout.talvador_photo_album_list_item, null);
        }
        ImageView iv_photo = (ImageView) ViewFinder.findCachedView(convertView, R.id.siv_photo);
        // Only slot 0 with an empty URL gets the default gallery image. Any other case goes to
        // loadBigImage with ic_no_pic as fallback. For example, position 0 with an empty string
        // shows the default image, while position 2 with an empty string still calls loadBigImage.
        if (position != 0 || !TextUtils.isEmpty((CharSequence) this.page.photoUrls.get(position))) {
            AppHelper.loadBigImage(iv_photo, (String) this.page.photoUrls.get(position), R.drawable.ic_no_pic);
        } else {
            iv_photo.setImageResource(R.drawable.talvador_ic_default_gallery);
        }
        return convertView;
    }
}
