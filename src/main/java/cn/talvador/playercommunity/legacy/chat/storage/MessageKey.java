/*
 * Identifies a conversation by message type and target id and serves as the lookup key for its
 * index and data files. Two keys are equal when both fields match.
 */
package cn.talvador.playercommunity.legacy.chat.storage;

import java.io.Serializable;

public class MessageKey
implements Serializable {
    public int msgType;
    public int targetId;

    private MessageKey(int msgType, int targetId) {
        this.msgType = msgType;
        this.targetId = targetId;
    }

    public static final MessageKey of(int msgType, int targetId) {
        return new MessageKey(msgType, targetId);
    }

    @Override
    public boolean equals(Object object) {
        object = (MessageKey)object;
        if (this.msgType == ((MessageKey)object).msgType && this.targetId == ((MessageKey)object).targetId) {
            return true;
        }
        return false;
    }

    @Override
    public String toString() {
        // The two numbers are joined without a separator, so type 1 with target 23 prints 123.
        return String.valueOf(this.msgType) + this.targetId;
    }

    @Override
    public int hashCode() {
        // XOR of both fields, so type 1 with target 2 and type 2 with target 1 both hash to 3.
        return this.msgType ^ this.targetId;
    }
}
