/*
 * Maps option menu taps on a GroupMemberPage to setMode: item 0 calls setMode(1), item 1 calls
 * setMode(2), and any other index does nothing.
 */
package cn.talvador.playercommunity.pages.group;

import cn.talvador.playercommunity.common.page.OptionMenuPage;

class MemberOptionMenuListener implements OptionMenuPage.OnOptionMenuItemClickListener {
    final GroupMemberPage page;

    MemberOptionMenuListener(GroupMemberPage page) {
        this.page = page;
    }

    @Override
    public void onOptionMenuItemClicked(int index) {
        switch (index) {
            case 0:
                page.setMode(1);
                break;
            case 1:
                page.setMode(2);
                break;
            default:
                break;
        }
    }
}
