/*
 * Click listener for ContactListPage that creates a PersonalGroupListPage from owner.y() and calls
 * a(null, true) on it; the clicked view is not used.
 */
package cn.talvador.playercommunity.pages.main.inner;

import android.view.View;

import cn.talvador.playercommunity.pages.personal.PersonalGroupListPage;

class PersonalSubPageClickListener implements View.OnClickListener {
    final ContactListPage owner;

    PersonalSubPageClickListener(ContactListPage owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        new PersonalGroupListPage(owner.y()).a(null, true);
    }
}
