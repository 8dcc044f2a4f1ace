/*
 * Shows one album image per entry in the page's photoUrls. An empty first entry is drawn as the
 * default gallery image instead of being loaded.
 */
package cn.talvador.playercommunity.pages.accompany;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.talvador.playercommunity.R;
import cn.talvador.playercommunity.legacy.utils.AppHelper;
import cn.talvador.playercommunity.lib.common.BaseListAdapter;
import cn.talvador.playercommunity.lib.ui.ViewFinder;

import java.util.List;

class CoachImageAdapter extends BaseListAdapter {
    final MentorInfoPage page;

    public CoachImageAdapter(MentorInfoPage page, Context context, List data) {
        super(context, data);
        this.page = page;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // The view is reused when possible and only inflated when convertView is null.
            convertView = inflater.inflate(R.layout.talvador_photo_album_list_item, null);
        }

        ImageView imageView = (ImageView) ViewFinder.findCachedView(convertView, R.id.siv_photo);
        // Only position 0 gets this placeholder check; an empty URL at any other position is still
        // passed to the image loader.
        if (position == 0 && TextUtils.isEmpty((CharSequence) page.photoUrls.get(position))) {
            imageView.setImageResource(R.drawable.talvador_ic_default_gallery);
        } else {
            // ic_no_pic is the fallback image used by the loader.
            AppHelper.loadBigImage(imageView, (String) page.photoUrls.get(position), R.drawable.ic_no_pic);
        }
        return convertView;
    }
}
