/*
 * Routes gallery gestures to GalleryPage. A tap calls i_, which reports null to the callback
 * listener. A long press opens the option menu for that item's data and returns true to consume
 * the gesture.
 */
package cn.talvador.playercommunity.legacy.pages.general;

import android.view.View;

import cn.talvador.playercommunity.legacy.lib.ui.PageScalableGalleryView;

class GalleryItemClickListener implements PageScalableGalleryView.ItemClickListener {
    final GalleryPage page;

    GalleryItemClickListener(GalleryPage page) {
        this.page = page;
    }

    @Override
    public void onItemClick(View currentView, int position, String adapterData) {
        page.i_();
    }

    @Override
    public boolean onItemLongClick(View currentView, int position, String adapterData) {
        page.showMenu(adapterData);
        return true;
    }
}
