/*
 * Calls rotate(90.0F) on the page's package-private gallery field for each click of the rotate
 * button.
 */
package cn.talvador.playercommunity.legacy.pages.general;

import android.view.View;

class RotateClickListener implements View.OnClickListener {
    final GalleryPage page;

    RotateClickListener(GalleryPage page) {
        this.page = page;
    }

    @Override
    public void onClick(View view) {
        page.gallery.rotate(90.0F);
    }
}
