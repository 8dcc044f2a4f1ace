/*
 * ActiveAndroid row for one status in table sns_post. Its comments and thumb-ups are loaded by
 * querying rows whose sns_post column holds this status's id, ordered oldest first, and are cached
 * on the instance; each load also asks SNSBizManager to fetch authors for at most the first three
 * entries. The JSON body is stored as bytes in rawData, passed through LibTalvador, and decoded
 * lazily.
 */
package cn.talvador.playercommunity.pojo;

import cn.talvador.playercommunity.legacy.jni.LibTalvador;
import cn.talvador.playercommunity.pages.sns.SNSBizManager;

import com.activeandroid.Cache;
import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Select;

import java.io.UnsupportedEncodingException;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "sns_post")
public class SNSStatus extends Model {

	@Column(name = "uid", indexGroups = { "primary" })
	public int uid;

	@Column(name = "nickname")
	public String nickname;

	@Column(name = "user_level")
	public int userLevel;

	@Column(name = "avatar_url")
	public String avatarUrl;

	@Column(name = "timestamp", index = true)
	public long timestamp;

	@Column(name = "type")
	public int type;

	@Column(name = "status_id", indexGroups = { "primary" })
	public long statusId;

	@Column(name = "raw_data")
	private byte[] rawData;

	/**
	 * Once set, neither cache is reloaded here, so rows added later are not seen through this
	 * instance.
	 */
	private List commentsCache;

	private List thumbUpsCache;

	private JSONObject content;

	public List getComments() {
		return loadComments(false);
	}

	/**
	 * With onlyCache true nothing is queried, and the result is null until a non-cache load has
	 * run.
	 */
	public List loadComments(boolean onlyCache) {
		if (commentsCache == null && !onlyCache) {
			// The ORDER BY clause rides inside the where text, after the sns_post placeholder that
			// is bound to getId().
			commentsCache = new Select().from(SNSComment.class).where(
					Cache.getTableName(SNSComment.class) + ".sns_post=? ORDER BY timestamp ASC", getId()).execute();
			// At most three author lookups run: 5 comments fetch indexes 0 to 2, 2 comments fetch
			// 0 and 1, and an empty list fetches none.
			int i = 0;
			do {
				if (i >= commentsCache.size() || i >= 3) {
					break;
				}
				SNSBizManager.fetchCommentAuthor((SNSComment) commentsCache.get(i));
				i++;
			} while (true);
		}
		return commentsCache;
	}

	public List getThumbUps() {
		return loadThumbUps(false);
	}

	public List loadThumbUps(boolean onlyCache) {
		if (thumbUpsCache == null && !onlyCache) {
			thumbUpsCache = new Select().from(SNSThumbUp.class).where(
					Cache.getTableName(SNSThumbUp.class) + ".sns_post=?" + " ORDER BY timestamp ASC", getId())
					.execute();
			int i = 0;
			do {
				if (i >= thumbUpsCache.size() || i >= 3) {
					break;
				}
				SNSBizManager.fetchThumbUpAuthor((SNSThumbUp) thumbUpsCache.get(i));
				i++;
			} while (true);
		}
		return thumbUpsCache;
	}

	public synchronized JSONObject getContent() {
		// Decoded once; a null or empty rawData, or a failed decode, returns null, and a failed
		// decode is retried on the next call.
		if (content == null && rawData != null && rawData.length > 0) {
			try {
				byte[] data = Arrays.copyOf(rawData, rawData.length);
				LibTalvador.decrypt(data);
				content = new JSONObject(new String(data, "utf-8"));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return content;
	}

	/**
	 * Rebuilds rawData from the JSON text and runs LibTalvador.encrypt on it.
	 */
	public synchronized void setContent(JSONObject jsonObject) {
		try {
			content = jsonObject;
			rawData = content.toString().getBytes("utf-8");
			LibTalvador.encrypt(rawData);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

}
