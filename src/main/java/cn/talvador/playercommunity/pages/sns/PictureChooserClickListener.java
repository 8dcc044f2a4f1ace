/*
 * Forwards a picture-chooser click from the gallery menu to ReleaseStatusPage.refreshAlbumMenu and
 * reports the click as handled.
 */
package cn.talvador.playercommunity.pages.sns;

class PictureChooserClickListener implements GalleryMenuManager.OnClickListener {
    final ReleaseStatusPage page;

    PictureChooserClickListener(ReleaseStatusPage releasestatuspage) {
        this.page = releasestatuspage;
    }

    @Override
    public boolean onPictureChooserClick() {
        this.page.refreshAlbumMenu();
        // The value is true whatever happens inside refreshAlbumMenu.
        return true;
    }
}
