/*
 * Modes of RoleListPage; each one selects the title, the game_id filter, the tap handling and the
 * add-role target.
 */
package cn.talvador.playercommunity.pages.personal;

public enum RoleListType {
	RoleList_Personal, 
	RoleList_GameLobby_Selector,
	RoleList_GameLobby_Switcher, 
	RoleList_GameRoom_Selector,
	RoleList_Accompany_selector,
	RoleList_Dota_Legends_Selector, 
	RoleList_Dota_Legends_Switcher,
	RoleList_Dota_Legends_Add
}
