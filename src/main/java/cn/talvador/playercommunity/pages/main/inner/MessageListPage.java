package cn.talvador.playercommunity.pages.main.inner;

import android.view.View;
import android.widget.AdapterView;

import cn.talvador.playercommunity.R;
import cn.talvador.playercommunity.common.page.OptionMenuPage;
import cn.talvador.playercommunity.common.page.TabInnerPage;
import cn.talvador.playercommunity.legacy.chat.storage.MessageKey;
import cn.talvador.playercommunity.legacy.lib.ui.OverScrollListView;
import cn.talvador.playercommunity.legacy.pages.chat.ChatPage;
import cn.talvador.playercommunity.legacy.service.poll.MessagePollService;
import cn.talvador.playercommunity.legacy.utils.DensityUtils;
import cn.talvador.playercommunity.pages.group.GroupBizManager;
import cn.talvador.playercommunity.pages.main.inner.conversation.ConversationAdapter;
import cn.talvador.playercommunity.pojo.ConversationMessage;

import net.solrilor.android.lib.paginize.ViewWrapper;
import net.solrilor.android.lib.paginize.annotation.InjectView;
import net.solrilor.android.lib.paginize.annotation.InsertPageLayout;

@InsertPageLayout(
        a = R.layout.talvador_page_common_listview,
        b = R.id.container
)
public class MessageListPage extends TabInnerPage implements AdapterView.OnItemClickListener,
        AdapterView.OnItemLongClickListener {

    @InjectView(a = R.id.lv_general_list, b = {
            AdapterView.OnItemClickListener.class,
            AdapterView.OnItemLongClickListener.class
    })
    OverScrollListView listView;
    ConversationAdapter messageAdapter;
    MainRecentMessageAdapter messageRefresher;

    public MessageListPage(ViewWrapper parent){
        super(parent);
        showLoading();
        setTitle("消息");
        setRightButtonIcon(R.drawable.talvador_icon_create_group);
        messageAdapter = new ConversationAdapter(y());
        listView.setAdapter(messageAdapter);
        messageRefresher = new MainRecentMessageAdapter(messageAdapter);
        messageRefresher.setRefreshListener(new RefreshCallback(this));
        loadMessages();
        if (!DensityUtils.isServiceRunning(y(), MessagePollService.class.getName())) {
            MessagePollService.schedulePolling(y(), System.currentTimeMillis() + 300000L, 300000, true);
        }
    }

    final void updateEmptyState() {
        if (messageAdapter.getCount() == 0) {
            dispatchError("暂无新消息", false, null, A().getDrawable(R.drawable.talvador_no_data));
        }
        else if (!isContentVisible()) {
            showContent();
        }
    }

    @Override
    public void o() {
        super.o();
        messageRefresher.unregisterEvents();
    }

    private void loadMessages() {
        messageRefresher.loadMessagesAsync(new LoadCallback(this));
    }

    private void openChat(ConversationMessage m) {
        final ChatPage cp = new ChatPage(y());
        cp.bind(MessageKey.of(m.msgType, m.senderId), m.senderName, m.avatarUrl);
        cp.a(null, true);
        if (m.notifyMe && m.notifyMeMsgIndex != -1) {
            cp.showNotifyAlert(m.notifyMeMsgIndex, m.notifyMeContent);
        } else {
            cp.showUnreadCount(m.unreadCount, m.unreadIndex);
        }
    }

    public void scrollToTop() {
        if (listView != null) {
            if (listView.getFirstVisiblePosition() > 10) {
                listView.setSelection(10);
            }
            listView.smoothScrollToPositionFromTop(0, 0, 5);
        }
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        ConversationMessage msg = (ConversationMessage) parent.getItemAtPosition(position);
        if (msg != null) {
            switch (msg.type) {
                case 0:
                    openChat(msg);
                    break;
            }
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView parent, View view, final int position, long id) {
        final ConversationMessage message = (ConversationMessage) listView.getItemAtPosition(position);
        new OptionMenuPage(y())
                .setTitle(message.senderName)
                .addItem(message.isSticky ? "取消置顶" : "置顶", false)
                .addItem("删除", true)
                .setOnItemClickListener(new OptionMenuCallback(this, position, message))
                .w();
        return true;
    }

    @Override
    protected void onRightButtonClick() {
        GroupBizManager.openFriendPicker(y(), null);
    }
}
