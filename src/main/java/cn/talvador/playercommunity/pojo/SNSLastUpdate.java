package cn.talvador.playercommunity.pojo;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

/**
 * Holds a status_id and update_id pair. Neither column is unique or indexed.
 */
@Table(name = "sns_last_update")
public class SNSLastUpdate extends Model {

	@Column(name = "status_id")
	public long statusId;

	@Column(name = "update_id")
	public long updateId;

}
