/*
 * Plain in-memory contact record with no database mapping, unlike the ActiveAndroid models.
 */
package cn.talvador.playercommunity.pojo;

public class ContactItem {
	public int id;
	public int type;
	public String name;
	public String phone;
	public String avatarUrl;
	public String yyid;
	public String signature;
	public char initial;
	public String sortKey;
}
