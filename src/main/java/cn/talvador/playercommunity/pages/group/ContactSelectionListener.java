/*
 * Receives the contacts picked in ContactSelectListPage and chooses between a one-to-one chat and
 * a new group. With exactly one contact, it notifies the optional OnChatSelectListener and opens
 * ChatPage with MessageKey.of(2, id). Any other count, including zero, goes to
 * GroupBizManager.createGroup with the same listener.
 */
package cn.talvador.playercommunity.pages.group;

import cn.talvador.playercommunity.legacy.chat.storage.MessageKey;
import cn.talvador.playercommunity.legacy.pages.chat.ChatPage;
import cn.talvador.playercommunity.pages.im.ContactSelectListPage;
import cn.talvador.playercommunity.pojo.ContactItem;

import java.util.List;

import net.solrilor.android.lib.paginize.PageActivity;

    final class ContactSelectionListener implements ContactSelectListPage.OnContactListSelectedListener {

        final GroupBizManager.OnChatSelectListener listener;

        final PageActivity activity;

         ContactSelectionListener(GroupBizManager.OnChatSelectListener listener0, PageActivity page) {
            this.listener = listener0;
            this.activity = page;
        }

        /**
         * Cancelling does nothing, so the listener is not told.
         */
        public void onSelectCanceled() {
        }

        @Override
        public boolean shouldHideCurrentPage() {
            return false;
        }

        public void onContactListSelected(List list) {
            if (list.size() == 1) {
                ContactItem contactItem = (ContactItem) list.get(0);
                // The listener may be null; the chat still opens without it.
                if (this.listener != null) {
                    this.listener.onChatSelect(contactItem);
                }
                ChatPage.open(this.activity, MessageKey.of(2, contactItem.id), contactItem.name, contactItem.avatarUrl);
            } else {
                GroupBizManager.createGroup(this.activity, list, this.listener);
            }
        }
    }
