/*
 * Stores one recent-conversation row per message type and sender id. Reads and deletes go through
 * KEY, and saveOrMerge replaces whole rows. The setters change single columns through update,
 * which runs raw SQL on the same table with the same pair in its WHERE clause. Those setters leave
 * the row's other columns as stored, while saveOrMerge writes every field of the object passed in.
 */
package cn.talvador.playercommunity.common.db;

import cn.talvador.playercommunity.pojo.ConversationMessage;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.Cache;
import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;

import java.util.List;

/**
 * The recent-conversation rows, one per msg type and sender id (the chat target).
 */
public class ConversationMessageDao {
    /**
     * The pair that picks a conversation row; update appends its two values after the SET values,
     * so they must stay the last two placeholders.
     */
    private static final String KEY = "msg_type=? AND sender_id=?";

    public static List getAll() {
        // No order is given, so rows come back in whatever order the database returns them.
        return new Select().from(ConversationMessage.class).execute();
    }

    public static List getByType(int msgType) {
        return new Select().from(ConversationMessage.class).where("msg_type=?", msgType).execute();
    }

    public static ConversationMessage getByTypeAndSender(int msgType, int senderId) {
        return new Select().from(ConversationMessage.class).where(KEY, msgType, senderId).executeSingle();
    }

    public static void deleteByTypeAndSender(int msgType, int senderId) {
        new Delete().from(ConversationMessage.class).where(KEY, msgType, senderId).execute();
    }

    public static void delete(ConversationMessage message) {
        deleteByTypeAndSender(message.msgType, message.senderId);
    }

    /**
     * Stores message as its conversation's row, replacing the stored one. With merge the stored
     * sticky flag, input state, draft and pending mention are kept, and the stored unread count is
     * added to message's own (keeping the first unread index). message ends up holding what was
     * stored. Returns false when no row was written.
     */
    public static boolean saveOrMerge(ConversationMessage message, boolean merge) {
        // Null when the conversation has no row yet, and then message is simply saved.
        ConversationMessage stored = getByTypeAndSender(message.msgType, message.senderId);
        if (stored != null) {
            if (merge) {
                message.isSticky = stored.isSticky;
                message.state = stored.state;
                message.draft = stored.draft;
                // A stored mention survives only when the incoming message carries none; a new
                // mention replaces the old one.
                if (stored.notifyMe && !message.notifyMe) {
                    message.notifyMe = true;
                    message.notifyMeContent = stored.notifyMeContent;
                    message.notifyMeMsgIndex = stored.notifyMeMsgIndex;
                }
                // Example: 3 stored unread plus 1 in message gives 4, with unreadIndex taken from
                // the stored row so it still points at the earliest unread.
                if (stored.unreadCount > 0) {
                    message.unreadCount += stored.unreadCount;
                    message.unreadIndex = stored.unreadIndex;
                }
            }
            // Deleting and saving afresh instead of updating in place gives the row a new id on
            // every call.
            stored.delete();
        }
        message.save();
        return message.getId() > 0;
    }

    public static void setSticky(ConversationMessage message) {
        update(message.msgType, message.senderId, "is_sticky=?", message.isSticky);
    }

    public static void clearUnread(ConversationMessage message) {
        // The SET part has no placeholders, so args holds only the type and the sender id.
        update(message.msgType, message.senderId, "unread_count=0, notify_me=0");
    }

    public static void setRecvMsgSetting(ConversationMessage message) {
        update(message.msgType, message.senderId, "recv_msg_setting=?", message.recvMsgSetting);
    }

    public static void setAvatarUrl(int msgType, int senderId, String avatarUrl) {
        update(msgType, senderId, "avatar_url=?", avatarUrl);
    }

    public static void setSenderName(int msgType, int senderId, String senderName) {
        update(msgType, senderId, "sender_name=?", senderName);
    }

    public static void setStateAndDraft(int msgType, int senderId, int state, String draft) {
        update(msgType, senderId, "state=?, draft=?", state, draft);
    }

    private static void update(int msgType, int senderId, String assignments, Object... values) {
        // Example: setStateAndDraft(1, 42, 3, "hi") builds args 3, "hi", 1, 42, filling the SET
        // placeholders first and then KEY's two.
        Object[] args = new Object[values.length + 2];
        System.arraycopy(values, 0, args, 0, values.length);
        args[values.length] = msgType;
        args[values.length + 1] = senderId;
        ActiveAndroid.getDatabase().execSQL("UPDATE " + Cache.getTableName(ConversationMessage.class) + " SET " + assignments + " WHERE " + KEY, args);
    }
}
