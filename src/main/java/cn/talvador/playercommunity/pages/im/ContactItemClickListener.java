/*
 * Handles taps on rows of the contact picker. In single mode a tap hands over that one contact at
 * once. In multi mode a tap toggles the contact's checked state and keeps ContactSelectListPage's
 * selectedCount, checkedStates and the avatars in selectedContainer in step, then redraws the
 * list. Each avatar it adds gets a SelectedContactRemoveListener, which undoes that selection the
 * same way.
 */
package cn.talvador.playercommunity.pages.im;

import android.view.View;
import android.widget.AdapterView;

import cn.talvador.playercommunity.R;
import cn.talvador.playercommunity.legacy.lib.executor.TaskExecutor;
import cn.talvador.playercommunity.legacy.utils.AppHelper;
import cn.talvador.playercommunity.legacy.utils.KeyboardUtils;
import cn.talvador.playercommunity.lib.ui.CircleImageView;
import cn.talvador.playercommunity.pojo.ContactItem;

import java.util.ArrayList;
import java.util.List;

class ContactItemClickListener implements AdapterView.OnItemClickListener {
    final ContactSelectListPage page;

    ContactItemClickListener(ContactSelectListPage page) {
        this.page = page;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        KeyboardUtils.hideKeyboardFromView(page.searchEdit);

        // Positions here include the search header row, so getItemAtPosition maps them to adapter
        // items; the header yields null, and that null and locked contacts are ignored.
        ContactItem contact = (ContactItem) page.listView.getItemAtPosition(position);
        if (contact != null && !page.lockedIds.contains(contact.id)) {
            // With a listener, a_(true) is called first only if shouldHideCurrentPage returns
            // true, and the contact is then delivered as a one-element list; without a listener,
            // page.e and then a_(true) are called.
            if (page.singleMode) {
                if (page.listener != null) {
                    if (page.listener.shouldHideCurrentPage()) {
                        page.a_(true);
                    }

                    List contacts = new ArrayList();
                    contacts.add(contact);
                    page.listener.onContactListSelected(contacts);
                } else {
                    page.e(contact);
                    page.a_(true);
                }
            } else {
                // Unchecking: the avatar is found by its Integer tag, the contact id set in
                // addSelectedAvatar; the bar is refreshed and scrolled only when a matching avatar
                // is found.
                if (page.isChecked(contact.id)) {
                    page.selectedCount--;
                    page.checkedStates.put(contact.id, false);
                    int count = page.selectedContainer.getChildCount();
                    for (int i=0;i<count;i++) {
                        View selectedAvatar = page.selectedContainer.getChildAt(i);
                        int uid = (Integer) selectedAvatar.getTag();
                        if (uid == contact.id) {
                            page.selectedContainer.removeView(selectedAvatar);
                            page.refreshSelectedBar();
                            scrollSelectedBar();
                            break;
                        }
                    }

                } else {
                    // Checking: the count, the flag and a new avatar change together, so
                    // selectedCount keeps matching the number of avatars.
                    page.selectedCount++;
                    page.checkedStates.put(contact.id, true);
                    addSelectedAvatar(contact);
                    page.refreshSelectedBar();
                    scrollSelectedBar();
                }
                // Redraws the rows so their checkboxes reflect the changed checkedStates.
                page.adapter.notifyDataSetChanged();
            }
        }
    }

    private void addSelectedAvatar(final ContactItem contact) {
        View selectedAvatar = page.y().getLayoutInflater().inflate(R.layout.page_friend_logo_item, null);
        selectedAvatar.setOnClickListener(new SelectedContactRemoveListener(this, contact));
        final CircleImageView cirImg = (CircleImageView) selectedAvatar.findViewById(R.id.iv_contact_avatar_item);
        AppHelper.loadSmallImage(cirImg, contact.avatarUrl, R.drawable.user_default_avatar);
        // The unchecking loop above compares against this tag, so both must use contact.id.
        selectedAvatar.setTag(contact.id);

        page.selectedContainer.addView(selectedAvatar);
    }

    /**
     * Posts ScrollSelectedRunnable through TaskExecutor.runOnUiThread to move the selected bar to
     * its right end after the avatar change.
     */
    final void scrollSelectedBar() {
        TaskExecutor.runOnUiThread(new ScrollSelectedRunnable(this));
    }
}
