package cn.talvador.playercommunity.pages.gamelobby;

import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import cn.talvador.playercommunity.R;
import cn.talvador.playercommunity.common.db.SettingsDao;
import cn.talvador.playercommunity.common.http.ApiClient;
import cn.talvador.playercommunity.common.http.ApiEndpoints;
import cn.talvador.playercommunity.common.image.ImageCacheManager;
import cn.talvador.playercommunity.common.page.ListPage;
import cn.talvador.playercommunity.common.util.ToastUtil;
import cn.talvador.playercommunity.legacy.app.TalvadorApplication;
import cn.talvador.playercommunity.legacy.common.event.Event;
import cn.talvador.playercommunity.legacy.common.event.EventBus;
import cn.talvador.playercommunity.legacy.common.event.EventListener;
import cn.talvador.playercommunity.legacy.common.event.EventType;
import cn.talvador.playercommunity.legacy.pages.general.LoadingPage;
import cn.talvador.playercommunity.legacy.pojo.UserInfo;
import cn.talvador.playercommunity.lib.ui.CircleImageView;
import cn.talvador.playercommunity.pojo.Settings;

import net.solrilor.android.lib.paginize.PageActivity;
import net.solrilor.android.lib.paginize.annotation.InjectView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Walks a game role through authentication. It loads a summary, sends the auth request, then waits
 * up to 60 seconds for a result event or response.
 */
public class RoleAuthPage
  extends ListPage
  implements EventListener {
  @InjectView(a = R.id.tv_role_name, d = true)
  private TextView roleNameView;
  @InjectView(a = R.id.tv_server_name, d = true)
  private TextView serverNameView;
  @InjectView(a = R.id.btn_auth, d = true)
  Button authButton;
  @InjectView(a = R.id.iv_hero_avatar, d = true)
  CircleImageView avatarView;
  private EventBus eventCenter;
  private UserInfo userInfo;
  private JSONObject roleInfo;
  private CountDownTimer timer;
  private View headerView;
  JSONObject authInfo;
  Settings roleSettings;

  /**
   * Must be called before the page is shown. Without role info only the retry error is displayed.
   */
  public RoleAuthPage setRoleInfo(JSONObject roleInfo) {
    this.roleInfo = roleInfo;
    return this;
  }

  public RoleAuthPage(PageActivity d) {
    super(d);
    showContentDirectly();
  }

  private void showContentDirectly() {
    showLoading();
    setTitleText("角色认证");
    setLeftButtonVisibility(View.VISIBLE);
    eventCenter = EventBus.getInstance();
    // Results can arrive through this event as well as through the request's own response.
    eventCenter.register(EventType.TALVADOR_GAME_ROLE_AUTH_RESULT, this);
    userInfo = TalvadorApplication.getInstance().getUserInfo();
    headerView = g(R.layout.talvador_page_role_auth);
    getListView().addHeaderView(headerView);
    getListView().setAdapter(null);
  }

  @Override
  public void a(Object earg) {
    showRoleInfo();
  }

  /**
   * Cancels the countdown and the auth-result listening, so neither reaches this page after destroy.
   */
  @Override
  public void o() {
    if (timer != null) {
      timer.cancel();
    }
    eventCenter.unregister(EventType.TALVADOR_GAME_ROLE_AUTH_RESULT, this);
    super.e(true);
  }

  @Override
  public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

  }

  @Override
  protected boolean onRetryClick() {
    userInfo = TalvadorApplication.getInstance().getUserInfo();
    if (roleInfo == null) {
      this.showRetryError();
    } else {
      this.showRoleInfo();
    }
    return true;
  }

  @Override
  public void onEvent(Event event) {
    switch (event.type) {
      case TALVADOR_GAME_ROLE_AUTH_RESULT: {
        JSONObject data = (JSONObject) event.data;
        // Only 1 (success) and -1 (rejected) are handled. Any other result is ignored, and the
        // countdown keeps running.
        switch (data.optInt("result")) {
          case 1: {
            onAuthSuccess(data);
            break;
          }
          case -1: {
            onAuthRejected(data);
            break;
          }
        }
        break;
      }
    }
  }

  /**
   * The pending attempt is stored in Settings, keyed by the role's "id", so reopening the page
   * resumes the countdown instead of starting over.
   */
  private void showRoleInfo() {
    if (roleInfo == null) {
      this.showRetryError();
    } else {
      roleNameView.setText(roleInfo.optString("role_name"));
      serverNameView.setText(roleInfo.optString("server_part_name"));
      authButton.setOnClickListener(new RoleAuthClickListener(this));
      try {
        roleSettings = SettingsDao.get(6, roleInfo.optInt("id"));
        if (roleSettings == null) {
          this.requestAuthSummary(false);
        } else {
          authInfo = new JSONObject(roleSettings.params);
          if (TextUtils.isEmpty(authInfo.toString())) {
            this.requestAuthSummary(false);
          } else {
            // Elapsed time since the stored attempt. For example, 15000 ms elapsed leaves 45000
            // ms, and the button shows 45 seconds.
            long timeStamp = System.currentTimeMillis() - authInfo.optLong("timeStamp");
            // an auth attempt started less than a minute ago is still waiting
            if (timeStamp < 60 * 1000) {
              ImageCacheManager.display(avatarView, authInfo.optString("icon"), R.drawable.talvador_icon_auth);
              timeStamp = 60 * 1000 - timeStamp;
              authButton.setEnabled(false);
              authButton.setText(String.format("从英雄联盟服务器获取数据中(%d秒)", timeStamp / 1000));
              startCountDown(timeStamp);
              this.showContent();
            } else {
              this.requestAuthSummary(false);
            }
          }
        }
      } catch (Exception e) {
        e.printStackTrace();
        ToastUtil.show("获取认证信息失败");
        this.showRetryError();
      }
    }
  }

  /**
   * Only one timer runs at a time, and starting a new one cancels the old.
   */
  private void startCountDown(long timeStamp) {
    if (timer != null) {
      timer.cancel();
    }
    timer = new AuthCountDownTimer(this, timeStamp, 1000);
    timer.start();
  }

  /**
   * When force is true, the loading overlay is shown. The summary is looked up by the role's
   * "role_id", not its "id".
   */
  void requestAuthSummary(boolean force) {
    try {
      if (force) LoadingPage.show(y());
      JSONObject o = new JSONObject();
      o.put("uid", userInfo.uid);
      o.put("role_id", roleInfo.optLong("role_id"));
      ApiClient.sendRequest("/whmp/gameRole.getAuthSumm", o.toString(), new AuthSummaryResponseHandler(this));
    } catch (Exception e) {
      e.printStackTrace();
      LoadingPage.dismiss(y());
      ToastUtil.show("获取认证信息失败");
      authButton.setEnabled(false);
      this.showRetryError();
    }
  }

  /**
   * The timestamp is saved before sending, so showRoleInfo can resume the 60-second window if the
   * page is reopened.
   */
  final void requestAuth() {
    try {
      if (authInfo == null) {
        ToastUtil.show("没有获取到认证信息，请重试");
        this.requestAuthSummary(true);
      } else {
        LoadingPage.show(y(), true);
        authInfo.put("timeStamp", System.currentTimeMillis());
        roleSettings = SettingsDao.get(6, roleInfo.optInt("id"));
        if (roleSettings == null) {
          roleSettings = new Settings(6, roleInfo.optInt("id"), 0, authInfo.toString());
          SettingsDao.save(roleSettings);
        } else {
          roleSettings.params = authInfo.toString();
          SettingsDao.save(roleSettings);
        }
        authButton.setEnabled(false);
        authButton.setText("从英雄联盟服务器获取数据中(60秒)");
        startCountDown(60 * 1000);
        JSONObject o = new JSONObject();
        o.put("user_role_id", roleInfo.optLong("id"));
        o.put("type", 0);
        o.put("obj_id", authInfo.optInt("id"));
        ApiClient.sendRequest("/whmp/gameRole.auth", o.toString(), new AuthRequestResponseHandler(this));
      }
    } catch (JSONException e) {
      e.printStackTrace();
      ToastUtil.show("认证失败");
      requestAuthSummary(false);
    }
  }

  void onAuthSuccess(JSONObject data) {
    // Events for other roles are ignored by matching user_role_id against this role's "id".
    if (roleInfo.optLong("id") == data.optLong("user_role_id")) {
      LoadingPage.dismiss(y());
      if (timer != null) {
        timer.cancel();
      }
      ApiEndpoints.fetchRoleList(userInfo.uid, true, new JsonResultCallbackImpl(this));
      if (roleSettings != null) SettingsDao.remove(roleSettings);
      if (timer != null) {
        timer.cancel();
      }
      // The page closes only when it is on top, so another page is never popped.
      if (v().f() instanceof RoleAuthPage) {
        authButton.setText("角色认证成功！");
        super.e(true);
        a_(true);
      }
    }
  }

  /**
   * Clears the stored attempt. If the page is on top, it fetches a fresh summary so the user can
   * retry.
   */
  void onAuthRejected(JSONObject data) {
    if (roleInfo.optLong("id") == data.optLong("user_role_id")) {
      LoadingPage.dismiss(y());
      if (timer != null) {
        timer.cancel();
      }
      if (roleSettings != null) SettingsDao.remove(roleSettings);
      if (v().f() instanceof RoleAuthPage) {
        requestAuthSummary(true);
      }
    }
  }
}
