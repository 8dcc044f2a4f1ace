/*
 * Opens the image viewer on the whole list held by favorAdapter, starting at the tapped position.
 */
package cn.talvador.playercommunity.pages.sns;

import android.view.View;
import android.widget.AdapterView;

import cn.talvador.playercommunity.legacy.activities.ImageViewerActivity;

import java.util.ArrayList;

class GalleryItemClickListener implements AdapterView.OnItemClickListener {
    final SnsOthersStatusDetailPage page;

    GalleryItemClickListener(SnsOthersStatusDetailPage page) {
        this.page = page;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // getItems() must hold an ArrayList at run time, or this cast throws ClassCastException.
        ImageViewerActivity.launch(page.y(), (ArrayList) page.favorAdapter.getItems(), position);
    }
}
