/*
 * Builds the personal settings screen: its layout is the only header of a list with no rows, and
 * each row's click opens another page or starts an action. It keeps two pieces of state: authType,
 * the friend-add permission shown in the label and sent to the server, and the low-record-mode
 * preference behind highQualityCheckBox. The helper classes in this package call logout,
 * resetPassword, saveLowRecordMode and showFriendAuthType, and read user, authType and the
 * checkbox directly. Whether passwordMd5 is non-empty decides both the password row and the logout
 * flow.
 */
package cn.talvador.playercommunity.pages.personal;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import cn.talvador.playercommunity.R;
import cn.talvador.playercommunity.common.http.ApiClient;
import cn.talvador.playercommunity.common.page.ListPage;
import cn.talvador.playercommunity.common.page.QuestionAlertPage;
import cn.talvador.playercommunity.legacy.app.TalvadorApplication;
import cn.talvador.playercommunity.legacy.pages.privilege.PrivilegePage;
import cn.talvador.playercommunity.legacy.pages.general.AboutPage;
import cn.talvador.playercommunity.legacy.pages.notification.PasswordModifyPage;
import cn.talvador.playercommunity.legacy.pages.notification.RecvMsgSettingsPage;
import cn.talvador.playercommunity.legacy.pojo.UserInfo;
import cn.talvador.playercommunity.legacy.utils.AppHelper;
import cn.talvador.playercommunity.pages.common.BrowserPage;
import cn.talvador.playercommunity.pages.login.LoginOrRegisterPage;
import cn.talvador.playercommunity.pages.login.LoginResetPwdPage;

import net.solrilor.android.lib.paginize.PageActivity;
import net.solrilor.android.lib.paginize.anim.PageAnimator;
import net.solrilor.android.lib.paginize.annotation.InjectView;
import net.solrilor.android.lib.paginize.annotation.ListenerDefs;
import net.solrilor.android.lib.paginize.annotation.SetListeners;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个人-设置
 */
public class PersonalSettingPage extends ListPage implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

	@InjectView(a = R.id.tv_setting_add_friend_auth_type, d = true)
	private TextView authTypeView;
	@InjectView(a = R.id.cb_use_high_quality_recording, b = CompoundButton.OnCheckedChangeListener.class, d = true)
	CheckBox highQualityCheckBox;

	/**
	 * Defaults to 2, which showFriendAuthType renders the same as any value other than 1 or 3. The
	 * constructor replaces it with user.friendPermission when that is non-zero.
	 */
	int authType = 2;

	UserInfo user = TalvadorApplication.getInstance().getUserInfo();

	@ListenerDefs(a = {
			@SetListeners(a = R.id.layout_setting_add_friend_auth_type, b = View.OnClickListener.class, d = true),
			@SetListeners(a = R.id.tv_msg_recv_setting, b = View.OnClickListener.class, d = true),
			@SetListeners(a = R.id.tv_set_password, b = View.OnClickListener.class, d = true),
			@SetListeners(a = R.id.tv_check_for_upgrade, b = View.OnClickListener.class, d = true),
			@SetListeners(a = R.id.layout_use_high_quality_recording, b = View.OnClickListener.class, d = true),
			@SetListeners(a = R.id.tv_blacklist, b = View.OnClickListener.class, d = true),
			@SetListeners(a = R.id.tv_help, b = View.OnClickListener.class, d = true),
			@SetListeners(a = R.id.tv_about, b = View.OnClickListener.class, d = true),
			@SetListeners(a = R.id.btn_logout, b = View.OnClickListener.class, d = true)
	})
	public PersonalSettingPage(PageActivity activity) {
		super(activity);
		if (user.friendPermission != 0){
			authType = user.friendPermission;
		}
		// 初始化标题栏相关
		setTitleText("个人设置");
		setLeftButtonVisibility(View.VISIBLE);
		// The settings layout is added as a header before the adapter is set, and the adapter adds
		// no rows, so the header is all the list shows.
		getListView().addHeaderView(showContentDirectly());
		// 清空数据
		getListView().setAdapter(null);
	}


	private View showContentDirectly() {
		View contentView = g(R.layout.talvador_page_personal_setting);

        // The checkbox shows the stored low-record-mode flag, which defaults to true when nothing
        // is stored yet.
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(y());
        boolean lowRecordMode = sp.getBoolean("pref_key_use_low_record_mode", true);
		highQualityCheckBox.setChecked(lowRecordMode);

        showFriendAuthType(authType);
		return contentView;
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.layout_setting_add_friend_auth_type:
			new PrivilegePage(y()).a(authType, true);
			break;
		case R.id.tv_msg_recv_setting:
			new RecvMsgSettingsPage(y()).a(null, true);
			break;
		case R.id.tv_set_password:
            // A null or empty passwordMd5 means no password is set, so the user goes through
            // resetPassword to create one. Otherwise the modify page opens.
            if (user.passwordMd5 == null || user.passwordMd5.isEmpty()) {
                resetPassword();
            }else {
                new PasswordModifyPage(y()).a(null, true);
            }
			break;
		case R.id.tv_check_for_upgrade:
			AppHelper.checkUpgrade(user.uid, y(), true);
			break;
		case R.id.btn_logout:
			// 未设置登录密码时，提示先设置密码再退出
            if (user.passwordMd5 == null || user.passwordMd5.isEmpty()) {
                // Without a password, the logout button first offers to set one. Confirming goes
                // to resetPassword, not to logout, so from this button logout is reached only
                // after a password exists.
                new QuestionAlertPage(y())
                        .setButtonClickListener(new SetPasswordConfirmListener(this))
                        .setContent("为保障你的数据安全，请在退出登录前设置登录密码?")
                        .setConfirmText("设置密码")
                        .w();
            }else {
                new QuestionAlertPage(y()).setButtonClickListener(new LogoutConfirmListener(this))
                        .setContent("确认退出吗？").setConfirmText("退出").w();
            }
			break;
        case R.id.layout_use_high_quality_recording:
            // Clicking the row flips the box in code and then passes the new state to the toggle
            // handler.
            highQualityCheckBox.setChecked(!highQualityCheckBox.isChecked());
            onHighQualityRecordingToggled(highQualityCheckBox.isChecked());
            break;
		case R.id.tv_about:
			new AboutPage(y()).a(null, true);
			break;
        case R.id.tv_blacklist:
            new BlacklistPage(y()).a(null, true);
            break;
		case R.id.tv_help:
			new BrowserPage(y()).setWarnUntrusted(false).setUrl(AppHelper.getH5ServerUrl(y()) + "/help/list.html").a(null, true);
			break;
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton button, boolean checked) {
		if (highQualityCheckBox == button) {
		}
	}

	/**
	 * Turning the mode on saves true at once. Turning it off only asks first;
	 * LowRecordModeConfirmListener then saves false or re-checks the box, so false is never stored
	 * without a confirmation.
	 */
	private void onHighQualityRecordingToggled(boolean checked) {
		if (checked) {
            saveLowRecordMode(true);
		} else {
			new QuestionAlertPage(y()).setConfirmText("禁用高速录音")
					.setContent("启用高速录音模式可以节省流量，建议仅在语音音质较差或者无法录音时禁用此选项。")
					.setButtonClickListener(new LowRecordModeConfirmListener(this))
					.w();
		}
	}

    void saveLowRecordMode(boolean lowRecordMode) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(y());
        // commit writes synchronously, and its boolean result is ignored.
        sp.edit().putBoolean("pref_key_use_low_record_mode", lowRecordMode).commit();
    }
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	}
	
	@Override
	public void b(Object data) {
		if (data != null && data instanceof Integer) {
			int type = (Integer)data;
			if (authType != type){
                updateFriendPermission(type);
			}
		}
		super.b(data);
	}

    void logout() {
        // TalvadorApplication.logout runs before the page stack changes and LoginOrRegisterPage is
        // shown from the left.
        TalvadorApplication.logout(true);
        y().a().a(y().c(), true);
        v().a(new LoginOrRegisterPage(y()), null, true, PageAnimator.AnimationDirection.FROM_LEFT);
    }
	
	/**
	 * Uses the phone number with login_type 2 when one is set, else yyId with login_type 1. With
	 * neither set, an empty object is passed. ResetPasswordCallback then stores the new password
	 * as passwordMd5.
	 */
	void resetPassword() {
        JSONObject object = new JSONObject();
        try {
            if (!TextUtils.isEmpty(user.phoneNo)) {
                object.put("login_id", user.phoneNo);
                object.put("login_type" , 2);
            } else if (!TextUtils.isEmpty(user.yyId)) {
                object.put("login_id", user.yyId);
                object.put("login_type" , 1);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
		new LoginResetPwdPage(y(), 2).setResultListener(new ResetPasswordCallback(this)).a(object, true);
	}

	/**
	 * Maps 1, 2 and 3 to the permit-all, need-verification and permit-none strings. Any other
	 * value, such as 0, falls back to need-verification.
	 */
	void showFriendAuthType(int type){
		if (type == 1){
            authTypeView.setText(i(R.string.privilege_permit_all));
		}else if (type == 2){
            authTypeView.setText(i(R.string.privilege_need_verification));
		}else if (type == 3){
            authTypeView.setText(i(R.string.privilege_permit_none));
		}else {
            authTypeView.setText(i(R.string.privilege_need_verification));
        }
	}
	
	/**
	 * Shows a loading page, then posts uid and friend_permission. FriendPermissionResponseHandler
	 * updates authType and the saved user only on success.
	 */
	private void updateFriendPermission(final int type){
		try {
			AppHelper.showLoading(y(), "请稍候...");
			JSONObject jb = new JSONObject();
			jb.put("uid", user.uid);
			jb.put("friend_permission", type);
			ApiClient.sendRequest("/whmp/user.updateInfo", jb.toString(), new FriendPermissionResponseHandler(this, type));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
}
