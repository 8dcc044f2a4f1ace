/*
 * ActiveAndroid row in table settings2 holding an int value and a params string per type and
 * type_id pair; both columns share unique group primary2 with REPLACE, so saving a new row for an
 * existing pair replaces the old one.
 */
package cn.talvador.playercommunity.pojo;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

@Table(name = "settings2")
public class Settings extends Model {

	@Column(name = "type", uniqueGroups = { "primary2" }, onUniqueConflicts = { Column.ConflictAction.REPLACE })
	public int type;

	@Column(name = "type_id", uniqueGroups = { "primary2" }, onUniqueConflicts = { Column.ConflictAction.REPLACE })
	public long typeId;

	@Column(name = "value")
	public int value;

	@Column(name = "params")
	public String params;

	public Settings() {
	}

	public Settings(int type, long typeId, int value, String params) {
		super();
		this.type = type;
		this.typeId = typeId;
		this.value = value;
		this.params = params;
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		// Fields are joined with three spaces, for example ID:4   TYPE:1   TYPEID:7   VALUE:0
		// PARAMS:null, and an unsaved row prints ID:null.
		sb.append("ID:").append(getId()).append("   ");
		sb.append("TYPE:").append(type).append("   ");
		sb.append("TYPEID:").append(typeId).append("   ");
		sb.append("VALUE:").append(value).append("   ");
		sb.append("PARAMS:").append(params);
		return sb.toString();
	}

}
