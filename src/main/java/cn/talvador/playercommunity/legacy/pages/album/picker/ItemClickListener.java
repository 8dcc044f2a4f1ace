/*
 * Handles taps on grid items. The TAKE_PHOTO entry opens the camera if the limit allows, and any
 * other item opens its path in the image viewer.
 */
package cn.talvador.playercommunity.legacy.pages.album.picker;

import android.view.View;
import android.widget.AdapterView;

import cn.talvador.playercommunity.legacy.activities.ImageViewerActivity;

class ItemClickListener implements AdapterView.OnItemClickListener {
    final AlbumPickerPage page;

    ItemClickListener(AlbumPickerPage albumpickerpage) {
        page = albumpickerpage;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterview, View view, int i, long l) {
        String s = (String)adapterview.getAdapter().getItem(i);
        if (s.equals("TAKE_PHOTO")) {
            int j = page.imageChooser.getSelectedItemCount();
            int k = j - page.getCapturedCount();
            page.updateCounter(j);
            // k leaves out captures. With limit 9 and 9 non-captured picks, k equals 9, and
            // updateCounter(10) shows the limit tip. Below the limit the camera opens; above it
            // only the first update runs.
            if (k < page.limit)
            page.cameraHelper.takePhoto();
            else
            if (k == page.limit)
            page.updateCounter(j + 1);
        } else {
            ImageViewerActivity.launch(page.y(), s);
        }
    }
}
