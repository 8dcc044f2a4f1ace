/*
 * Ends the grid's edit mode when a drag is dropped, closing the session that
 * PhotoLongClickListener started.
 */
package cn.talvador.playercommunity.pages.personal;

import cn.talvador.playercommunity.lib.ui.dynamicgrid.DynamicGridView;

class PhotoDropListener implements DynamicGridView.OnDropListener {
    final PersonalInfoPage page;

    PhotoDropListener(PersonalInfoPage page) {
        this.page = page;
    }

    @Override
    public void onActionDrop() {
        page.photoGrid.stopEditMode();
    }
}
