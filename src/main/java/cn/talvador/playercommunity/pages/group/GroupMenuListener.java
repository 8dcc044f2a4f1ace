/*
 * Forwards option-menu choices to GroupInfoPage2: index 0 calls startCamera, index 1 calls
 * startAlbum, and any other index does nothing. It holds only the page given at construction.
 */
package cn.talvador.playercommunity.pages.group;

import cn.talvador.playercommunity.common.page.OptionMenuPage.OnOptionMenuItemClickListener;

class GroupMenuListener implements OnOptionMenuItemClickListener {
    final GroupInfoPage2 page;

    GroupMenuListener(GroupInfoPage2 groupInfoPage2) {
        this.page = groupInfoPage2;
    }

    @Override
    public void onOptionMenuItemClicked(int i) {
        switch (i) {
            case 0:
                this.page.startCamera();
                return;
            case 1:
                this.page.startAlbum();
                return;
            default:
                return;
        }
    }
}
