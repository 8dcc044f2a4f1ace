/*
 * ActiveAndroid row in table invite_friend; phone and contact_id are each declared unique with
 * IGNORE on conflict, so inserting a second row with an existing phone or contact id is skipped,
 * and both columns form index group primary.
 */
package cn.talvador.playercommunity.pojo;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

@Table(name = "invite_friend")
public class InviteFriend extends Model {

	@Column(name = "name")
	public String name;

	@Column(name = "phone", indexGroups = { "primary" }, unique = true, onUniqueConflict = Column.ConflictAction.IGNORE)
	public String phone;

	@Column(name = "contact_id", indexGroups = { "primary" }, unique = true, onUniqueConflict = Column.ConflictAction.IGNORE)
	public String contactId;

}
