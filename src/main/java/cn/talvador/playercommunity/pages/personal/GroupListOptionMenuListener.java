/*
 * Acts on the add-group menu built in PersonalGroupListPage.onRightButtonClick, where the order of
 * the items fixes their positions. Position 0, the first item added, opens GroupDescribePage, and
 * position 1 opens a SearchFriendPage set up for group lookup. Any other position does nothing.
 */
package cn.talvador.playercommunity.pages.personal;

import cn.talvador.playercommunity.common.page.OptionMenuPage.OnOptionMenuItemClickListener;
import cn.talvador.playercommunity.pages.common.SearchFriendPage;
import cn.talvador.playercommunity.pages.group.GroupDescribePage;

class GroupListOptionMenuListener implements
        OnOptionMenuItemClickListener {

    final PersonalGroupListPage page;

    GroupListOptionMenuListener(PersonalGroupListPage talvadorPersonalGroupListPage) {
        page = talvadorPersonalGroupListPage;
    }

    @Override
    public void onOptionMenuItemClicked(int position) {
        switch (position)
        {
            case 0:
                GroupDescribePage describePage = new GroupDescribePage(page.y());
                describePage.a(null,true);
                break;
            case 1:
                SearchFriendPage searchFriendPage = new SearchFriendPage(page.y());
                searchFriendPage.setTitleText("添加群组");
                searchFriendPage.showLoading("群组号");
                // Search type 2, together with the group-number hint, turns the shared friend
                // search page into a group search.
                searchFriendPage.setSearchType(2);
                searchFriendPage.a(null,true);
                break;
        }
    }
}
