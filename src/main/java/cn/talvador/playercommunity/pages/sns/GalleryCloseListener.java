/*
 * Forwards a closed-image event from the gallery strip to the album picker, so the URI is no
 * longer counted as captured there.
 */
package cn.talvador.playercommunity.pages.sns;

import android.net.Uri;

class GalleryCloseListener implements GalleryMenuManager.CloseImageSelectListener {
    final ReleaseStatusPage page;

    GalleryCloseListener(ReleaseStatusPage page) {
        this.page = page;
    }

    @Override
    public void onCloseImageSelected(Uri uri) {
        // A smaller captured count raises the limit that refreshAlbumMenu computes as 9 minus
        // captured images.
        page.albumMenu.removeCapturedUri(uri);
    }
}
