/*
 * Click listener for ContactListPage that builds a MyFollowListPage from owner.y() and calls
 * a(null, true) on it.
 */
package cn.talvador.playercommunity.pages.main.inner;

import android.view.View;

import cn.talvador.playercommunity.pages.personal.MyFollowListPage;

class OpenPersonalPageListener implements View.OnClickListener {
    final ContactListPage owner;

    OpenPersonalPageListener(ContactListPage owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        new MyFollowListPage(owner.y()).a(null, true);
    }
}
