/*
 * ActiveAndroid row in table chat_image storing an image url alongside target_id, msg_type,
 * msg_index and a timestamp.
 */
package cn.talvador.playercommunity.pojo;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

@Table(name = "chat_image")
public class ChatImage extends Model {

	@Column(name = "target_id")
	public int targetId;

	@Column(name = "msg_type")
	public int msgType;

	@Column(name = "msg_index")
	public int msgIndex;

	@Column(name = "timestamp")
	public long timestamp;

	@Column(name = "url")
	public String url;

}
