/*
 * Handles taps on the screenshot grid. The PHOTO_ADD tile opens the image picker; any image opens
 * the view/delete menu for its grid position.
 */
package cn.talvador.playercommunity.pages.common;

import android.view.View;
import android.widget.AdapterView;

import org.json.JSONObject;

class ScreenshotItemClickListener implements AdapterView.OnItemClickListener {
    final FeedbackPage page;

    ScreenshotItemClickListener(FeedbackPage page) {
        this.page = page;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        JSONObject data = (JSONObject) parent.getAdapter().getItem(position);
        if (data.optString("url").equals("PHOTO_ADD")) {
            page.getImageChooser().pickImage();
        } else {
            page.showImageMenu(data, position);
        }
    }
}
