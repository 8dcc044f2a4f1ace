/*
 * Reacts to a tap on a row in ContactListPage's list by creating a detail page for that row's
 * ContactItem. Type 2 gets a PublicAccountInfoPage and any other type gets a UserInfoPage, each
 * built with the contact's id and name.
 */
package cn.talvador.playercommunity.pages.main.inner;

import android.view.View;
import android.widget.AdapterView;

import cn.talvador.playercommunity.legacy.lib.log.Logger;
import cn.talvador.playercommunity.pages.personal.PublicAccountInfoPage;
import cn.talvador.playercommunity.pages.personal.UserInfoPage;
import cn.talvador.playercommunity.pojo.ContactItem;

class ContactItemClickListener implements AdapterView.OnItemClickListener {
    final ContactListPage owner;

    ContactItemClickListener(ContactListPage owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ContactItem contact = (ContactItem) parent.getItemAtPosition(position);
        // A null item is only logged, so the tap does nothing.
        if (contact == null) {
            Logger.warn("contact is null on listview item clicked!");
        } else {
            // 2: 公众号
            if (contact.type == 2) {
                new PublicAccountInfoPage(owner.y()).init(contact.id, contact.name).a(null, true);
            } else {
                new UserInfoPage(owner.y()).setTargetUser(contact.id, contact.name).a(null, true);
            }
        }
    }
}
