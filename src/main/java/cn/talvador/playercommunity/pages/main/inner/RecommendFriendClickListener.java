/*
 * Click listener for ContactListPage that creates a RecommendFriendPage from owner.y() and calls
 * a(null, true) on it; the clicked view is ignored.
 */
package cn.talvador.playercommunity.pages.main.inner;

import android.view.View;

import cn.talvador.playercommunity.pages.personal.RecommendFriendPage;

class RecommendFriendClickListener implements View.OnClickListener {
    final ContactListPage owner;

    RecommendFriendClickListener(ContactListPage owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        new RecommendFriendPage(owner.y()).a(null, true);
    }
}
