/*
 * Opens ImageViewerActivity with the page's photoUrls and the tapped index, ignoring taps on an
 * empty first slot.
 */
package cn.talvador.playercommunity.pages.personal;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import cn.talvador.playercommunity.legacy.activities.ImageViewerActivity;

class PhotoClickListener implements AdapterView.OnItemClickListener {
    final UserInfoPage page;

    PhotoClickListener(UserInfoPage personalInfoPage) {
        this.page = personalInfoPage;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
        // The first slot is a placeholder when no photo is set
        if (i == 0 && TextUtils.isEmpty((CharSequence) this.page.photoUrls.get(i))) {
            return;
        }
        // This uses the same test as PhotoAdapter, so the placeholder cell it draws at slot 0 is
        // the one tap that opens nothing.
        ImageViewerActivity.launch(this.page.y(), this.page.photoUrls, i);
    }
}
