/*
 * Maps a click in the option menu built by GalleryMenuPage.showChooserMenu to an action on the
 * page. Position 0, the first item added, takes a photo and position 1 chooses a picture; other
 * positions do nothing.
 */
package cn.talvador.playercommunity.legacy.pages.topic.page;

import cn.talvador.playercommunity.common.page.OptionMenuPage.OnOptionMenuItemClickListener;

class GalleryMenuOptionListener implements OnOptionMenuItemClickListener {
    final GalleryMenuPage page;

    GalleryMenuOptionListener(GalleryMenuPage page) {
        this.page = page;
    }

    @Override
    public void onOptionMenuItemClicked(int position) {
        switch (position) {
            case 0:
                page.takePhoto();
                break;

            case 1:
                page.choosePicture();
                break;
        }
    }
}
