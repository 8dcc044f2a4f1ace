/*
 * ActiveAndroid row for one conversation in table conversation_message, whose msg_type, type and
 * sender_id columns share unique group primary. Equality and hashing use only msgType and
 * senderId, so lists and hash sets treat two entries that differ only in type as the same.
 */
package cn.talvador.playercommunity.pojo;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

@Table(name = "conversation_message")
public class ConversationMessage extends Model {

	@Column(name = "msg_type", uniqueGroups = { "primary" }, onUniqueConflict = Column.ConflictAction.IGNORE)
	public int msgType;

	@Column(name = "type", uniqueGroups = { "primary" }, onUniqueConflict = Column.ConflictAction.IGNORE)
	public int type;

	@Column(name = "sender_id", uniqueGroups = { "primary" }, onUniqueConflict = Column.ConflictAction.IGNORE)
	public int senderId;

	@Column(name = "sender_name")
	public String senderName;

	@Column(name = "timestamp")
	public long timestamp;

	@Column(name = "state")
	public int state;

	@Column(name = "is_sticky")
	public boolean isSticky;

	/**
	 * 0 means receiving is enabled; isRecvMsgEnabled returns false for every other value.
	 */
	@Column(name = "recv_msg_setting")
	public int recvMsgSetting = 0;

	@Column(name = "notify_me")
	public boolean notifyMe;

	@Column(name = "notify_me_content")
	public String notifyMeContent;

	@Column(name = "unread_count")
	public int unreadCount;

	@Column(name = "content_type")
	public int contentType;

	@Column(name = "content")
	public String content;

	@Column(name = "avatar_url")
	public String avatarUrl;

	@Column(name = "draft")
	public String draft;

	/**
	 * -1 is the starting value of both indexes on a new object, before anything assigns an index.
	 */
	@Column(name = "notify_msg_index")
	public int notifyMeMsgIndex = -1;

	@Column(name = "unread_index")
	public int unreadIndex = -1;

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		// Because getClass is compared, an instance of a subclass never equals a
		// ConversationMessage.
		if (obj == null || getClass() != obj.getClass()) {
			return false;
		}
		ConversationMessage message = (ConversationMessage) obj;
		return msgType == message.msgType && senderId == message.senderId;
	}

	@Override
	public int hashCode() {
		// For example, msgType 2 and senderId 5 give 31*2+5 = 67; no other field affects the hash,
		// matching equals.
		int result = msgType;
		result = 31 * result + senderId;
		return result;
	}

	public boolean isRecvMsgEnabled() {
		return recvMsgSetting == 0;
	}

}
