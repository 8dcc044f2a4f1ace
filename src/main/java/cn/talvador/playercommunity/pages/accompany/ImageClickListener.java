/*
 * Opens the image viewer on the tapped photo with the whole photoUrls list. An empty first entry
 * is skipped, matching the placeholder that CoachImageAdapter draws at position 0.
 */
package cn.talvador.playercommunity.pages.accompany;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import cn.talvador.playercommunity.legacy.activities.ImageViewerActivity;

class ImageClickListener implements AdapterView.OnItemClickListener {
    final MentorInfoPage page;

    ImageClickListener(MentorInfoPage page) {
        this.page = page;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (position == 0 && TextUtils.isEmpty((CharSequence) page.photoUrls.get(position))) {
            return;
        }

        ImageViewerActivity.launch(page.y(), page.photoUrls, position);
    }
}
