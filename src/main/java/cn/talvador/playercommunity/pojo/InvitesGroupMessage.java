/*
 * ActiveAndroid row in table invites_group_message holding request, user, group and content fields
 * for one entry, with uid and group_id combined in index group primary and timestamp indexed on
 * its own.
 */
package cn.talvador.playercommunity.pojo;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

@Table(name = "invites_group_message")
public class InvitesGroupMessage extends Model {

    /**
     * No column here is declared unique, so identical rows can be stored more than once.
     */
    @Column(name = "request_id")
    public long requestId;

	@Column(name = "uid", indexGroups = { "primary" })
	public int uid;

	@Column(name = "nickname")
	public String nickname;

	@Column(name = "group_id", indexGroups = { "primary" })
	public int groupId;

	@Column(name = "group_name")
	public String groupName;
	
	@Column(name = "notice_type")
	public int noticeType;

	@Column(name = "avatar_url")
	public String avatarUrl;

	@Column(name = "group_avatar_url")
	public String groupAvatarUrl;

	@Column(name = "content")
	public String content;

	@Column(name = "isagreed")
	public int isAgreed;

	@Column(name = "timestamp", index = true)
	public long timestamp;
}
