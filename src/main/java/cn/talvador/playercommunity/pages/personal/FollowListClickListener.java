package cn.talvador.playercommunity.pages.personal;

import android.view.View;

/**
 * The header row opens the new-fans list.
 */
class FollowListClickListener implements View.OnClickListener {

    final MyFollowListPage page;

    FollowListClickListener(MyFollowListPage page) {
        this.page = page;
    }

    @Override
    public void onClick(View v) {
        new FollowSettingsPage(page.y()).a(null, true);
    }
}
