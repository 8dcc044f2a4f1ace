/*
 * ActiveAndroid row in table recommend_friend where uid is unique with IGNORE on conflict, so
 * inserting another row with an existing uid leaves the stored one unchanged.
 */
package cn.talvador.playercommunity.pojo;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

@Table(name = "recommend_friend")
public class RecommendFriend extends Model {
	@Column(name = "uid", unique = true, onUniqueConflict = Column.ConflictAction.IGNORE)
	public int uid;

	@Column(name = "yyid")
	public String yyid;

	@Column(name = "nickname")
	public String nickname;

    @Column(name = "avatar_url")
	public String avatar_url;

    /**
     * Coordinates are kept as strings, not numbers.
     */
    @Column(name = "latitude")
	public String latitude;

	@Column(name = "longitude")
	public String longitude;

	@Column(name = "type")
	public int type;

	@Column(name = "followed")
	public int followed;

}
