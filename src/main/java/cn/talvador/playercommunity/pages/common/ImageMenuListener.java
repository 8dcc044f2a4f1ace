/*
 * Acts on the option menu for one screenshot. Item 0 opens the viewer at the stored grid position;
 * any other item removes that entry from selectedImages and rebuilds the grid, which brings back
 * the add tile.
 */
package cn.talvador.playercommunity.pages.common;

import cn.talvador.playercommunity.common.page.OptionMenuPage.OnOptionMenuItemClickListener;

class ImageMenuListener implements OnOptionMenuItemClickListener {
    final FeedbackPage page;
    final int position;

    ImageMenuListener(FeedbackPage page, int position) {
        this.page = page;
        this.position = position;
    }

    @Override
    public void onOptionMenuItemClicked(int i) {
        if (i == 0) {
            page.openImageViewer(position);
        } else {
            page.selectedImages.remove(position);
            page.refreshImageGrid();
        }
    }
}
