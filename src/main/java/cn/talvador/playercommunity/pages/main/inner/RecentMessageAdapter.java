package cn.talvador.playercommunity.pages.main.inner;

import android.widget.BaseAdapter;

import cn.talvador.playercommunity.common.notification.NotificationHelper;
import cn.talvador.playercommunity.legacy.app.TalvadorApplication;
import cn.talvador.playercommunity.legacy.chat.storage.MessageKey;
import cn.talvador.playercommunity.legacy.common.event.Event;
import cn.talvador.playercommunity.legacy.common.event.EventBus;
import cn.talvador.playercommunity.legacy.common.event.EventListener;
import cn.talvador.playercommunity.legacy.common.event.EventType;
import cn.talvador.playercommunity.legacy.lib.executor.TaskExecutor;
import cn.talvador.playercommunity.legacy.pojo.UserInfo;
import cn.talvador.playercommunity.pojo.ConversationMessage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public abstract class RecentMessageAdapter implements EventListener {
    private static MessageComparator comparator = new MessageComparator();
    protected List messages = new ArrayList(50);
    protected EventBus eventBus;
    protected UserInfo user;
    BaseAdapter adapter;
    OnActionListener refreshListener;

    public RecentMessageAdapter(BaseAdapter adapter){
        this.adapter = adapter;
        user = TalvadorApplication.getInstance().getUserInfo();
        eventBus = EventBus.getInstance();
        eventBus.register(EventType.RECEIVED_RECENT_MESSAGE, this);
        eventBus.register(EventType.REFRESH_MAIN_RECENT_MESSAGE_LIST, this);
        eventBus.register(EventType.ZERO_OUT_RECENT_MESSAGE_UNREAD_COUNT, this);
        eventBus.register(EventType.CHANGE_RECEIVE_NOTIFICATION_SETTING, this);
    }

    public void unregisterEvents() {
        eventBus.unregister(this);
    }

    public void setRefreshListener(OnActionListener listener) {
        this.refreshListener = listener;
    }

    public void loadMessagesAsync(OnContactsLoadedListener callback) {
        TaskExecutor.execute(new LoadMessagesTask(this, callback));
    }

    final void sortMessages() {
        if (messages.size() > 1) {
            Collections.sort(messages, comparator);
        }
    }

    protected void onDataChanged() {
    }

    private boolean shouldShow(ConversationMessage m) {
        return true;
    }

    private void handleReceived(ConversationMessage message) {
        if (shouldShow(message)) {
            // In order on the main thread: a later row update must not be overtaken by an older one.
            TaskExecutor.runOnUiThread(new ReceiveMessageTask(this, message));
        }
    }

    public ConversationMessage removeMessage(int idx) {
        ConversationMessage msg = null;
        if (idx >= 0 && idx < messages.size()) {
            msg = (ConversationMessage) messages.remove(idx);
            TaskExecutor.execute(new SaveMessageTask(this, msg));
            adapter.notifyDataSetChanged();
        }
        return msg;
    }

    public void toggleSticky(int idx) {
        if (idx >= 0 && idx < messages.size()) {
            ConversationMessage msg = (ConversationMessage) messages.get(idx);
            msg.isSticky = !msg.isSticky;
            sortMessages();
            TaskExecutor.execute(new StickyUpdateTask(this, msg));
            adapter.notifyDataSetChanged();
        }
    }

    private void clearUnread(MessageKey key) {
        if (key != null) {
            for (int i = 0; i < messages.size(); i++) {
                ConversationMessage msg = (ConversationMessage) messages.get(i);
                if (msg.msgType == key.msgType && msg.senderId == key.targetId) {
                    if (msg.unreadCount > 0) {
                        int unreadCount = msg.unreadCount;
                        msg.unreadCount = 0;
                        msg.notifyMe = false;
                        TaskExecutor.execute(new MarkReadTask(this, msg));
                        adapter.notifyDataSetChanged();
                        if (msg.isRecvMsgEnabled() && unreadCount > 0) {
                            onDataChanged();
                            NotificationHelper.cancelNotification(msg.msgType, msg.senderId);
                            return;
                        }
                        return;
                    }
                    return;
                }
            }
        }
    }

    @Override
    public void onEvent(Event event) {
        switch (event.type) {
            case RECEIVED_RECENT_MESSAGE:
                handleReceived((ConversationMessage) event.data);
                break;
            case REFRESH_MAIN_RECENT_MESSAGE_LIST:
                if ((Boolean) event.data) {
                    loadMessagesAsync(null);
                } else {
                    adapter.notifyDataSetChanged();
                    if (refreshListener != null) {
                        refreshListener.onAction();
                    }
                }
                break;
            case ZERO_OUT_RECENT_MESSAGE_UNREAD_COUNT:
                clearUnread((MessageKey) event.data);
                break;
            case CHANGE_RECEIVE_NOTIFICATION_SETTING:
                if ((Boolean) event.data) {
                    if (messages != null && messages.size() > 0) {
                        onDataChanged();
                    }
                } else {
                    eventBus.post(EventType.SET_MESSAGE_UNREAD_COUNT, Integer.valueOf(0));
                }
                adapter.notifyDataSetChanged();
                break;
        }
    }
}
