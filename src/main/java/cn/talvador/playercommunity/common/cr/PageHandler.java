/*
 * Exposes page-level bridge calls under the page namespace: dialogs, user, role, feedback,
 * strategy and public account pages, invite sharing, closing the top page and an image gallery.
 * Dialog buttons carry action strings that the listener classes hand back to executeAction, which
 * routes each one by its prefix to the shared bridge, a browser page or the host web view. Each
 * bridge method takes the calling UiHost first and builds its pages from that host's page context.
 */
package cn.talvador.playercommunity.common.cr;

import android.text.TextUtils;
import android.webkit.WebView;

import cn.talvador.playercommunity.common.page.QuestionAlertPage;
import cn.talvador.playercommunity.common.util.PageNavigator;
import cn.talvador.playercommunity.legacy.activities.ImageViewerActivity;
import cn.talvador.playercommunity.legacy.common.ui.UiHost;
import cn.talvador.playercommunity.legacy.lib.bridge.BaseBridgeHandler;
import cn.talvador.playercommunity.legacy.lib.bridge.annotation.BridgeHandler;
import cn.talvador.playercommunity.legacy.lib.bridge.annotation.BridgeMethod;
import cn.talvador.playercommunity.legacy.lib.bridge.annotation.BridgeNamespace;
import cn.talvador.playercommunity.legacy.lib.bridge.annotation.BridgeParam;
import cn.talvador.playercommunity.legacy.lib.log.Logger;
import cn.talvador.playercommunity.pages.accompany.CoachHelper;
import cn.talvador.playercommunity.pages.common.BrowserPage;
import cn.talvador.playercommunity.pages.common.FeedbackPage;
import cn.talvador.playercommunity.pages.dotalegends.HotStrategyPage;
import cn.talvador.playercommunity.pages.gamelobby.RoleInfoPage;
import cn.talvador.playercommunity.pages.personal.PublicAccountInfoPage;
import cn.talvador.playercommunity.pages.personal.UserInfoPage;

import java.util.ArrayList;

import net.solrilor.android.lib.paginize.PageActivity;

@BridgeHandler
@BridgeNamespace(name = "page")
public class PageHandler extends BaseBridgeHandler {

    /**
     * Confirm-only dialog: the cancel button is hidden, cancelable and cancelOnTouchOutside decide
     * whether it can be dismissed in other ways, and pressing the button runs action through
     * ConfirmActionListener.
     */
    @BridgeMethod(name = "alertDialog")
    public void showAlertDialog(UiHost host,
                                @BridgeParam(name = "title") String title,
                                @BridgeParam(name = "content") String content,
                                @BridgeParam(name = "button", defaultValue = "确定") String button,
                                @BridgeParam(name = "cancelable", defaultValue = "true") boolean cancelable,
                                @BridgeParam(name = "cancel_on_touch_outside", defaultValue = "true") boolean cancelOnTouchOutside,
                                @BridgeParam(name = "action") String action) {
        QuestionAlertPage confirmPage = new QuestionAlertPage(host.getPageContext())
                .setTitle(title).setContent(content)
                .setConfirmText(button)
                .hideCancelButton()
                .setDismissible(cancelable)
                .setTouchOutsideDismiss(cancelOnTouchOutside)
                .setButtonClickListener(new ConfirmActionListener(this, host, action));
        confirmPage.w();
    }

    /**
     * Two-button dialog with no dismiss settings applied; each button's action goes to
     * ConfirmCancelListener, which runs it through executeAction.
     */
    @BridgeMethod(name = "questionDialog")
    public void showQuestionDialog(UiHost host,
                                @BridgeParam(name = "title") String title,
                                @BridgeParam(name = "content") String content,
                                @BridgeParam(name = "confirmButton", defaultValue = "确定") String confirmButton,
                                @BridgeParam(name = "confirmAction") String confirmAction,
                                @BridgeParam(name = "cancelButton", defaultValue = "取消") String cancelButton,
                                @BridgeParam(name = "cancelAction") String cancelAction) {
        QuestionAlertPage confirmPage = new QuestionAlertPage(host.getPageContext())
                .setTitle(title).setContent(content)
                .setConfirmText(confirmButton)
                .setCancelText(cancelButton)
                .setButtonClickListener(new ConfirmCancelListener(this, host, confirmAction, cancelAction));
        confirmPage.w();
    }

    @BridgeMethod(name = "roleinfo")
    public void showGameRolePage(UiHost host,
                                 @BridgeParam(name = "uid") int uid,
                                 @BridgeParam(name = "roleid") long roleId,
                                 @BridgeParam(name = "roleName") String roleName) {
        // Nothing opens unless roleId is positive. A positive uid opens the user page set to that
        // role, otherwise the standalone role page opens; e.g. uid 0 with roleid 42 opens
        // RoleInfoPage for role 42, and roleid 0 opens nothing.
        if (roleId > 0L) {
            PageActivity pageActivity = host.getPageContext();
            if (uid > 0) {
                UserInfoPage uip = new UserInfoPage(pageActivity).setTargetRole(uid, roleName, roleId);
                PageNavigator.open(pageActivity.a(), uip, true);
            } else {
                RoleInfoPage rip = new RoleInfoPage(host.getPageContext()).setRole(roleId, roleName);
                PageNavigator.open(pageActivity.a(), rip, true);
            }
        }
    }

    @BridgeMethod(name = "userInfo")
    public void showUserInfoPage(UiHost host,
                                 @BridgeParam(name = "uid") int userId,
                                 @BridgeParam(name = "name") String name) {
        // The uid is passed on without the positive check that roleinfo applies.
        new UserInfoPage(host.getPageContext())
                .setTargetUser(userId, name)
                .a(null, true);
    }

    @BridgeMethod(name = "feedback")
    public void showFeedbackPage(UiHost host) {
        new FeedbackPage(host.getPageContext()).a(null, true);
    }

    @BridgeMethod(name = "expStatusListPage")
    public void showExpStatusListPage(UiHost host, @BridgeParam(name = "id") long id) {
        HotStrategyPage page = new HotStrategyPage(host.getPageContext());
        // A non-positive id leaves setTopicId uncalled, so the page opens without a topic set
        // here.
        if (id > 0L) {
            page.setTopicId(id);
        }
        page.a(null, true);
    }

    @BridgeMethod(name = "share")
    public void share(UiHost host, @BridgeParam(name = "from") String from) {
        // The from value goes unchanged to CoachHelper.showInviteShare with the host's page
        // context.
        CoachHelper.showInviteShare(host.getPageContext(), from);
    }

    @BridgeMethod(name = "publicAccountInfoPage")
    public void publicAccountInfoPage(UiHost host,
                                      @BridgeParam(name = "id") int id,
                                      @BridgeParam(name = "name") String name) {
        new PublicAccountInfoPage(host.getPageContext())
                .init(id, name)
                .a(null, true);
    }

    // an action is a bridge call, a web page to open or script for the calling web view
    final void executeAction(UiHost host, String action) {
        // Null or empty means there is nothing to run, so a dialog button without an action does
        // nothing here.
        if (action == null || action.length() == 0) {
            return;
        }
        if (action.startsWith("wh://")) {
            BridgeHolder.getBridge().handleUrl(host, action);
        } else if (action.startsWith("http")) {
            new BrowserPage(host.getPageContext())
                    .setUrl(action).a((Object) null, true);
        } else if (action.startsWith("javascript:")) {
            // A host that is not a WebView drops script actions without a log.
            if (host instanceof WebView) {
                ((WebView) host).loadUrl(action);
            }
        } else {
            // Any other prefix is only logged as a warning and runs nothing.
            Logger.warn("Wrong action? " + action);
        }
    }

    @BridgeMethod(name = "close")
    public void hideTopPage(UiHost host, @BridgeParam(name = "anim", defaultValue = "true") boolean anim) {
        host.getPageContext().a().b(anim);
    }

    @BridgeMethod(name = "gallery")
    public void showGalleryPage(UiHost host,
                                @BridgeParam(name = "urls") String urls,
                                @BridgeParam(name = "pos", defaultValue = "0") int pos) {
        // TextUtils.isEmpty covers both null and empty, so a missing urls value only logs an error
        // and opens nothing.
        if (TextUtils.isEmpty(urls)) {
            Logger.error("Argument 'urls' not found");
        } else {
            // The backtick-separated string becomes the viewer list in order; e.g. "a.jpg`b.jpg"
            // with pos 1 gives a two-item list launched with pos 1, and pos is not checked against
            // the list size.
            String[] urlList = urls.split("`");
            final ArrayList<String> urlArr = new ArrayList<String>(urlList.length);
            for (int i = 0; i < urlList.length; i++) {
                urlArr.add(urlList[i]);
            }
            ImageViewerActivity.launch(host.getPageContext(), urlArr, pos);
        }
    }
}
