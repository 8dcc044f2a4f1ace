/*
 * ActiveAndroid row in table unread_count holding one count per type; type is indexed and unique.
 */
package cn.talvador.playercommunity.pojo;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

@Table(name = "unread_count")
public class UnreadCount extends Model {

	@Column(name = "type", index = true, unique = true)
	public int type;

	@Column(name = "count")
	public int count;

}
