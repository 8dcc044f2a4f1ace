/*
 * Keeps one row per stored image message, copied from a ChatMessage on save, and reads or clears
 * those rows per message type and target, ordered by msg_index.
 */
package cn.talvador.playercommunity.common.db;

import cn.talvador.playercommunity.legacy.pojo.ChatMessage;
import cn.talvador.playercommunity.pojo.ChatImage;

import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;

import java.util.List;

/**
 * The image messages of each conversation, for the gallery opened from a chat.
 */
public class ChatImageDao {

    /**
     * Records a stored image message: its url, and its storage record index (chatType) as
     * msgIndex.
     */
    public static void save(ChatMessage message) {
        // Each call inserts a new row and nothing looks for an earlier row of the same message, so
        // saving one message twice lists its image twice.
        ChatImage image = new ChatImage();
        image.msgType = message.msgType;
        image.targetId = message.targetId;
        image.msgIndex = message.chatType;
        image.timestamp = message.timestamp;
        image.url = message.content;
        image.save();
    }

    /**
     * Oldest first.
     */
    public static List findByTypeAndTarget(int msgType, int targetId) {
        return new Select().from(ChatImage.class).where("msg_type=? AND target_id=?", msgType, targetId).orderBy("msg_index").execute();
    }

    public static void deleteByTypeAndTarget(int msgType, int targetId) {
        // Removes every image row of that conversation in one statement.
        new Delete().from(ChatImage.class).where("msg_type=? AND target_id=?", msgType, targetId).execute();
    }
}
