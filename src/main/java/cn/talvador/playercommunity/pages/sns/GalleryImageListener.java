/*
 * Routes both image-added and image-removed events from the gallery strip to the release page, so
 * the send button is rechecked whenever the selection changes.
 */
package cn.talvador.playercommunity.pages.sns;

import android.net.Uri;

class GalleryImageListener implements GalleryMenuManager.ImageSelectListener {
    final ReleaseStatusPage page;

    GalleryImageListener(ReleaseStatusPage page) {
        this.page = page;
    }

    @Override
    public void onImageSelected(Uri uri, int totalCount) {
        // The count is passed along, but onImageCountChanged ignores it and re-reads the selection
        // through updateSendEnabled.
        page.onImageCountChanged(totalCount);
    }

    @Override
    public void onImageRemoved(Uri uri, int totalCount) {
        page.onImageCountChanged(totalCount);
    }
}
