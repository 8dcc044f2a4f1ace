/*
 * ActiveAndroid row for one thumb-up on a status, tied to SNSStatus through sns_post with cascade
 * declared on delete, and grouped with thumb_up_id and uid in index group primary. Its extra JSON
 * is stored only as LibTalvador-processed bytes in rawExtraContent and decoded lazily into a field
 * that is not a column, with both accessors synchronized on the instance.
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

@Table(name = "sns_thumb_up")
public class SNSThumbUp extends Model {

	@Column(name = "thumb_up_id", indexGroups = { "primary" })
	public long thumbUpId;

	@Column(name = "sns_post", indexGroups = { "primary" }, onDelete = Column.ForeignKeyAction.CASCADE)
	public SNSStatus mSnsStatus;

	@Column(name = "uid", indexGroups = { "primary" })
	public int uid;

	@Column(name = "nickname")
	public String nickname;

	@Column(name = "avatar_url")
	public String avatarUrl;

	@Column(name = "timestamp", index = true)
	public long timestamp;

	@Column(name = "deleted")
	public boolean deleted;

	@Column(name = "should_notify")
	public boolean shouldNotify;

	private JSONObject extraContent;

	@Column(name = "raw_extra_content")
	public byte[] rawExtraContent;

	public synchronized JSONObject getExtraContent() {
		// Decoding runs once; null or empty bytes return null, and a failed decode leaves the
		// field null so the next call retries.
		if (extraContent == null && rawExtraContent != null && rawExtraContent.length > 0) {
			try {
				// Only the copy is passed to LibTalvador.decrypt, so rawExtraContent is not handed
				// to it.
				byte[] data = Arrays.copyOf(rawExtraContent, rawExtraContent.length);
				LibTalvador.decrypt(data);
				extraContent = new JSONObject(new String(data, "utf-8"));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return extraContent;
	}

	/**
	 * Rebuilds rawExtraContent from the JSON text and runs LibTalvador.encrypt on it.
	 */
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
