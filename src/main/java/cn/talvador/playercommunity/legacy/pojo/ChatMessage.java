/*
 * Chat message model that packs type and state bits into one long flags value: bits 0–7 hold the
 * content type, bits 8–11 the subtype, bit 12 local, bit 13 has text and bit 14 has ext_content.
 * Each setter first clears its bits by OR-ing the mask in and XOR-ing it back out, then sets the
 * new value. The factories create, createLocal and fromJson each set a fixed subtype (256, 1280
 * and 1024) together with the local, text and extra bits. padContent and trimContent convert
 * content to and from a fixed length padded with '\0'.
 */
package cn.talvador.playercommunity.legacy.pojo;

import android.text.TextUtils;

import cn.talvador.playercommunity.legacy.chat.storage.MessageKey;
import cn.talvador.playercommunity.legacy.lib.util.JsonUtils;

import org.json.JSONObject;

public class ChatMessage implements Cloneable {
    public int targetId;
    public int chatType;
    public int senderId;
    public String content;
    public JSONObject extContent;
    public long timestamp;
    public String extra1;
    public String extra2;
    public String extra3;
    public int extraInt;
    public Object extraObject;

    public int msgType;
    /**
     * Holds every packed bit; setFlags replaces all of them at once and getFlags returns them
     * unchanged.
     */
    private long flags;

    @Override
    public Object clone() {
        return copy();
    }

    /**
     * 设置内容类型（低 8 位）
     */
    public void setContentType(int value) {
        // Worked example: flags 0x1234 becomes 0x12FF after the OR and 0x1200 after the XOR, so
        // only the content-type bits are cleared. value is OR-ed in without a mask, so it has to
        // lie within 0–255 to leave the other bits alone.
        flags = flags | 0xFF; // 清空从 0 位开始的 8 位
        flags ^= 0xFF;
        // 设置新的值
        flags |= value;
    }

    /**
     * 读取内容类型（低 8 位）
     */
    public int getContentType() {
        return (int) (flags & 0xFF);
    }

    /**
     * 设置子类型（从 8 位开始的 4 位）
     */
    public void setSubType(int value) {
        // Uses the same clearing pattern with mask 0xF00. value is OR-ed in as it is, not shifted,
        // so callers pass it already in bit position, as the factories do with 256, 1024 and 1280.
        flags = flags | 0xF00; // 清空从 8 位开始的 4 位
        flags ^= 0xF00;
        // 设置新的值
        flags |= value;
    }

    /**
     * 读取子类型（从 8 位开始的 4 位）
     */
    public int getSubType() {
        // Returns the bits in place without shifting, so a message built by create reads back 256,
        // not 1.
        return (int) (flags & 0xF00);
    }

    /**
     * 判断这条消息是否来自自己
     */
    public boolean isLocal() {
        return (flags & 0x1000) > 0;
    }

    /**
     * 设置这条消息是本地的，还是对端的
     */
    public void setLocal(boolean local) {
        if (local) {
            flags |= 0x1000;
        } else {
            flags = flags | 0x1000; // 清空从 12 位开始的 1 位
            flags ^= 0x1000;
        }
    }

    /**
     * 判断这条消息是否含有文本
     */
    public boolean hasText() {
        return (flags & 0x2000) > 0;
    }

    /**
     * 设置这条消息是否含有文本
     */
    public void setHasText(boolean hasText) {
        if (hasText) {
            flags |= 0x2000;
        } else {
            flags = flags | 0x2000; // 清空从 13 位开始的 1 位
            flags ^= 0x2000;
        }
    }

    /**
     * 判断这条消息是否含有 ext_content
     */
    public boolean hasExtra() {
        return (flags & 0x4000) > 0;
    }

    /**
     * 设置这条消息是否含有 ext_content
     */
    public void setHasExtra(boolean hasExtra) {
        if (hasExtra) {
            flags |= 0x4000;
        } else {
            flags = flags | 0x4000; // 清空从 14 位开始的 1 位
            flags ^= 0x4000;
        }
    }

    public void setFlags(long f) {
        flags = f;
    }

    public long getFlags() {
        return flags;
    }

    /**
     * Type 1 is the one fromJson treats as private: it reads target_id instead of copying
     * senderId.
     */
    public static boolean isPrivateType(int type) {
        return type == 1;
    }

    /**
     * 根据目标 id 和发送方 id 判断是否相等
     */
    @Override
    public boolean equals(Object o) {
        // Only senderId and targetId are compared, so any two messages between the same pair are
        // equal. o must be a non-null ChatMessage because the cast is unchecked.
        ChatMessage msg = (ChatMessage) o;
        return senderId == msg.senderId && targetId == msg.targetId;
    }

    public ChatMessage copy() {
        // Shallow copy: extContent is shared, not duplicated. extra3, extraInt and extraObject
        // keep their defaults in the copy.
        ChatMessage message = new ChatMessage();
        message.targetId = targetId;
        message.chatType = chatType;
        message.senderId = senderId;
        message.content = content;
        message.extContent = extContent;
        message.timestamp = timestamp;
        message.extra1 = extra1;
        message.extra2 = extra2;
        message.msgType = msgType;
        message.flags = flags;
        return message;
    }

    public static ChatMessage create(MessageKey key, int uid, int type, String content, JSONObject extContent) {
        ChatMessage message = new ChatMessage();
        message.targetId = key.targetId;
        message.senderId = uid;
        message.content = content;
        message.extContent = extContent;
        message.timestamp = System.currentTimeMillis();
        message.msgType = key.msgType;
        // Subtype 256 sets bit 8 only. The local bit is set, and the text and extra bits follow
        // from which arguments are non-null.
        message.setSubType(256);
        message.setLocal(true);
        message.setContentType(type);
        message.setHasText(content != null);
        message.setHasExtra(extContent != null);
        return message;
    }

    public static ChatMessage createLocal(int msgType, int targetId, String content, long timestamp) {
        ChatMessage message = new ChatMessage();
        // senderId and targetId both take targetId and the local bit is cleared; content type 5
        // and subtype 1280 (bits 8 and 10) are fixed, and the extra bit stays unset.
        message.senderId = targetId;
        message.targetId = targetId;
        message.content = content;
        message.timestamp = timestamp;
        message.msgType = msgType;
        message.setSubType(1280);
        message.setLocal(false);
        message.setContentType(5);
        message.setHasText(content != null);
        return message;
    }

    public static ChatMessage fromJson(int uid, JSONObject json) {
        ChatMessage message = new ChatMessage();
        message.senderId = json.optInt("sender_id");
        message.msgType = json.optInt("msg_type");
        message.setContentType(json.optInt("content_type"));

        // optString gives an empty string, not null, for a missing key, so the has-text bit set
        // below is on even then.
        message.content = json.optString("content");
        message.timestamp = JsonUtils.getLong(json, "timestamp");
        message.setSubType(1024);
        message.setLocal(false);
        message.setHasText(message.content != null);

        // Private messages take their target from the JSON; otherwise targetId is copied from
        // senderId.
        if (isPrivateType(message.msgType)) {
            message.targetId = json.optInt("target_id");
        } else {
            message.targetId = message.senderId;
        }

        String extStr = json.optString("ext_content");
        if (!TextUtils.isEmpty(extStr)) {
            try {
                // If parsing fails, the trace is printed, extContent stays null and the has-extra
                // bit stays clear, and the null check below then skips the text substitution.
                message.extContent = new JSONObject(extStr);
                message.setHasExtra(true);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // 内容类型为 5 时，根据 owner_uid 是否为当前用户选择显示的文本
            if (message.getContentType() == 5 && message.extContent != null) {
                if (message.extContent.optInt("owner_uid") == uid) {
                    message.content = message.extContent.optString("to_owner_msg");
                } else {
                    message.content = message.extContent.optString("to_others_msg");
                }
            }
        }
        return message;
    }

    /**
     * 用 '\0' 将内容补足到指定长度
     */
    public static void padContent(ChatMessage message, int length) {
        // content must be non-null; content already at or beyond length is left as it is. Example:
        // "hi" with length 5 becomes "hi" followed by three '\0' characters.
        if (message.content.length() < length) {
            StringBuilder builder = new StringBuilder(message.content);
            while (builder.length() < length) {
                builder.append('\0');
            }

            message.content = builder.toString();
        }
    }

    public static void trimContent(ChatMessage message) {
        // Cuts at the first '\0', which undoes padContent: the padded "hi" above comes back as
        // "hi". A '\0' inside the real text also cuts the content at that point.
        int pos = message.content.indexOf('\0');
        if (pos != -1) {
            message.content = message.content.substring(0, pos);
        }
    }
}
