/*
 * Handles option menu picks from GalleryPage.showMenu for the image at path. Index 0 saves the
 * image. Any other index posts the EventType stored at that index in menuItems, with path as the
 * payload, then calls the page's i_.
 */
package cn.talvador.playercommunity.legacy.pages.general;

import android.util.SparseArray;

import cn.talvador.playercommunity.common.page.OptionMenuPage;
import cn.talvador.playercommunity.legacy.common.event.EventBus;
import cn.talvador.playercommunity.legacy.common.event.EventType;

class MenuItemClickListener implements OptionMenuPage.OnOptionMenuItemClickListener {
    final GalleryPage page;
    final String path;
    final SparseArray menuItems;

    MenuItemClickListener(GalleryPage page, String path, SparseArray menuItems) {
        this.page = page;
        this.path = path;
        this.menuItems = menuItems;
    }

    @Override
    public void onOptionMenuItemClicked(int index) {
        switch (index) {
            case 0:
                page.saveImage(path);
                break;
            default:
                // menuItems is null when the page has no extra entries, and then other indices are
                // ignored.
                if (menuItems != null) {
                    EventBus.getInstance().post((EventType)menuItems.get(index), path);
                    page.i_();
                }
                break;
        }
    }
}
