/*
 * Entry activity that routes the user to the main, login or registration pages, follows
 * notification intents to chat or personal pages, and interprets QR scan results. If the
 * application has not marked itself foreground, it forwards to UserGuideActivity and finishes.
 * UserGuideActivity sets that flag and checks the static active flag set here. Notification extras
 * are handled both at creation and in onNewIntent. Scan results arrive in onActivityResult as
 * request 10 and are tried first as Base64 encrypted JSON, then as a plain http link.
 */
package cn.talvador.playercommunity.legacy.activities;

import android.content.Intent;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Base64;
import android.view.KeyEvent;

import cn.talvador.playercommunity.common.util.ToastUtil;
import cn.talvador.playercommunity.common.web.TrustedUrlChecker;
import cn.talvador.playercommunity.legacy.app.TalvadorApplication;
import cn.talvador.playercommunity.legacy.chat.storage.MessageKey;
import cn.talvador.playercommunity.legacy.common.share.ShareManager;
import cn.talvador.playercommunity.legacy.common.ui.UiHost;
import cn.talvador.playercommunity.legacy.jni.LibTalvador;
import cn.talvador.playercommunity.legacy.lib.log.Logger;
import cn.talvador.playercommunity.legacy.lib.executor.TaskExecutor;
import cn.talvador.playercommunity.legacy.pages.chat.ChatPage;
import cn.talvador.playercommunity.legacy.pojo.UserInfo;
import cn.talvador.playercommunity.legacy.utils.InputMethodHelper;
import cn.talvador.playercommunity.logging.ActionLogger;
import cn.talvador.playercommunity.pages.common.BrowserPage;
import cn.talvador.playercommunity.pages.login.LoginOrRegisterPage;
import cn.talvador.playercommunity.pages.login.LoginPage;
import cn.talvador.playercommunity.pages.login.RegisterInfoPage;
import cn.talvador.playercommunity.pages.main.inner.MainPage;
import cn.talvador.playercommunity.pages.personal.FollowSettingsPage;
import cn.talvador.playercommunity.pages.personal.GroupNoticePage;
import cn.talvador.playercommunity.pages.personal.MyFollowListPage;
import cn.talvador.playercommunity.pages.personal.PersonalGroupListPage;
import cn.talvador.playercommunity.pages.personal.RecommendFriendPage;
import cn.talvador.playercommunity.pages.personal.UserInfoPage;

import net.solrilor.android.lib.paginize.Page;
import net.solrilor.android.lib.paginize.PageActivity;

import org.json.JSONObject;

public class MainActivity
extends BasePageActivity
implements UiHost {
    /**
     * Set once onCreate passes the foreground check, and cleared when the activity pauses while
     * finishing; UserGuideActivity reads it to tell whether a main screen already exists.
     */
    public static boolean active = false;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // While the foreground flag is still false, the guide activity is started and this one
        // finishes without building any page.
        if (!TalvadorApplication.isForeground) {
            startActivity(new Intent(this, UserGuideActivity.class));
            finish();
        } else {
            this.active = true;

            UserInfo userInfo = TalvadorApplication.getInstance().getUserInfo();
            // A logged-in user gets the main page. A null user goes to registration or login
            // depending on the register extra. A user that exists but is not logged in gets the
            // combined login-or-register page.
            if (userInfo != null && userInfo.loggedIn) {
                new MainPage(this).a(null, false);
                this.handleNotification(this.getIntent());
            } else if (userInfo == null) {
                if (this.getIntent().getBooleanExtra("register", false)) {
                    new RegisterInfoPage(this.getPageContext()).a(Integer.valueOf(2), true);
                } else {
                    ActionLogger.logAction("registration_procedure", "step_1_present_login_page", null, null);
                    new LoginPage(this).a(null, true);
                }
            } else {
                new LoginOrRegisterPage(this).a(null, true);
            }

            // Scheduled in every branch past the foreground check, to run two seconds later.
            scheduleDelayedStart();
        }
    }

    /**
     * 延迟启动
     */
    private void scheduleDelayedStart() {
        TaskExecutor.postDelayed(2000L, new ApnSwitchTask(this));
    }

    /**
     * 如果主界面是处于启动状态，onNewIntent时通过Intent获取参数并进行内部跳转
     *
     * @param intent Intent
     */
    @Override
    protected void onNewIntent(Intent intent) {
        handleNotification(intent);
    }

    /**
     * 处理通知传递过来的intent
     *
     * @param intent Intent
     */
    private void handleNotification(Intent intent) {
        // Intents replayed from the recents list carry FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY and are
        // ignored, so an old notification does not navigate again.
        if (intent.getBooleanExtra("fromNotif", false) &&
                (intent.getFlags() & Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY) <= 0) {
            UserInfo userInfo = TalvadorApplication.getInstance().getUserInfo();
            // Navigation happens only for a logged-in user, and goto values other than 1 to 4 do
            // nothing.
            if (userInfo != null && userInfo.loggedIn) {
                switch (intent.getIntExtra("goto", 0)) {
                    case 1:
                        // Case 1 opens the chat named by the msgType and targetId extras, both
                        // defaulting to 0.
                        MessageKey messageKey = MessageKey.of(intent.getIntExtra("msgType", 0),
                                intent.getIntExtra("targetId", 0));
                        ChatPage chatPage = new ChatPage(this);
                        chatPage.bind(messageKey, intent.getStringExtra("title"),
                                intent.getStringExtra("senderAvatar")).a(Boolean.valueOf(false), false);
                        return;
                    case 2:
                        // Cases 2 to 4 first bring MainPage back to the top, select its tab 2,
                        // then push one or two pages over it.
                        a().a(MainPage.class, false);
                        MainPage mainPage = (MainPage)a().f();
                        if (mainPage != null)
                            mainPage.selectTab(2);
                        a().a(new Page[] { new MyFollowListPage(this), new FollowSettingsPage(this)});
                        return;
                    case 3:
                        a().a(MainPage.class, false);
                        MainPage mainPage2 = (MainPage)a().f();
                        if (mainPage2 != null)
                            mainPage2.selectTab(2);
                        a().a(new Page[] { new RecommendFriendPage(this)});
                        return;
                    case 4:
                        a().a(MainPage.class, false);
                        MainPage mainPage3 = (MainPage)a().f();
                        if (mainPage3 != null)
                            mainPage3.selectTab(2);
                        a().a(new Page[] { new PersonalGroupListPage(this), new GroupNoticePage(this)});
                        return;
                    default:
                        return;
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // With a count of 1 from c(), back moves the task to the background instead of going back
        // further.
        if (c() == 1) {
            moveTaskToBack(true);
        }
        else
            super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (this.isFinishing()) {
            this.active = false;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        InputMethodHelper.resetInputMethod(getApplicationContext(), this.getWindow().getDecorView().getWindowToken());
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        boolean bl = true;
        // Key codes 25 and 24 are volume down and up. Each steps the music stream by one and shows
        // the system volume UI, and the event is reported as consumed.
        if (keyCode == 25) {
            this.getApplicationContext();
            AudioManager audioManager = (AudioManager)this.getSystemService("audio");
            audioManager.setStreamVolume(3, audioManager.getStreamVolume(3) - 1, 1);
        } else if (keyCode == 24) {
            this.getApplicationContext();
            AudioManager audioManager = (AudioManager)this.getSystemService("audio");
            audioManager.setStreamVolume(3, audioManager.getStreamVolume(3) + 1, 1);
        } else {
            bl = super.onKeyDown(keyCode, keyEvent);
        }
        return bl;
    }

    /**
     * 二维码
     * @param requestCode request code
     * @param resultCode result code
     * @param intent Intent
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // A share app's answer (QQ's is request 10103) goes to the share task that started it.
        if (ShareManager.currentTask != null) {
            ShareManager.currentTask.onActivityResult(requestCode, resultCode, intent);
        }
        // Request 10 is the QR scan. RESULT_OK carries the text in "data"; result 10 means
        // CaptureActivity read empty text.
        if (requestCode == 10) {
            if (resultCode == RESULT_OK) {
                JSONObject jSONObject = null;
                String text;
                try {
                    // Flag 2 is Base64.NO_WRAP. The decoded bytes are decrypted in place before
                    // being read as text, and any failure here, including text that is not JSON,
                    // leaves jSONObject null.
                    byte[] byArray = Base64.decode(intent.getStringExtra("data"), 2);
                    LibTalvador.decrypt(byArray);
                    text = new String(byArray);
                    Logger.info("\u89E3\u6790\u4E8C\u7EF4\u7801" + text);
                    jSONObject = new JSONObject(text);
                } catch (Exception e) {}

                if (jSONObject != null) {
                    try {
                        // Type 1 opens the profile of the memberId inside the data object; every
                        // other type gets a toast.
                        int type = jSONObject.optInt("type");
                        jSONObject = jSONObject.optJSONObject("data");
                        if (type == 1) {
                            new UserInfoPage(this).setTargetUser(jSONObject.optInt("memberId"), "").a(null, true);
                        } else {
                            Logger.debug("\u5176\u4ED6\u7C7B\u578B\u7684\u4E8C\u7EF4\u7801\uFF0C\u6E38\u6613\u7684\u5176\u4ED6\u4E8C\u7EF4\u7801");
                            ToastUtil.show("\u65E0\u6CD5\u8BC6\u522B\u6B64\u4E8C\u7EF4\u7801");
                        }
                    } catch (Exception e) {
                        ToastUtil.show("\u65E0\u6CD5\u8BC6\u522B\u6B64\u4E8C\u7EF4\u7801");
                    }
                } else {
                    // Text that was not encrypted JSON is treated as a link, and only
                    // http-prefixed text is opened.
                    try {
                        text = intent.getStringExtra("data");
                        if (text.startsWith("http")) {
                            // Trusted URLs go to the system VIEW intent, while others open in the
                            // in-app browser page with sharing enabled.
                            if (TrustedUrlChecker.isTrustedUrl(text)) {
                                Intent viewIntent = new Intent();
                                viewIntent.setAction("android.intent.action.VIEW");
                                viewIntent.setData(Uri.parse(text));
                                this.startActivity(viewIntent);
                            } else {
                                new BrowserPage(this).enableShare(true).setUrl(text).a((Object)null, true);
                            }
                        } else {
                            ToastUtil.show("\u65E0\u6CD5\u8BC6\u522B\u6B64\u4E8C\u7EF4\u7801");
                        }
                    } catch (Exception e) {
                        ToastUtil.show("\u65E0\u6CD5\u8BC6\u522B\u6B64\u4E8C\u7EF4\u7801");
                    }
                }
            } else if (resultCode == 10) {
                ToastUtil.show("\u65E0\u6CD5\u8BC6\u522B\u6B64\u4E8C\u7EF4\u7801");
                Logger.debug("\u65E0\u6CD5\u8BC6\u522B\u8BE5\u4E8C\u7EF4\u7801");
            }
        }
    }

    @Override
    public PageActivity getPageContext() {
        return this;
    }
}
