/*
 * Handles taps in an option menu for a GroupMemberPage: the item at index 0 switches the page with
 * setMode(1), and every other index is ignored.
 */
package cn.talvador.playercommunity.pages.group;

import cn.talvador.playercommunity.common.page.OptionMenuPage;

class AdminOptionMenuListener implements OptionMenuPage.OnOptionMenuItemClickListener {
    final GroupMemberPage page;

    AdminOptionMenuListener(GroupMemberPage page) {
        this.page = page;
    }

    @Override
    public void onOptionMenuItemClicked(int index) {
        switch (index) {
            case 0:
                page.setMode(1);
                break;
            default:
                break;
        }
    }
}
