/*
 * Undoes one selection when its avatar in the selected bar is tapped, in the same way as the
 * unchecking branch of ContactItemClickListener. It lowers selectedCount, clears the checked flag,
 * removes the tapped view, refreshes and scrolls the bar, and redraws the list.
 */
package cn.talvador.playercommunity.pages.im;

import android.view.View;

import cn.talvador.playercommunity.pojo.ContactItem;

class SelectedContactRemoveListener implements View.OnClickListener {
    final ContactItemClickListener itemListener;
    final ContactItem contact;

    SelectedContactRemoveListener(ContactItemClickListener itemListener, ContactItem contact) {
        this.itemListener = itemListener;
        this.contact = contact;
    }

    @Override
    public void onClick(View view) {
        itemListener.page.selectedCount--;
        itemListener.page.checkedStates.put(contact.id, false);
        // The tapped view itself is removed, so no search by id tag is needed, and this works even
        // while the contact is filtered out of the list.
        itemListener.page.selectedContainer.removeView(view);
        itemListener.page.refreshSelectedBar();
        itemListener.scrollSelectedBar();
        itemListener.page.adapter.notifyDataSetChanged();
    }
}
