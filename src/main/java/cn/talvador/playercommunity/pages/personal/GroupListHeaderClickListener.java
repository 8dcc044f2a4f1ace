/*
 * Tapping the list header creates a GroupNoticePage, whose rows and agree buttons are driven by
 * GroupNoticeAdapter.
 */
package cn.talvador.playercommunity.pages.personal;

import android.view.View;

class GroupListHeaderClickListener implements View.OnClickListener {

    final PersonalGroupListPage page;

    GroupListHeaderClickListener(PersonalGroupListPage talvadorPersonalGroupListPage) {
        page = talvadorPersonalGroupListPage;

    }

    @Override
    public void onClick(View v) {
        new GroupNoticePage(page.y()).a(null, true);
    }
}
