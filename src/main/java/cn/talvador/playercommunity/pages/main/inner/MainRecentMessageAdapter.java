/*
 * Overrides the data-change hook to post the message tab's unread total after every change.
 */
package cn.talvador.playercommunity.pages.main.inner;

import android.widget.BaseAdapter;

import cn.talvador.playercommunity.legacy.common.event.EventType;
import cn.talvador.playercommunity.pojo.ConversationMessage;

/**
 * The recent-message list of the message tab; posts the unread total of conversations whose
 * messages are received (0 while notifications are off) for the tab badge.
 */
class MainRecentMessageAdapter extends RecentMessageAdapter {

    MainRecentMessageAdapter(BaseAdapter adapter) {
        super(adapter);
    }

    @Override
    protected void onDataChanged() {
        int total = 0;
        // With three conversations holding 2, 5 and 4 unread, and the last one not receiving
        // messages, the posted total is 7. With notifications off it is 0.
        if (user.isNotifyEnabled()) {
            for (Object m : messages) {
                if (((ConversationMessage) m).isRecvMsgEnabled()) {
                    total += ((ConversationMessage) m).unreadCount;
                }
            }
        }
        eventBus.post(EventType.SET_MESSAGE_UNREAD_COUNT, Integer.valueOf(total));
    }
}
