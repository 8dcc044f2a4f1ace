/*
 * ActiveAndroid row for one comment on a status, tied to SNSStatus through sns_post, which
 * declares cascade on delete. The text and the extra JSON are stored only as bytes passed through
 * LibTalvador; their decoded forms sit in plain fields that are not columns, filled lazily by the
 * getters and replaced by the setters, with every accessor synchronized on the instance.
 */
package cn.talvador.playercommunity.pojo;

import cn.talvador.playercommunity.legacy.jni.LibTalvador;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

import java.io.UnsupportedEncodingException;
import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "sns_comment")
public class SNSComment extends Model {

	@Column(name = "comment_id", indexGroups = { "primary" })
	public long commentId;

	@Column(name = "sns_post", indexGroups = { "primary" }, onDelete = Column.ForeignKeyAction.CASCADE)
	public SNSStatus mSnsStatus;

	@Column(name = "uid", indexGroups = { "primary" })
	public int uid;

	@Column(name = "reply_to_uid")
	public int replyToUid;

	@Column(name = "nickname")
	public String nickname;

	@Column(name = "reply_to_nickname")
	public String replyToNickname;

	@Column(name = "avatar_url")
	public String avatarUrl;

	private String content;

	@Column(name = "raw_data")
	public byte[] rawData;

	private JSONObject extraContent;

	@Column(name = "raw_extra_content")
	public byte[] rawExtraContent;

	@Column(name = "timestamp", index = true)
	public long timestamp;

	@Column(name = "reply_to_comment_id")
	public long replyToCommentId;

	@Column(name = "deleted")
	public boolean deleted;

	@Column(name = "should_notify")
	public boolean shouldNotify;

	public synchronized String getContent() {
		// Decoding happens once, and later calls return the cached text; a null or empty rawData
		// returns null.
		if (content == null && rawData != null && rawData.length > 0) {
			try {
				// Only the copy goes to LibTalvador.decrypt, so the stored rawData is never passed
				// to it.
				byte[] data = Arrays.copyOf(rawData, rawData.length);
				LibTalvador.decrypt(data);
				content = new String(data, "utf-8");
			} catch (UnsupportedEncodingException e) {
				// If UTF-8 is unsupported, content stays null and the next call tries again.
				e.printStackTrace();
			}
		}
		return content;
	}

	/**
	 * Rebuilds rawData from the text and runs LibTalvador.encrypt on it. The lock keeps the text
	 * and bytes changing together.
	 */
	public synchronized void setContent(String str) {
		try {
			content = str;
			// A null str throws an uncaught NullPointerException here, after content has already
			// been set to null.
			rawData = content.getBytes("utf-8");
			LibTalvador.encrypt(rawData);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	public synchronized JSONObject getExtraContent() {
		if (extraContent == null && rawExtraContent != null && rawExtraContent.length > 0) {
			try {
				byte[] data = Arrays.copyOf(rawExtraContent, rawExtraContent.length);
				LibTalvador.decrypt(data);
				extraContent = new JSONObject(new String(data, "utf-8"));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				// A JSONException leaves extraContent null, so each later call decodes again until
				// the bytes parse.
				e.printStackTrace();
			}
		}
		return extraContent;
	}

	public synchronized void setExtraContent(JSONObject jsonObject) {
		try {
			extraContent = jsonObject;
			rawExtraContent = extraContent.toString().getBytes("utf-8");
			LibTalvador.encrypt(rawExtraContent);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

}
