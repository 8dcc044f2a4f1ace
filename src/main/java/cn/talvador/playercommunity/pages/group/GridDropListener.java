package cn.talvador.playercommunity.pages.group;

import cn.talvador.playercommunity.lib.ui.dynamicgrid.DynamicGridView.OnDropListener;

class GridDropListener implements OnDropListener {
    final GroupInfoPage2 page;

    GridDropListener(GroupInfoPage2 groupInfoPage2) {
        this.page = groupInfoPage2;
    }

    /**
     * After a drop, edit mode ends; only group_privilege 2 can have started it.
     */
    @Override
    public void onActionDrop() {
        if (this.page.groupInfo.optInt("group_privilege") == 2) {
            this.page.photoGrid.stopEditMode();
        }
    }
}
