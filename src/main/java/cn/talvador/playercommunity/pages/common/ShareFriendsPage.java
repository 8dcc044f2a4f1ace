package cn.talvador.playercommunity.pages.common;

import android.view.View;
import android.widget.AdapterView;

import cn.talvador.playercommunity.R;
import cn.talvador.playercommunity.common.page.ListPage;
import cn.talvador.playercommunity.legacy.app.TalvadorApplication;
import cn.talvador.playercommunity.legacy.chat.ChatMessageHandler;
import cn.talvador.playercommunity.legacy.chat.storage.MessageKey;
import cn.talvador.playercommunity.legacy.common.share.ShareListener;
import cn.talvador.playercommunity.legacy.lib.executor.TaskExecutor;
import cn.talvador.playercommunity.legacy.pages.chat.ChatPage;
import cn.talvador.playercommunity.legacy.pojo.ChatMessage;
import cn.talvador.playercommunity.legacy.pojo.UserInfo;
import cn.talvador.playercommunity.pages.group.GroupBizManager;
import cn.talvador.playercommunity.pojo.ConversationMessage;

import java.util.ArrayList;
import java.util.List;

import net.solrilor.android.lib.paginize.PageActivity;
import net.solrilor.android.lib.paginize.annotation.ListenerDefs;
import net.solrilor.android.lib.paginize.annotation.SetListeners;

import org.json.JSONObject;

/**
 * Picks a share target. The JSONObject passed on resume is the share data; tapping a row sends it
 * as a type-11 chat message to that conversation and opens the chat.
 */
public class ShareFriendsPage extends ListPage implements View.OnClickListener {

  /**
   * ShareListUpdater clears and refills this same list instance on the UI thread.
   */
  List friends = new ArrayList();

  @ListenerDefs(a = {
      @SetListeners(a = R.id.layout_share_group, b = View.OnClickListener.class, d = true),
      @SetListeners(a = R.id.layout_share_contact, b = View.OnClickListener.class, d = true)
  })
  public ShareFriendsPage(PageActivity pageActivity) {
    super(pageActivity);
    showLoading();
    setTitleText("选择");
    setLeftButtonVisibility(View.VISIBLE);

    showContentDirectly();

    // shared records whether a share was sent, so back and the left button call onCancel only when
    // nothing was sent.
    shared = false;
  }

  ShareFriendsAdapter shareFriendsAdapter;

  private void showContentDirectly() {
    shareFriendsAdapter = new ShareFriendsAdapter(this, y(), friends);
    View headerView = g(R.layout.talvador_page_share_friends_list_header_item);
    getListView().addHeaderView(headerView);
    getListView().setAdapter(shareFriendsAdapter);
  }

  private ShareListener shareListener;
  @Override
  public boolean i_() {

    if (shareListener != null && !shared) {
      shareListener.onCancel();
    }

    return super.i_();
  }

  @Override
  protected void onLeftButtonClick() {

    if (shareListener != null && !shared) {
      shareListener.onCancel();
    }

    super.onLeftButtonClick();
  }


  private JSONObject shareData;
  /**
   * Captured at construction; sendShare uses its uid as the sender.
   */
  private UserInfo session = TalvadorApplication.getInstance().getUserInfo();
  private boolean shared;

  @Override
  public void a(Object payload) {
    super.a(payload);
    // A payload that is not a JSONObject keeps the previous shareData, which can stay null.
    if (payload instanceof JSONObject) {
      shareData = (JSONObject) payload;
    }
    // The list reloads on every resume. ShareListLoader reads it off the UI thread.
    loadShareList();
  }

  public void setShareListener(ShareListener shareListener) {
    this.shareListener = shareListener;
  }

  private void loadShareList() {
    try {
      TaskExecutor.execute(new ShareListLoader(this));
    } catch (Exception e) {
      e.printStackTrace();
    }
  }


  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    // Positions include the header. A header added with addHeaderView(View) has null item data, so
    // the null check skips it.
    ConversationMessage conversationMessage = (ConversationMessage) getListView().getItemAtPosition(position);

    if (conversationMessage != null) {
      sendShare(conversationMessage.senderName, conversationMessage.avatarUrl, MessageKey.of(2, conversationMessage.senderId));
      // The chat opens even when shareData is null and nothing was sent.
      ChatPage.open(y(), MessageKey.of(2, conversationMessage.senderId),
          conversationMessage.senderName, conversationMessage.avatarUrl);
    }
  }

  void sendShare(String name, String url, MessageKey messageKey) {

    // Without shareData nothing is sent and shared stays false, so leaving the page still reports
    // cancel.
    if (shareData != null) {

      ChatMessage chatMessage = ChatMessage.create(messageKey,
          session.uid,
          11,
          shareData.optString("title"),
          shareData);

      ChatMessageHandler.getInstance().sendMessage(chatMessage, name, url);

      if (shareListener != null) {
        shareListener.onSuccess();
      }

      shared = true;
    }
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.layout_share_group:
        // shareData is handed on as the group list's payload.
        new GroupListPage(y()).a(shareData, true);
        break;

      case R.id.layout_share_contact:

        GroupBizManager.openFriendPicker(y(), new ChatSelectRelay(this));

        break;
    }
  }

}
