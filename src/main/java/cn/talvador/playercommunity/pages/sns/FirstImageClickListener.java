/*
 * Opens the image viewer with only the first URL of the given image array.
 * GalleryItemClickListener differs by passing a whole list and a start position.
 */
package cn.talvador.playercommunity.pages.sns;

import android.view.View;

import cn.talvador.playercommunity.legacy.activities.ImageViewerActivity;

import org.json.JSONArray;

class FirstImageClickListener implements View.OnClickListener {
    final SnsOthersStatusDetailPage page;
    final JSONArray images;

    FirstImageClickListener(SnsOthersStatusDetailPage page, JSONArray images) {
        this.page = page;
        this.images = images;
    }

    @Override
    public void onClick(View v) {
        ImageViewerActivity.launch(page.y(), images.optString(0));
    }
}
