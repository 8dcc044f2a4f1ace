/*
 * Implements a chat screen for one conversation, identified by a MessageKey whose msgType and
 * targetId are compared against every incoming event. A page is constructed and then bind() wires
 * it up: it fetches extra chat info, sets up the voice button, the message list, the emotion panel
 * and the event listeners, then restores the stored draft and input mode. History comes in pages
 * from ChatMessageStorage through pull-to-refresh. The shared fields messages, messageCount,
 * loadStart, scrollTarget and keepPosition decide what onRefreshAnimationEnd puts into the
 * adapter. The input bar switches between voice, text, an emotion panel and an extension panel,
 * each hosted as an inner page, while keyboardShown and the selected state of the two panel
 * buttons decide what the keyboard callbacks collapse. Outgoing text goes through
 * ChatMessageHandler and is appended locally at once; send-result events then update the status of
 * the matching visible row.
 */
package cn.talvador.playercommunity.legacy.pages.chat;

import android.net.Uri;
import android.os.Build;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Pair;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.talvador.playercommunity.R;
import cn.talvador.playercommunity.common.cr.BridgeHolder;
import cn.talvador.playercommunity.common.db.ConversationMessageDao;
import cn.talvador.playercommunity.common.http.ApiEndpoints;
import cn.talvador.playercommunity.common.page.CommonInnerPageContainer;
import cn.talvador.playercommunity.common.page.OptionMenuPage;
import cn.talvador.playercommunity.common.page.QuestionAlertPage;
import cn.talvador.playercommunity.common.util.ToastUtil;
import cn.talvador.playercommunity.im.ConversationAdapter;
import cn.talvador.playercommunity.im.ConversationHost;
import cn.talvador.playercommunity.im.ConversationItemFactory;
import cn.talvador.playercommunity.im.item.ConversationItem;
import cn.talvador.playercommunity.im.item.MessageType;
import cn.talvador.playercommunity.im.item.SentMessageItem;
import cn.talvador.playercommunity.legacy.app.TalvadorApplication;
import cn.talvador.playercommunity.legacy.chat.ChatMessageHandler;
import cn.talvador.playercommunity.legacy.chat.storage.ChatMessageStorage;
import cn.talvador.playercommunity.legacy.chat.storage.MessageKey;
import cn.talvador.playercommunity.legacy.common.event.Event;
import cn.talvador.playercommunity.legacy.common.event.EventBus;
import cn.talvador.playercommunity.legacy.common.event.EventListener;
import cn.talvador.playercommunity.legacy.common.event.EventType;
import cn.talvador.playercommunity.legacy.common.ui.UiHost;
import cn.talvador.playercommunity.legacy.lib.executor.TaskExecutor;
import cn.talvador.playercommunity.legacy.lib.ui.OverScrollListView;
import cn.talvador.playercommunity.legacy.lib.ui.OverScrollListView.OnRefreshListener;
import cn.talvador.playercommunity.legacy.pages.chat.menu.EmotionPage;
import cn.talvador.playercommunity.legacy.pages.chat.menu.ExtMenuPage;
import cn.talvador.playercommunity.legacy.pages.chat.input.MentionDeleteKeyListener;
import cn.talvador.playercommunity.legacy.pages.chat.voice.VoicePlayControl;
import cn.talvador.playercommunity.legacy.pages.chat.voice.VoiceRecordHelper;
import cn.talvador.playercommunity.legacy.pages.chat.voice.ui.ContinuousButton;
import cn.talvador.playercommunity.legacy.pojo.ChatMessage;
import cn.talvador.playercommunity.legacy.pojo.UserInfo;
import cn.talvador.playercommunity.legacy.utils.DensityUtils;
import cn.talvador.playercommunity.legacy.utils.KeyboardUtils;
import cn.talvador.playercommunity.lib.ui.KeyboardAwareLayout.OnKeyboardStateChangeListener;
import cn.talvador.playercommunity.pages.accompany.MentorInfoPage;
import cn.talvador.playercommunity.pages.common.BrowserPage;
import cn.talvador.playercommunity.pages.gamelobby.GameRoomPage;
import cn.talvador.playercommunity.pages.gamelobby.RoomType;
import cn.talvador.playercommunity.pages.group.GroupInfoPage;
import cn.talvador.playercommunity.pages.group.GroupInfoPage2;
import cn.talvador.playercommunity.pages.main.inner.MainPage;
import cn.talvador.playercommunity.pages.personal.PublicAccountInfoPage;
import cn.talvador.playercommunity.pojo.ConversationMessage;
import cn.talvador.playercommunity.pojo.ContactItem;

import java.util.List;

import net.solrilor.android.lib.paginize.InnerPage;
import net.solrilor.android.lib.paginize.PageActivity;
import net.solrilor.android.lib.paginize.annotation.InjectView;
import net.solrilor.android.lib.paginize.annotation.InnerPageContainerLayoutResId;
import net.solrilor.android.lib.paginize.annotation.InsertPageLayout;
import net.solrilor.android.lib.paginize.annotation.ListenerDefs;
import net.solrilor.android.lib.paginize.annotation.SetListeners;

import org.json.JSONObject;

@InnerPageContainerLayoutResId(a = R.id.ll_toolbar_container)
@InsertPageLayout(a = R.layout.page_chat, b = R.id.container)
public class ChatPage extends CommonInnerPageContainer implements
        TextWatcher,
        View.OnClickListener,
        View.OnLayoutChangeListener,
        View.OnTouchListener,
        AdapterView.OnItemLongClickListener,
        TextView.OnEditorActionListener,
        EventListener,
        UiHost,
        OverScrollListView.OnRefreshListener,
        OnKeyboardStateChangeListener {
    /**
     * Created once in setupEmotionPanel during bind and bound to inputEdit, so that selected
     * emotions are inserted into the text field.
     */
    private EmotionPage emotionPage;
    /**
     * Created lazily on the first showExtensionPanel call and reused after that.
     */
    private ExtMenuPage extensionPage;
    /**
     * Must be set (bind does this first) before anything that filters events or loads messages,
     * because every comparison and storage call reads msgType and targetId from it.
     */
    protected MessageKey chatTarget;
    /**
     * Read once in the constructor. Its uid stamps every outgoing message, and its nickname titles
     * the copy menu for sent text rows.
     */
    protected UserInfo currentUser;
    /**
     * Loaded in bind. A state of 1 makes the voice button visible before toggleVoiceInput runs,
     * and draft refills the text field.
     */
    private ConversationMessage conversation;
    /**
     * Consulted only in openConversationDetail, for the keys ext_msg_type, room_id and role_id.
     */
    protected JSONObject extras;
    @InjectView(a = R.id.lv_chat_history, b = {
            OnRefreshListener.class,
            AdapterView.OnItemLongClickListener.class
    })
    protected OverScrollListView messageList;
    @InjectView(a = R.id.iv_switch_to_voice_or_text, b = View.OnClickListener.class)
    protected ImageView voiceToggle;
    @InjectView(a = R.id.et_chat_message, b = {
            TextView.OnEditorActionListener.class,
            View.OnTouchListener.class,
            TextWatcher.class
    })
    protected EditText inputEdit;
    /**
     * Updated only by onKeyboardShown and onKeyboardHidden. It decides whether the panel buttons
     * hide the keyboard and whether a touch on the mask also collapses the panel.
     */
    private boolean keyboardShown;
    ConversationAdapter messageAdapter;
    /**
     * Created with this page and shared by the adapter and ConversationItemFactory, so every row
     * reports back through the same object.
     */
    ConversationHost adapterListener;
    @InjectView(a = R.id.btn_press_and_speak)
    ContinuousButton voiceButton;
    @InjectView(a = R.id.iv_extension, b = View.OnClickListener.class)
    private ImageView extensionButton;
    @InjectView(a = R.id.iv_emotion, b = View.OnClickListener.class)
    private ImageView emotionButton;
    @InjectView(a = R.id.btn_send_chat_message, b = View.OnClickListener.class)
    private Button sendButton;
    /**
     * list上面的半透明遮罩层
     */
    @InjectView(a = R.id.view_listview_transparent_mask, b = View.OnTouchListener.class)
    private View listMask;
    /**
     * Registered for layout changes: when its bottom edge moves up, onLayoutChange jumps to the
     * last row and shows the mask.
     */
    @InjectView(a = R.id.layout_listview_wrapper, b = View.OnLayoutChangeListener.class)
    ViewGroup listWrapper;
    /**
     * Handed to the voice button as its touch listener in setupVoiceButton. o() calls
     * shutdownQueue on it only when it is non-null.
     */
    VoiceRecordHelper voiceRecordHelper;
    private EventBus eventCenter;
    private ChatMessageStorage messageService;
    /**
     * Raw list of items given to messageAdapter.setItems when a refresh animation ends. Its size
     * bounds scrollToMessage.
     */
    List messages;
    String subtitle, title;
    /**
     * First record index of the last page requested by loadHistory; that page always runs to
     * messageCount.
     */
    int loadStart;
    /**
     * Total record count used by loadHistory. At 0 a pull just ends the refresh without loading.
     */
    int messageCount;
    /**
     * While isLoadingHistory is true, loadHistory ignores further pulls. keepPosition picks which
     * branch of onRefreshAnimationEnd applies the loaded items.
     */
    boolean keepPosition, isLoadingHistory;
    /**
     * -1 means "load the newest 20". Any other value is a record index that updateJumpTip stores
     * and onRefresh consumes once.
     */
    int pendingRefreshPosition;
    /**
     * Reset to -1 whenever loadHistory runs. onRefreshAnimationEnd only applies items when it
     * holds a value other than -1.
     */
    int scrollTarget;
    /**
     * Cleared in c(Object) as soon as it has been used, so one return to the bottom happens per
     * capture.
     */
    private boolean wasAtBottom;

    /**
     * Registers this page as the keyboard state listener of the input panel wrapper, which drives
     * onKeyboardShown and onKeyboardHidden.
     */
    @ListenerDefs(a = {
            @SetListeners(a = R.id.ll_input_panel_wrapper,
                          b = OnKeyboardStateChangeListener.class)
    })
    public ChatPage(PageActivity activity) {
        super(activity);

        // The row callback object must exist before setupMessageList builds the adapter with it.
        adapterListener = new ChatItemListenerFactory(this);
        // Both positions start at the -1 sentinel: no jump target and no pending scroll.
        pendingRefreshPosition = -1;
        scrollTarget = -1;
        currentUser = TalvadorApplication.getInstance().getUserInfo();
        eventCenter = EventBus.getInstance();
        messageService = ChatMessageStorage.getInstance();
    }

    /**
     * Returns this so that open() can chain it. The order matters: chatTarget is assigned before
     * the info fetch, loadMessages, the event registration and the DAO lookup, all of which read
     * it.
     */
    public ChatPage bind(MessageKey target, String chatTitle, String subtitle) {
        this.chatTarget = target;
        this.title = chatTitle;
        this.subtitle = subtitle;
        this.setLeftButtonVisibility(View.VISIBLE);
        this.setTitleText(chatTitle);
        // The request passes false as its third argument and hands the page plus the title to
        // ChatRoomInfoCallback.
        ApiEndpoints.fetchExtChatInfo(chatTarget.msgType, chatTarget.targetId, false, new ChatRoomInfoCallback(this, chatTitle));
        LayoutInflater inflater = this.y().getLayoutInflater();
        // Inflated with no parent, because the list attaches it as its pull-to-refresh header.
        View header = inflater.inflate(R.layout.pull_to_refresh_header, null);
        messageList.setPullToRefreshHeaderView(header);
        // Installed as the key listener of the text field, so key presses go through
        // MentionDeleteKeyListener.
        final MentionDeleteKeyListener keyListener = new MentionDeleteKeyListener(inputEdit);
        inputEdit.setOnKeyListener(keyListener);
        setupVoiceButton();
        setupMessageList();
        bindConversationState();
        setupEmotionPanel();
        registerEventListeners();
        // A missing conversation record leaves the voice button visibility and the text field
        // untouched.
        conversation = ConversationMessageDao.getByTypeAndSender(chatTarget.msgType, chatTarget.targetId);
        if (conversation != null) {
            voiceButton.setVisibility(conversation.state != 1 ? View.GONE : View.VISIBLE);
            inputEdit.setText(conversation.draft);
        }
        // Flips whatever visibility the voice button now has. With state 1 the button is visible,
        // so the page ends in text mode with the keyboard up; with any other stored state it ends
        // in voice mode.
        toggleVoiceInput();
        return this;
    }

    /**
     * These four registrations must match the unregistrations in o(), or events keep
     * reaching a destroyed page.
     */
    private void registerEventListeners() {
        eventCenter.register(EventType.RECEIVE_NEW_MESSAGE, this);
        eventCenter.register(EventType.SEND_CHAT_MSG_SUCCEED, this);
        eventCenter.register(EventType.SEND_CHAT_MSG_FAILED, this);
        eventCenter.register(EventType.CHANGED_GROUP_NAME, this);
    }

    private void setupEmotionPanel() {
        emotionPage = new EmotionPage(this);
        emotionPage.setEmotionSelectedListener(new EmotionSelectedListener(this));
        emotionPage.bindEditText(inputEdit);
    }

    /**
     * Builds and binds the page before calling a(null, true), so views, listeners and data loading
     * are all wired first.
     */
    public static void open(PageActivity activity, MessageKey target, String chatTitle, String subtitle) {
        new ChatPage(activity).bind(target, chatTitle, subtitle).a((Object) null, true);
    }

    private void setupMessageList() {
        messageAdapter = new ConversationAdapter(adapterListener);
        messageList.setAdapter(messageAdapter);
    }

    private void setupVoiceButton() {
        // Passes the current value of voiceRecordHelper; the button reads whatever object that
        // field holds at this moment.
        voiceButton.setTouchListener(voiceRecordHelper);
        voiceToggle.setEnabled(true);
        // StartVoiceRecordRunnable is handed to TaskExecutor.execute instead of running inline.
        TaskExecutor.execute(new StartVoiceRecordRunnable(this));
    }

    /**
     * Points the application's poll and upload handlers at this conversation, binds voice playback
     * to the list and asks for the unread count to be zeroed. o() reverses the handler and
     * playback parts.
     */
    @Override
    public void a(Object data) {
        TalvadorApplication.getInstance().setPollHandler(chatTarget);
        TalvadorApplication.getInstance().setUploadHandler(chatTarget);
        VoicePlayControl.getInstance().bindList(messageList, messageAdapter);
        eventCenter.post(EventType.ZERO_OUT_RECENT_MESSAGE_UNREAD_COUNT, this.chatTarget);
    }

    /**
     * Undoes a(Object) and registerEventListeners. Both handlers are set to null, playback stops
     * and unbinds from the list, and the voice queue shuts down if a helper exists.
     */
    @Override
    public void o() {
        super.o();
        TalvadorApplication.getInstance().setPollHandler((MessageKey) null);
        TalvadorApplication.getInstance().setUploadHandler(null);
        VoicePlayControl.getInstance().stopAll();
        VoicePlayControl.getInstance().unbindList();
        if (voiceRecordHelper != null) {
            voiceRecordHelper.shutdownQueue();
        }
        eventCenter.unregister(EventType.RECEIVE_NEW_MESSAGE, this);
        eventCenter.unregister(EventType.SEND_CHAT_MSG_SUCCEED, this);
        eventCenter.unregister(EventType.SEND_CHAT_MSG_FAILED, this);
        eventCenter.unregister(EventType.CHANGED_GROUP_NAME, this);
    }

    /**
     * Stops playback and clears only the poll handler; the upload handler keeps pointing at this
     * chat.
     */
    @Override
    public void n() {
        super.n();
        VoicePlayControl.getInstance().stopAll();
        TalvadorApplication.getInstance().setPollHandler((MessageKey) null);
        // Taken on pause so c(Object) can return to the bottom only if the reader was already
        // there.
        wasAtBottom = isAtBottom();
    }

    /**
     * Restores the poll handler and zeroes the unread count again, then scrolls down only if the
     * reader was at the bottom when n() ran.
     */
    @Override
    public void c(Object data) {
        super.c(data);
        TalvadorApplication.getInstance().setPollHandler(chatTarget);
        eventCenter.post(EventType.ZERO_OUT_RECENT_MESSAGE_UNREAD_COUNT, chatTarget);
        if (wasAtBottom) {
            wasAtBottom = false;
            scrollToBottom();
        }
    }

    /**
     * Dispatches on the type of the returned data: a ChatItemHolder is treated as actions to
     * replay, and a ContactItem asks for confirmation before a card is sent. Any other object only
     * restores polling and the unread state.
     */
    @Override
    public void b(Object data) {
        super.b(data);
        TalvadorApplication.getInstance().setPollHandler(chatTarget);
        eventCenter.post(EventType.ZERO_OUT_RECENT_MESSAGE_UNREAD_COUNT, chatTarget);
        if (data instanceof ChatItemHolder) {
            handleActionResult((ChatItemHolder) data);
        } else if (data instanceof ContactItem) {
            showSendCardAlert((ContactItem) data);
        }
    }

    private void bindConversationState() {
        // ScrollPositionListener receives the loaded messages for this chat.
        messageService.loadMessages(chatTarget, new ScrollPositionListener(this));
    }

    /**
     * Requests records from loadStart up to messageCount. For example, with 55 records and
     * startPosition -1 it loads indexes 35 to 54 (count 20). With 10 records, start is clamped
     * from -10 to 0 and count is 10. With startPosition 5 it loads 50 records, from 5 to the
     * newest.
     */
    private void loadHistory(int startPosition) {
        scrollTarget = -1;
        int start = 0;
        if (!isLoadingHistory) {
            if (messageCount == 0) {
                messageList.finishRefresh();
            } else {
                isLoadingHistory = true;
                if (startPosition == -1) {
                    start = messageCount - 20;
                } else {
                    start = startPosition;
                }
                if (start < 0) {
                    start = 0;
                }
                loadStart = start;
                int count = messageCount - loadStart;
                // ChatMessageReceiver gets this page to hand the results to.
                ChatMessageStorage.getInstance().loadMessagesPage(chatTarget, start, count, new ChatMessageReceiver(this));
            }
        }
    }

    @Override
    public void onRefresh(Object arg) {
        // The pending jump position is consumed once and reset, so the next plain pull loads the
        // default newest page.
        loadHistory(pendingRefreshPosition);
        pendingRefreshPosition = -1;
    }

    @Override
    public void onRefreshAnimationEnd() {
        if (scrollTarget != -1) {
            if (!keepPosition) {
                // messages.size() minus the adapter count is the number of rows being prepended.
                // Adding the first visible position and the header count keeps the same row on
                // top: with 40 messages, an adapter count of 20, first visible 0 and one header,
                // curPos is 21.
                int curPos = messages.size() - messageList.getAdapter().getCount() + messageList.getFirstVisiblePosition() + messageList.getHeaderViewsCount();
                messageAdapter.setItems(messages);
                // The row is placed 6 dp below the top, converted with the o_2 field as the
                // context.
                messageList.setSelectionFromTop(curPos, cn.talvador.playercommunity.legacy.utils.DensityUtils.dpToPx(o_2, 6));
            } else {
                // In keepPosition mode the flag is cleared after one use and the list is sent to
                // the top through the UI thread.
                messageAdapter.setItems(messages);
                keepPosition = false;
                TaskExecutor.runOnUiThread(new ScrollToTopRunnable(this));
            }
        }
    }

    /**
     * Loads the history from record index position on (-1: the newest 20 messages).
     */
    void updateJumpTip(int position) {
        // Stored before the refresh starts, because startRefresh leads to onRefresh, which reads
        // and clears it.
        pendingRefreshPosition = position;
        TaskExecutor.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                messageList.startRefresh(null);
            }
        });
    }

    private void scrollToBottom() {
        TaskExecutor.runOnUiThread(new ScrollToBottomRunnable(this));
    }

    void scrollToMessage(int position) {
        // Does nothing for positions at or past messages.size(), or on platform versions below API
        // 12 (HONEYCOMB_MR1).
        if (position < messages.size() && android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB_MR1) {
            TaskExecutor.runOnUiThread(new HighlightMessageRunnable(this, position));
        }
    }

    /**
     * 显示@提醒信息
     */
    public void showNotifyAlert(int position, String notifyMsg) {
        // A negative position means there is no mention to jump to, so the banner stays hidden.
        if (position >= 0) {
            final View notifyAlert = h(R.id.layout_notify_me_alert_view);
            ((TextView) notifyAlert.findViewById(R.id.tv_notify_me_alert_view)).setText(notifyMsg);
            notifyAlert.setVisibility(View.VISIBLE);
            // The scroll listener that manages the banner is attached only after a 1000 ms delay,
            // while the click listener that jumps to the message is attached right away.
            messageList.postDelayed(new ScrollListenerSetupRunnable(this, notifyAlert), 1000);
            notifyAlert.setOnClickListener(new JumpToMessageClickListener(this, position, notifyAlert));
        }
    }

    /**
     * 显示消息未读条数
     */
    public void showUnreadCount(int unreadNumber, int positionMention) {
        // Both conditions must hold: with 11 unread messages, or with no mention position (-1),
        // nothing is shown.
        if (unreadNumber >= 12 && positionMention >= 0) {
            final TextView tvUnreadMsg = (TextView) h(R.id.tv_unread_msg_count);
            // The label is the count followed by a fixed suffix text.
            tvUnreadMsg.setText(unreadNumber + "\u6761\u672a\u8bfb\u6d88\u606f");
            tvUnreadMsg.setVisibility(View.VISIBLE);
            messageList.postDelayed(new FadeScrollListenerSetupRunnable(this, tvUnreadMsg), 1000);
            tvUnreadMsg.setOnClickListener(new JumpToMessageTextClickListener(this, positionMention, tvUnreadMsg));
        }
    }


    /**
     * 确认是否发送好友名片卡片
     */
    private void showSendCardAlert(ContactItem data) {
        // Built on y(); confirming hands the contact to ShareCardConfirmListener.
        final QuestionAlertPage questionAlert = new QuestionAlertPage(y());
        questionAlert.setContent(a(R.string.send_card_alert_text, data.name));
        questionAlert.setConfirmText(i(R.string.send));
        questionAlert.setButtonClickListener(new ShareCardConfirmListener(this, data));
        questionAlert.a(null, false);
    }

    /**
     * 处理其他页面返回的信息
     */
    private void handleActionResult(ChatItemHolder item) {
        // items is keyed like a sparse array: each key is read with keyAt, and its value with
        // get(key, null).
        int size = item.items.size();
        for (int i = 0; i < size; i++) {
            int type = item.items.keyAt(i);
            Object data = item.items.get(type, null);
            switch (type) {
                // This key sends the value as the content of a type-3 message and appends it
                // locally in the same way as sendMessage.
                case 279554:
                    String emojiType = (String) data;
                    ChatMessage message = ChatMessage.create(chatTarget, currentUser.uid, 3, emojiType, null);
                    ChatMessageHandler.getInstance().sendMessage(message, title, subtitle);
                    appendMessage(message);
                    break;
                /**填入edittext*/
                case 279555:
                    // The text field must be visible before text is appended to it, so the page
                    // switches out of voice mode first.
                    showTextInput();
                    String fillText = (String) data;
                    inputEdit.append(fillText);
                    break;
            }
        }
    }

    /**
     * 显示新消息
     */
    void appendMessage(ChatMessage data) {
        // Unlike onNewMessage, the list always scrolls to the bottom here, even if the reader was
        // looking at older messages.
        ConversationItem item = ConversationItemFactory.createItem(adapterListener, data);
        messageAdapter.addItem(item, true);
        scrollToBottom();
    }

    /**
     * Besides the superclass work, this deselects both panel buttons and hides the view returned
     * by s(), so button state and panel visibility stay in step.
     */
    @Override
    public void k() {
        super.k();
        emotionButton.setSelected(false);
        extensionButton.setSelected(false);
        hideInputPanel();
    }

    @Override
    public void a(InnerPage page, Object data) {
        super.a(page, data);
        // Every inner page shown through this override, emotion or extension, makes the panel area
        // from s() visible.
        s().setVisibility(View.VISIBLE);
    }

    @Override
    public boolean i_() {
        // When r() returns an inner page, the page calls k() and stays; otherwise it leaves for
        // MainPage. It returns true in both cases.
        if (r() != null) {
            k();
        } else {
            openMainPage();
        }
        return true;
    }

    /**
     * 打开主界面
     */
    private void openMainPage() {
        // SendTextRunnable is queued on TaskExecutor before e(1) and the switch to MainPage.
        TaskExecutor.execute(new SendTextRunnable(this));
        e(1);
        this.v().a(MainPage.class, true);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int action = event.getAction();
        switch (v.getId()) {
            case R.id.view_listview_transparent_mask:
                // 处理listview上面半透明的遮罩层
                if (action == MotionEvent.ACTION_DOWN) {
                    if (!keyboardShown) {
                        k();
                        hideInputPanel();
                    }
                    listMask.setVisibility(View.GONE);
                    KeyboardUtils.hideKeyboardFromView(inputEdit);
                }
                break;
            case R.id.et_chat_message:
                // 处理edittext触摸事件
                if (action == MotionEvent.ACTION_DOWN) {
                    // 处理inputEdit消息发送状态改变的情况(消息框内内容改变)
                    if (!(sendButton.getVisibility() == View.VISIBLE || inputEdit.length() <= 0)) {
                        sendButton.setVisibility(View.VISIBLE);
                        extensionButton.setVisibility(View.GONE);
                    }
                }
                // 不需要消耗事件
                return false;
        }
        return false;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Keeps the send and extension buttons mutually exclusive: empty text shows extension, and
        // any text shows send. Clearing the field after a send therefore brings the extension
        // button back.
        if (s.length() == 0) {
            sendButton.setVisibility(View.GONE);
            extensionButton.setVisibility(View.VISIBLE);
        } else if (sendButton.getVisibility() != View.VISIBLE) {
            sendButton.setVisibility(View.VISIBLE);
            extensionButton.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onLeftButtonClick() {
        // Collapses the panel before leaving for MainPage.
        k();
        openMainPage();
    }

    @Override
    protected void onRightButtonClick() {
        KeyboardUtils.hideKeyboardFromView(inputEdit);
        openConversationDetail();
    }

    /**
     * 打开聊天详情
     */
    private void openConversationDetail() {
        // For chatTarget.msgType 1 and 2, nothing opens while extras is null. ext_msg_type defaults to
        // 1, which falls to the last branch.
        if (this.chatTarget.msgType == 1) {
            if (extras != null) {
                int msgType = extras.optInt("ext_msg_type", 1);
                // Type 3 opens the room given by room_id with role_id. Types 2 and 4 both open
                // GroupInfoPage2. Any other value, including the default 1, opens GroupInfoPage.
                if (msgType == 3) {
                    final long roomId = extras.optLong("room_id");
                    // A missing or non-positive room_id shows a toast instead of opening a room.
                    if (roomId > 0L) {
                        new GameRoomPage(y(), roomId)
                                .setRoleId(extras.optLong("role_id"))
                                .setRoomType(RoomType.GAME_ROOM_FROM_CHAT_GROUP)
                                .a(null, true);
                    } else {
                        ToastUtil.show("\u9ed1\u5e97\u4e0d\u5b58\u5728");
                    }
                } else if (msgType == 2) {
                    new GroupInfoPage2(y()).setGroupId(chatTarget.targetId).a(null, true);
                } else if (msgType == 4) {
                    new GroupInfoPage2(y()).setGroupId(chatTarget.targetId).a(null, true);
                } else {
                    new GroupInfoPage(y()).setGroupId(chatTarget.targetId).a(null, true);
                }
            }
        } else if (this.chatTarget.msgType == 2) {
            if (extras != null) {
                final int msgType = extras.optInt("ext_msg_type", 1);
                if (msgType == 3) {
                    new MentorInfoPage(y()).setUserAndTitle(chatTarget.targetId, title).a(null, true);
                } else {
                    new ChatInfoPage(y()).bindContact(chatTarget.targetId, title, subtitle).a(null, true);
                }
            }
        } else if (this.chatTarget.msgType == 3) {
            // When v().a(PublicAccountInfoPage.class) returns something other than -1, that page
            // is requested through v() instead of a new one being built.
            if (this.v().a(PublicAccountInfoPage.class) != -1) {
                this.v().a(PublicAccountInfoPage.class, true);
            } else {
                new PublicAccountInfoPage(y()).init(chatTarget.targetId, title).a(null, true);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_switch_to_voice_or_text:
                // 切换inputbar为语音or文字
                toggleVoiceInput();
                k();
                break;
            case R.id.iv_emotion:
                // 显示表情面板
                showEmotionPanel();
                // isSelected is read before the toggle below. If the keyboard is up, it is hidden
                // and the button becomes selected. If the panel was already selected, the keyboard
                // comes back and the button is deselected.
                if (keyboardShown) {
                    KeyboardUtils.hideKeyboardFromView(inputEdit);
                } else if (emotionButton.isSelected()) {
                    KeyboardUtils.showKeyboard(inputEdit);
                }
                emotionButton.setSelected(emotionButton.isSelected() ? false : true);
                break;
            case R.id.iv_extension:
                // 显示扩展面板
                showExtensionPanel();
                // Same three-way rule as the emotion button, applied to the extension button.
                if (keyboardShown) {
                    KeyboardUtils.hideKeyboardFromView(inputEdit);
                } else if (extensionButton.isSelected()) {
                    KeyboardUtils.showKeyboard(inputEdit);
                }
                extensionButton.setSelected(extensionButton.isSelected() ? false : true);

                break;
            case R.id.btn_send_chat_message:
                // 发送文字
                sendTextMessage();
                break;
        }
    }

    /**
     * 显示表情面板
     */
    private void showEmotionPanel() {
        extensionButton.setSelected(false);
        // 如果面板高度为0, 则先设置一个默认的表情面板大小值
        if (s().getHeight() <= 0) {
            int width = KeyboardUtils.getPanelWidth(y());
            setInputPanelHeight(width);
        }
        // 显示表情面板
        if (r() != emotionPage) {
            // Forces text mode before the emotion page is shown, so selected emotions have a
            // visible field to go into.
            showTextInput();
            a(emotionPage, null);
        }
        // 滚动到底部
        scrollToBottom();
        // 获取焦点
        inputEdit.requestFocus();
    }

    /**
     * 显示扩展面板
     */
    private void showExtensionPanel() {
        emotionButton.setSelected(false);
        // 如果面板高度为0, 则先设置一个默认的扩展面板大小值
        if (s().getHeight() <= 0) {
            final int width = KeyboardUtils.getPanelWidth(y());
            setInputPanelHeight(width);
        }
        // 显示扩展面板
        final InnerPage page = r();
        // The extension page is shown, with the mask over the list, only when it is not already
        // the page returned by r(). Repeated taps only re-scroll and refocus.
        if (page == null || page != extensionPage) {
            if (extensionPage == null) {
                extensionPage = new ExtMenuPage(this);
            }
            a(extensionPage, null);
            listMask.setVisibility(View.VISIBLE);
            messageList.smoothScrollToPosition(messageList.getCount());
        }
        // Leaves voice mode without changing the send or extension buttons, unlike
        // toggleVoiceInput.
        if (voiceButton.getVisibility() == View.VISIBLE) {
            voiceToggle.setImageResource(R.drawable.inputbar_voice_button_selector);
            voiceButton.setVisibility(View.GONE);
            inputEdit.setVisibility(View.VISIBLE);

        }
        // 滚动到底部
        scrollToBottom();
        // 获取焦点
        inputEdit.requestFocus();
    }

    /**
     * 切换语音/文字输入
     */
    private void toggleVoiceInput() {
        // Decides by the current voice button visibility. Going to text restores the
        // send/extension pair for the existing text, puts the cursor at its end and raises the
        // keyboard. Going to voice hides the field and the keyboard.
        if (voiceButton.getVisibility() == View.VISIBLE) {
            voiceToggle.setImageResource(R.drawable.inputbar_voice_button_selector);
            voiceButton.setVisibility(View.GONE);
            inputEdit.setVisibility(View.VISIBLE);
            final int length = inputEdit.length();
            if (length > 0) {
                sendButton.setVisibility(View.VISIBLE);
                extensionButton.setVisibility(View.GONE);
            } else {
                sendButton.setVisibility(View.GONE);
                extensionButton.setVisibility(View.VISIBLE);
            }
            inputEdit.requestFocus();
            inputEdit.setSelection(length);
            KeyboardUtils.showKeyboard(inputEdit);
        } else {
            voiceToggle.setImageResource(R.drawable.inputbar_text_button_selector);
            voiceButton.setVisibility(View.VISIBLE);
            sendButton.setVisibility(View.GONE);
            extensionButton.setVisibility(View.VISIBLE);
            inputEdit.setVisibility(View.GONE);
            KeyboardUtils.hideKeyboardFromView(inputEdit);
        }
    }

    /**
     * 显示文字输入框
     */
    protected void showTextInput() {
        // Does nothing when the field is already visible. Otherwise it switches to text mode and
        // shows the send button.
        if (inputEdit.getVisibility() != View.VISIBLE) {
            voiceToggle.setImageResource(R.drawable.inputbar_voice_button_selector);
            voiceButton.setVisibility(View.GONE);
            inputEdit.setVisibility(View.VISIBLE);
            sendButton.setVisibility(View.VISIBLE);
            extensionButton.setVisibility(View.GONE);
        }
    }

    /**
     * 发送消息
     */
    private void sendTextMessage() {
        final String text = inputEdit.getText().toString();
        final int length = text.length();
        // Both empty and blank text only show a toast, and the field keeps its content.
        if (length == 0 || DensityUtils.isBlank(text)) {
            ToastUtil.show("\u6d88\u606f\u5185\u5bb9\u4e0d\u80fd\u4e3a\u7a7a.");
        } else if (length > 5000) {
            ToastUtil.show("\u6d88\u606f\u957f\u5ea6\u4e0d\u80fd\u8d85\u8fc75000\u4e2a\u5b57\u7b26.");
        } else {
            // Text from 1001 to 5000 characters is sent as 1000-character pieces. For 2500
            // characters, end takes the values 1000, 2000 and 3000, giving the pieces 0–1000,
            // 1000–2000 and 2000–2500. The loop stops once end is at least 2500. Exactly 1000
            // characters goes out as one message.
            if (length > 1000) {
                int start = 0;
                int end = 0;
                do {
                    end = start + 1000;
                    sendMessage(1, text.substring(start, Math.min(end, length)), null);
                    start += 1000;
                } while (end < length);
            } else {
                sendMessage(1, text, null);
            }
            inputEdit.setText("");
        }
    }

    /**
     * 发送消息
     */
    void sendMessage(int msgType, String msg, JSONObject obj) {
        // The message is appended locally right after it is handed to ChatMessageHandler. Its
        // delivery status is changed later by onSendResult, when a send event arrives.
        ChatMessage cm = ChatMessage.create(this.chatTarget, currentUser.uid, msgType, msg, obj);
        ChatMessageHandler.getInstance().sendMessage(cm, title, subtitle);
        appendMessage(cm);
    }

    /**
     * 拦截inputEdit的Action
     */
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Returns false in every branch, so the event is never reported as consumed, even after a
        // send.
        if (actionId == EditorInfo.IME_ACTION_SEND) {
            sendTextMessage();
        } else {
            return false;
        }
        return false;
    }

    @Override
    public boolean onItemLongClick(AdapterView parent, View view, int position, long id) {
        ConversationItem item = (ConversationItem) parent.getItemAtPosition(position);
        // Only rows that report isLinkable and carry a message get the copy menu. Returning true
        // for them keeps a normal click from following the long press.
        if (item.isLinkable() && item.getMessage() != null) {
            // Rows whose getAdapter() equals SENT_TEXT_MESSAGE are titled with the user's
            // nickname; every other row uses the chat title.
            final String author = item.getAdapter() == MessageType.SENT_TEXT_MESSAGE ? currentUser.nickname : title;
            final OptionMenuPage menu = new OptionMenuPage(y());
            menu.setTitle(author).addItem("\u590d\u5236", true).setOnItemClickListener(new OptionMenuCopyListener(this, item))
                    .w();
            return true;
        }
        return false;
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // A bottom edge that moves up means the list area shrank, for example when the keyboard or
        // a panel opens, so the view jumps to the last row and the mask is shown.
        if (bottom < oldBottom) {
            messageList.setSelection(messageList.getCount());
            listMask.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 键盘显示
     */
    @Override
    public void onKeyboardShown(int height) {
        // Deselects both panel buttons, because the keyboard now covers the panel area. The panel
        // is then sized to the keyboard height so that later panels open at the same size.
        keyboardShown = true;
        emotionButton.setSelected(false);
        extensionButton.setSelected(false);
        s().setVisibility(View.VISIBLE);
        setInputPanelHeight(height);
        scrollToBottom();
    }

    private void setInputPanelHeight(int height) {
        final LinearLayout.LayoutParams params1 = (LinearLayout.LayoutParams) s().getLayoutParams();
        // Requests a layout only when the height really changes. The cast assumes that the view
        // from s() sits in a LinearLayout.
        if (params1.height != height) {
            params1.height = height;
            s().requestLayout();
        }
    }

    /**
     * 键盘隐藏
     */
    @Override
    public void onKeyboardHidden() {
        keyboardShown = false;
        // The panel stays open only if the emotion or extension button is selected. If r() then
        // returns no page, the panel area is hidden as well.
        if (!emotionButton.isSelected() && !extensionButton.isSelected()) {
            k();
        }
        if (r() == null) {
            hideInputPanel();
        }
    }

    private void hideInputPanel() {
        s().setVisibility(View.GONE);
    }

    /*
     * 接收消息处理
     */
    @Override
    public void onEvent(Event evt) {
        switch (evt.type) {
            case RECEIVE_NEW_MESSAGE:
                onNewMessage((ChatMessage) evt.data);
                break;
            // Success and failure share one handler, which reads the outcome from the message's
            // subtype.
            case SEND_CHAT_MSG_SUCCEED:
            case SEND_CHAT_MSG_FAILED:
                onSendResult((ChatMessage) evt.data);
                break;
            case CHANGED_GROUP_NAME:
                // 更新标题栏
                final Pair<Integer, String> data = (Pair<Integer, String>) evt.data;
                // Only a rename whose id matches this chat's chatTarget.targetId, with chatTarget.msgType 1,
                // updates the title.
                if (this.chatTarget.msgType == 1 && this.chatTarget.targetId == data.first.intValue()) {
                    title = data.second;
                    this.setTitleText(title);
                }
                break;
        }
    }

    /**
     * 接收到新的消息
     */
    private void onNewMessage(ChatMessage message) {
        // Messages for any other conversation are ignored. The bottom check runs before the row is
        // added, because the new row would otherwise make the list look scrolled up.
        if (message.msgType == this.chatTarget.msgType && message.targetId == this.chatTarget.targetId) {
            final boolean isScrollToBottom = isAtBottom();
            ConversationItem item = ConversationItemFactory.createItem(adapterListener, message);
            messageAdapter.addItem(item, true);
            if (isScrollToBottom) {
                scrollToBottom();
            }
        }

    }

    /**
     * 是否位于底部
     */
    private boolean isAtBottom() {
        // Returns false for a list with no child views. Otherwise the last row must be the visible
        // one and fully inside the list. For example, 30 rows with the last visible position at 29
        // and its bottom at 800 in a list 800 high counts as at the bottom; a bottom of 820 does
        // not.
        final int lastItemPosition = messageList.getCount() - 1;
        final int count = messageList.getChildCount();
        return count > 0
                && messageList.getLastVisiblePosition() == lastItemPosition
                && messageList.getChildAt(count - 1).getBottom() <= messageList.getHeight();
    }

    /**
     * 消息发送结果
     */
    private void onSendResult(ChatMessage message) {
        // The toast for subtype 768 shows even when the result belongs to a different
        // conversation.
        if (message.getSubType() == 768) {
            ToastUtil.show("\u6d88\u606f\u53d1\u9001\u5931\u8d25.");
        }
        if (message.msgType == this.chatTarget.msgType && message.targetId == this.chatTarget.targetId) {
            // Only rows currently on screen are searched, newest first (list positions, header
            // included). The first SentMessageItem with a matching chatType (its record index)
            // takes the new subtype and redraws its status.
            for (int i = messageList.getLastVisiblePosition(); i >= messageList.getFirstVisiblePosition(); i--) {
                final ConversationItem item = (ConversationItem) messageList.getItemAtPosition(i);
                // Only the first match is updated, and the loop then stops.
                if (item instanceof SentMessageItem && item.getMessage().chatType == message.chatType) {
                    item.getMessage().setSubType(message.getSubType());
                    ((SentMessageItem) item).updateSendStatus();
                    break;
                }
            }
        }
    }

    /**
     * 处理网址点击事件
     */
    void handleUri(Uri uri) {
        final String scheme = uri.getScheme();
        // Links with the wh scheme go to the bridge. The page host with path /share gets a from
        // parameter with a fixed value appended, and every other wh link is passed on unchanged.
        if ("wh".equals(scheme)) {
            if ("page".equals(uri.getHost()) && "/share".equals(uri.getPath())) {
                String url = uri.toString() + "?from=" + "\u5bf9\u8bdd\u754c\u9762";
                BridgeHolder.getBridge().handleUrl(this, url);
            } else {
                BridgeHolder.getBridge().handleUrl(this, uri.toString());
            }
        } else if ("http".equals(scheme)) {
            new BrowserPage(y())
                    .setUrl(uri.toString())
                    .enableShare(true)
                    .a((Object) null, true);
        }
    }

    /**
     * Implements the UiHost callback by returning the same o_2 field that onRefreshAnimationEnd
     * uses for its dp conversion.
     */
    @Override
    public PageActivity getPageContext() {
        return o_2;
    }
}
