package cn.talvador.playercommunity.pages.group;

import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.TextView;

import cn.talvador.playercommunity.R;
import cn.talvador.playercommunity.common.db.ConversationMessageDao;
import cn.talvador.playercommunity.common.http.ApiClient;
import cn.talvador.playercommunity.common.http.ApiEndpoints;
import cn.talvador.playercommunity.common.page.ListPage;
import cn.talvador.playercommunity.common.page.QuestionAlertPage;
import cn.talvador.playercommunity.legacy.app.TalvadorApplication;
import cn.talvador.playercommunity.legacy.lib.executor.TaskExecutor;
import cn.talvador.playercommunity.legacy.pages.general.LoadingPage;
import cn.talvador.playercommunity.legacy.pojo.UserInfo;
import cn.talvador.playercommunity.lib.ui.GridViewInScrollView;
import cn.talvador.playercommunity.pages.common.TextUpdateCommonPage;
import cn.talvador.playercommunity.pages.im.ContactSelectListPage;
import cn.talvador.playercommunity.pojo.ConversationMessage;

import java.util.ArrayList;
import java.util.List;

import net.solrilor.android.lib.paginize.PageActivity;
import net.solrilor.android.lib.paginize.annotation.InjectView;
import net.solrilor.android.lib.paginize.annotation.ListenerDefs;
import net.solrilor.android.lib.paginize.annotation.SetListeners;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Settings page for one group conversation: name, own nickname, member grid, sticky and receive
 * toggles, and quit. The list view only carries the inflated header, since its adapter is set to
 * null.
 */
public class GroupInfoPage extends ListPage implements
		View.OnClickListener {

	@InjectView(a = R.id.tv_group_name, d = true)
	TextView groupNameView;
	@InjectView(a = R.id.tv_my_group_nickname, d = true)
	TextView myNicknameView;
	@InjectView(a = R.id.cb_chat_top, d = true)
	private CheckBox chatTopCheckBox;
	@InjectView(a = R.id.tv_hint_info, d = true)
	TextView hintInfoView;
	/**
	 * Member JSON objects followed by one trailing "addMemberIcon" placeholder. Every insert goes
	 * before that last entry so the placeholder stays at the end.
	 */
	List memberList = new ArrayList();
	/**
	 * Uids of current members. These are handed to the contact picker as locked ids so existing
	 * members cannot be picked again.
	 */
	List memberIdList = new ArrayList();
	@InjectView(a = R.id.cb_group_msg_rcv_setting, d = true)
	CheckBox msgRecvCheckBox;
	int groupId;

	@ListenerDefs(a = {
			@SetListeners(a = R.id.layout_group_name, b = View.OnClickListener.class, d = true),
			@SetListeners(a = R.id.layout_my_group_nickname, b = View.OnClickListener.class, d = true),
			@SetListeners(a = R.id.layout_chat_top, b = View.OnClickListener.class, d = true),
			@SetListeners(a = R.id.layout_group_msg_rcv_setting, b = View.OnClickListener.class, d = true),
			@SetListeners(a = R.id.btn_logout_temp_group, b = View.OnClickListener.class, d = true) })
	public GroupInfoPage(PageActivity pageActivity) {
		super(pageActivity);

		showLoading();
		setTitleText("聊天信息");
		setLeftButtonVisibility(View.VISIBLE);
	}

	/**
	 * Call before the page is shown, because loadGroupInfo reads groupId.
	 */
	public GroupInfoPage setGroupId(int groupId) {
		this.groupId = groupId;
		return this;
	}

	@Override
	public void d(Object argument) {
		showContentDirectly();
	}

	@InjectView(a = R.id.gv_temp_group_portrait, d = true)
	private GridViewInScrollView groupPortraitGrid;
	UserInfo selfInfo;
	MemberLogoAdapter memberAdapter;
	ConversationMessage conversationMessage;
	JSONObject groupInfo;

	private void showContentDirectly() {
		selfInfo = TalvadorApplication.getInstance().getUserInfo();

		getListView().addHeaderView(g(R.layout.talvador_page_temp_group_info));
		getListView().setAdapter(null);
		memberAdapter = new MemberLogoAdapter(this, y(), memberList);
		groupPortraitGrid.setAdapter(memberAdapter);
		groupPortraitGrid.setOnItemClickListener(new MemberItemClickListener(this));
		groupPortraitGrid.setOnItemLongClickListener(new MemberItemLongClickListener(this));
		loadGroupInfo();
	}

	final void inviteMembers() {
		new ContactSelectListPage(y()).setTitle("选择好友")
				.addLockedIds(memberIdList)
				.setOnContactListSelectedListener(new InviteMembersListener(this))
				.a((Object) null, true);
	}

	void showDeleteMemberDialog(final JSONObject memberInfo) {
		new QuestionAlertPage(y())
				.setContent("你确定要删除该成员吗？")
				.setConfirmText("确定")
				.setCancelText("取消")
				.setTouchOutsideDismiss(true)
				.setButtonClickListener(new DeleteMemberConfirmListener2(this, memberInfo))
				.w();
	}

	private void loadGroupInfo() {
		// The same type 1 and groupId pair is used by QuitGroupCallback2 to delete this record.
		conversationMessage = ConversationMessageDao.getByTypeAndSender(1, groupId);
		// With no local conversation record the sticky box starts unchecked, and toggling it later
		// only changes the box.
		if (conversationMessage != null)
			chatTopCheckBox.setChecked(conversationMessage.isSticky);
		else
			chatTopCheckBox.setChecked(false);

		// GroupInfoCallback2 receives the result and fills groupInfo, the member lists and
		// privilege.
		ApiEndpoints.fetchGroupInfo(groupId, selfInfo.uid, false, false,
				new GroupInfoCallback2(this)); // on failure, retry will be shown
	}

	@Override
	protected boolean onRetryClick() {
		if (!super.onRetryClick())
			loadGroupInfo();
		return true;
	}

	/**
	 * Stays -1 until group info loads. Only the value 2 enables renaming, member deletion and the
	 * hint view.
	 */
	int privilege = -1;

	/**
	 * Runs on every successful load (cached, then fresh), replacing the members with each member's
	 * uid and object and then the placeholder. If "members" is missing, optJSONArray gives null and
	 * the loop throws, which GroupInfoCallback2 turns into the retry view.
	 */
	void appendMembers(JSONObject groupInfo) {
		JSONArray membersArray = groupInfo.optJSONArray("members");
		memberIdList.clear();
		memberList.clear();
		for (int i = 0; i < membersArray.length(); i++) {
			memberIdList.add(membersArray.optJSONObject(i).optInt("uid"));
			memberList.add(membersArray.optJSONObject(i));
		}

		try {
			// The placeholder is found by both grid listeners through this key and value, not by
			// position.
			memberList.add(new JSONObject().put("addMemberIcon",
					"addMemberIcon"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_group_name:
			// edit group name
			if (privilege == 2)
				showEditGroupNameDialog();
			break;
		case R.id.layout_my_group_nickname:
			showEditNicknameDialog();
			break;
		case R.id.layout_chat_top:
			toggleChatTop();
			break;
		case R.id.layout_group_msg_rcv_setting:
			toggleMsgRecvSetting();
			break;
		case R.id.btn_logout_temp_group:
			showQuitDialog();
			break;
		default:
			break;
		}
	}

	private void showQuitDialog() {
		new QuestionAlertPage(y()).setButtonClickListener(new QuitGroupConfirmListener(this))
				.setContent("删除并退出后，将不再接收此多人对话消息！")
				.setConfirmText("确认").w();
	}

	private void showEditGroupNameDialog() {
		TextUpdateCommonPage page = new TextUpdateCommonPage(y());
		// groupInfo must already be loaded, because before GroupInfoCallback2 sets it this
		// dereferences null.
		page.configure("多人对话名称", groupInfo.optString("group_name"), true, 16);
		page.setCallBackListener(new GroupNameInputListener(this));
		page.a((Object) null, true);
	}

	private void showEditNicknameDialog() {
		TextUpdateCommonPage page = new TextUpdateCommonPage(y());
		page.configure("我的多人对话昵称", groupInfo.optString("nickname"), true, 16);
		page.setCallBackListener(new NicknameInputListener(this));
		page.a((Object) null, true);
	}

	/**
	 * The box flips first. Without a local conversation record no task runs and only the box
	 * changes.
	 */
	private void toggleChatTop() {
		chatTopCheckBox.setChecked(!chatTopCheckBox.isChecked());

		if (conversationMessage != null)
			TaskExecutor.execute(new StickyToggleTask(this));
	}

	private void toggleMsgRecvSetting() {
		// The request asks for the opposite of the current box: checked sends 0, unchecked sends
		// 1. The box itself changes only after the server accepts.
		int msgRecvSetting = -1;
		try {
			if (msgRecvCheckBox.isChecked())
				msgRecvSetting = 0;
			else
				msgRecvSetting = 1;

			// Both paths dismiss this loading page: SetMsgRecvSettingCallback on any response, and
			// the catch below on a JSON error.
			LoadingPage.show(y());
			JSONObject params = new JSONObject();
			params.put("group_id", groupId);
			params.put("uid", selfInfo.uid);
			params.put("msg_recv_setting", msgRecvSetting)
					;

			ApiClient.sendRequest("/whmp/group.msgRecvSetting", params.toString(),
					new SetMsgRecvSettingCallback(this, msgRecvSetting));
		} catch (JSONException e) {
			LoadingPage.dismiss(y());
			e.printStackTrace();
		}
	}

	/**
	 * Rows are not clickable targets here; the member grid has its own listeners.
	 */
	@Override
	public void onItemClick(AdapterView parent, View v, int position, long id) {
	}
}
