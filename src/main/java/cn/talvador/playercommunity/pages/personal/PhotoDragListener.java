/*
 * Drag callbacks that the photo grid requires. Both bodies are empty, so the page reacts only when
 * PhotoDropListener reports the drop.
 */
package cn.talvador.playercommunity.pages.personal;

import cn.talvador.playercommunity.lib.ui.dynamicgrid.DynamicGridView;

class PhotoDragListener implements DynamicGridView.OnDragListener {
    final PersonalInfoPage page;

    PhotoDragListener(PersonalInfoPage page) {
        this.page = page;
    }

    @Override
    public void onDragStarted(int position) {

    }

    @Override
    public void onDragPositionsChanged(int oldPosition, int newPosition) {

    }
}
