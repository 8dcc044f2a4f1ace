/*
 * Sends outgoing chat messages and turns incoming push messages into stored messages,
 * notifications and events. Outgoing messages are saved through ChatMessageStorage with a
 * callback, and resends either upload the message's file on TaskExecutor or post its JSON through
 * ActionManager. Incoming chat messages are deduplicated, counted in pendingCount and enriched
 * with a user, group or account lookup by dispatchMessage; enqueueMessage then holds them until
 * the counted number has arrived, sorts them by time and stores each. Notices are deduplicated by
 * server id and branched on their "_type". pendingCount and pendingMessages are shared state
 * guarded by the pendingMessages lock, and lastAlertTime throttles vibration and sound.
 */
package cn.talvador.playercommunity.legacy.chat;

import android.os.Vibrator;
import android.text.TextUtils;

import cn.talvador.playercommunity.common.db.RecommendFriendDao;
import cn.talvador.playercommunity.common.db.SettingsDao;
import cn.talvador.playercommunity.common.db.UnreadCountDao;
import cn.talvador.playercommunity.common.http.ApiEndpoints;
import cn.talvador.playercommunity.common.notification.NotificationHelper;
import cn.talvador.playercommunity.common.util.ToastUtil;
import cn.talvador.playercommunity.legacy.app.TalvadorApplication;
import cn.talvador.playercommunity.legacy.chat.storage.ChatMessageStorage;
import cn.talvador.playercommunity.legacy.chat.storage.MessageKey;
import cn.talvador.playercommunity.legacy.chat.storage.Triple;
import cn.talvador.playercommunity.legacy.common.action.ActionManager;
import cn.talvador.playercommunity.legacy.common.event.EventBus;
import cn.talvador.playercommunity.legacy.common.event.EventType;
import cn.talvador.playercommunity.legacy.common.alert.AlertHelper;
import cn.talvador.playercommunity.legacy.lib.executor.TaskExecutor;
import cn.talvador.playercommunity.legacy.lib.util.JsonUtils;
import cn.talvador.playercommunity.legacy.lib.util.ObjectBuffer;
import cn.talvador.playercommunity.legacy.pojo.ChatMessage;
import cn.talvador.playercommunity.legacy.pojo.UserInfo;
import cn.talvador.playercommunity.legacy.utils.HtmlUtils;
import cn.talvador.playercommunity.pojo.ConversationMessage;
import cn.talvador.playercommunity.pojo.RecommendFriend;
import cn.talvador.playercommunity.pojo.Settings;
import cn.talvador.playercommunity.pojo.UnreadCountType;

import com.activeandroid.ActiveAndroid;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChatMessageHandler {

    /**
     * Created lazily by getInstance with double-checked locking; after clearInstance the next
     * getInstance builds a new handler, which reads the app's fields again.
     */
    private static ChatMessageHandler INSTANCE;
    private static Comparator sortComparator = new PendingMessageTimeComparator();
    /**
     * Time of the last vibration or sound played by notifyNewMessage; further alerts there are
     * skipped until more than 3000 ms have passed. The notice branches never read or update it.
     */
    private long lastAlertTime;
    /**
     * Number of accepted incoming chat messages not yet delivered. handleChatMessage raises it
     * before dispatching and enqueueMessage sets it back to 0 after delivering; both change it
     * only while holding the pendingMessages lock.
     */
    private int pendingCount;
    /**
     * PendingMessage entries buffered until pendingCount of them have arrived; the list also
     * serves as the lock for pendingCount.
     */
    private final List pendingMessages = new ArrayList();
    TalvadorApplication app = TalvadorApplication.getInstance();
    /**
     * Read once, when the handler is built, and used for the current uid and every notification
     * setting below.
     */
    UserInfo userSettings = app.getUserInfo();
    ChatMessageStorage messageRepository = ChatMessageStorage.getInstance();
    private ActionManager executor = ActionManager.getInstance();
    EventBus eventBus = EventBus.getInstance();
    /**
     * Holds Triple keys of recently accepted chat messages; a key already found by indexOf makes
     * handleChatMessage drop the message.
     */
    private ObjectBuffer recentMessageCache = new ObjectBuffer(100, 30);
    /**
     * Holds server ids of recently handled notices, so handleNoticeMessage processes a repeated id
     * only once.
     */
    private ObjectBuffer recentNoticeCache = new ObjectBuffer(20, 10);
    /**
     * "vibrator" is the name of the platform vibrator service; the handler uses it for 300 ms
     * buzzes.
     */
    private Vibrator vibrator = (Vibrator) app.getSystemService("vibrator");

    private ChatMessageHandler() {
    }

    public static ChatMessageHandler getInstance() {
        if (INSTANCE == null) {
            synchronized (ChatMessageHandler.class) {
                if (INSTANCE == null) {
                    INSTANCE = new ChatMessageHandler();
                }
            }
        }
        return INSTANCE;
    }

    public static void clearInstance() {
        INSTANCE = null;
    }

    /**
     * For content types 2 and 3 the content field holds a local file path. If that file is
     * missing, a toast is shown and nothing is saved. Otherwise the message is saved with a
     * SaveFileMessageTask that carries the file. Every other content type is saved with a
     * ResendCallback. Both callbacks receive the sender name and avatar URL.
     */
    public void sendMessage(ChatMessage chatMessage, String senderName, String avatarUrl) {
        if (chatMessage.getContentType() == 3 || chatMessage.getContentType() == 2) {
            File file = new File(chatMessage.content);
            if (!file.exists()) {
                ToastUtil.show("发送消息失败：文件不存在");
                return;
            } else {
                messageRepository.saveMessage(chatMessage, new SaveFileMessageTask(this, chatMessage, file, senderName, avatarUrl));
                return;
            }
        }
        messageRepository.saveMessage(chatMessage, new ResendCallback(this, chatMessage, senderName, avatarUrl));
    }

    /**
     * Content that starts with "http" counts as already uploaded, so file stays null and the
     * message goes straight to sendJson. Only a local path is checked for existence, and a missing
     * file returns before any event is posted.
     */
    public void resendMessage(ChatMessage chatMessage) {
        File file = null;
        if (chatMessage.getContentType() == 3 || chatMessage.getContentType() == 2) {
            if (!chatMessage.content.startsWith("http")) {
                file = new File(chatMessage.content);
                if (!file.exists()) {
                    ToastUtil.show("发送消息失败：文件不存在");
                    return;
                }
            }
        }
        // The start event is posted only after the file check passes, and before either the upload
        // path or the JSON path begins.
        eventBus.post(EventType.SEND_CHAT_MSG_START_RESENDING, chatMessage);
        if (file != null) {
            uploadAndSend(chatMessage, file);
            return;
        } else {
            sendJson(chatMessage);
            return;
        }
    }

    /**
     * A null file falls back to posting the JSON directly; otherwise FileMessageUploadTask runs on
     * TaskExecutor.
     */
    void uploadAndSend(ChatMessage chatMessage, File file) {
        if (file == null) {
            sendJson(chatMessage);
        } else {
            TaskExecutor.execute(new FileMessageUploadTask(this, chatMessage, file));
        }
    }

    /**
     * Wraps the JSON and the message in a SendMessageCallback with the arguments 12 and 120000 and
     * hands it to ActionManager.
     */
    void sendJson(ChatMessage chatMessage) {
        JSONObject json = buildMessageJson(chatMessage);
        executor.execute(new SendMessageCallback(this, 12, json, 120000, chatMessage));
    }

    /**
     * A timestamp of 0 or below is replaced by the current time, so sendSystemMessage(t, id, text,
     * 0) stamps the message "now". The locally created message is saved with a NewMessageNotifier
     * callback.
     */
    public void sendSystemMessage(int type, int id, String content, long timestamp) {
        ChatMessage chatMessage = ChatMessage.createLocal(type, id, content, timestamp > 0 ? timestamp : System.currentTimeMillis());
        messageRepository.saveMessage(chatMessage, new NewMessageNotifier(this, chatMessage));
    }

    /**
     * The sub-type change is written through updateMessage before SEND_CHAT_MSG_FAILED is posted.
     */
    void markFailed(ChatMessage chatMessage) {
        chatMessage.setSubType(768);
        messageRepository.updateMessage(chatMessage);
        eventBus.post(EventType.SEND_CHAT_MSG_FAILED, chatMessage);
    }

    /**
     * sender_type is always 1 and target_type comes from reverseChatType. content and ext_content
     * are added only when non-null, ext_content as the string form of extContent, and "from"
     * carries extraInt. Any JSONException makes the method return null.
     */
    private JSONObject buildMessageJson(ChatMessage chatMessage) {
        JSONObject json = null;
        try {
            json = new JSONObject();
            json.put("msg_type", chatMessage.msgType);
            json.put("sender_type", 1);
            json.put("sender_id", chatMessage.senderId);
            json.put("target_type", reverseChatType(chatMessage.msgType));
            json.put("target_id", chatMessage.targetId);
            json.put("content_type", chatMessage.getContentType());
            if (chatMessage.content != null) {
                json.put("content", chatMessage.content);
            }
            if (chatMessage.extContent != null) {
                json.put("ext_content", chatMessage.extContent.toString());
            }
            json.put("timestamp", chatMessage.timestamp);
            json.put("from", chatMessage.extraInt);
        } catch (JSONException e) {
            e.printStackTrace();
            json = null;
        }
        return json;
    }

    /**
     * Maps 1 to 2 and every other value to 1; for example 2 gives 1 and 3 gives 1.
     */
    private int reverseChatType(int chatType) {
        return chatType == 1 ? 2 : 1;
    }

    /**
     * Type 101 is one chat message and 102 a "list" array of them. Type 103 is one notice and 104
     * a "list" array of notices. Any other type is ignored.
     */
    public void handlePushMessage(int type, JSONObject json) {
        switch (type) {
            case 101:
                handleChatMessage(json);
                break;
            case 102:
                // Types 102 and 104 need a "list" array, because optJSONArray returns null when it
                // is absent.
                JSONArray jsonArray = json.optJSONArray("list");
                int length = jsonArray.length();
                if (length > 0) {
                    for (int i = 0; i < length; i++) {
                        handleChatMessage(jsonArray.optJSONObject(i));
                    }
                }
                break;
            case 103:
                handleNoticeMessage(json);
                break;
            case 104:
                JSONArray jsonArray2 = json.optJSONArray("list");
                if (jsonArray2.length() > 0) {
                    for (int i = 0; i < jsonArray2.length(); i++) {
                        handleNoticeMessage(jsonArray2.optJSONObject(i));
                    }
                    break;
                }
                break;
        }
    }

    /**
     * A missing server_msg_id defaults to 0. The message is accepted only if its (server id,
     * msgType, targetId) key is not cached, its content type is at most 11 and its msgType is 1, 2
     * or 3. For example, msgType 4 or content type 12 is dropped without being cached.
     * pendingCount is raised before dispatch so that enqueueMessage knows how many replies to wait
     * for.
     */
    private void handleChatMessage(JSONObject json) {
        Long serverMsgId = JsonUtils.getLong(json, "server_msg_id", 0L);
        ChatMessage chatMessage = ChatMessage.fromJson(userSettings.uid, json);
        Triple triple = new Triple(serverMsgId, chatMessage.msgType, chatMessage.targetId);
        if (recentMessageCache.indexOf(triple) == -1 && chatMessage.getContentType() <= 11 && chatMessage.msgType >= 1 && chatMessage.msgType <= 3) {
            synchronized (pendingMessages) {
                pendingCount++;
            }
            recentMessageCache.add(triple);
            dispatchMessage(serverMsgId.longValue(), chatMessage);
        }
    }

    /**
     * Compares the message with the MessageKey returned by the app's getPollHandler(); a null key
     * means no chat matches.
     */
    private boolean isCurrentChat(int msgType, int targetId) {
        MessageKey messageKey = app.getPollHandler();
        return messageKey != null && messageKey.msgType == msgType && messageKey.targetId == targetId;
    }

    /**
     * The server id is cached before "data" is parsed, so a notice that then fails, or has no
     * "data", is still treated as seen. "data" is a string holding JSON whose "_type" picks the
     * branch; nothing runs unless its "_data" is an object. Every exception from parsing or a
     * branch is caught and printed.
     */
    private void handleNoticeMessage(JSONObject json) {
        Long serverMsgId = Long.valueOf(json.optLong("server_msg_id", 0L));
        if (recentNoticeCache.indexOf(serverMsgId) == -1) {
            recentNoticeCache.add(serverMsgId);
            if (json.has("data")) {
                String data = json.optString("data");
                try {
                    JSONObject dataObj = new JSONObject(data);
                    JSONObject jsonData = dataObj.optJSONObject("_data");
                    if (jsonData != null) {
                        switch (dataObj.optInt("_type")) {
                            case 1:
                                // A uid of 0 skips the branch; otherwise the friend list is
                                // fetched with RemoveContactCallback and RecentListRefreshTask
                                // runs for that uid.
                                int uid = jsonData.optInt("uid");
                                if (uid != 0) {
                                    ApiEndpoints.fetchFriendList(userSettings.uid, false, new RemoveContactCallback(this, uid));
                                    TaskExecutor.execute(new RecentListRefreshTask(this, uid));
                                    break;
                                }
                                break;
                            case 2:
                                ApiEndpoints.fetchFriendList(userSettings.uid, false, new AddContactCallback(this, jsonData));
                                break;
                            case 3:
                                // Both group-notice unread counters go up by one. For inner type 7
                                // the notification shows the user's avatar and nickname followed
                                // by group name; other types show the group avatar, the group name
                                // and the content.
                                UnreadCountDao.add(UnreadCountType.GROUP_NOTICE_COUNT_IN_MY_CONTACT_LIST, 1);
                                UnreadCountDao.add(UnreadCountType.GROUP_NOTICE_COUNT_IN_MY_GROUP_LIST, 1);
                                String nickname = jsonData.optString("nickname");
                                String avatarUrl = jsonData.optString("avatar_url");
                                String groupName = jsonData.optString("group_name");
                                String groupAvatarUrl = jsonData.optString("group_avatar_url");
                                String content = jsonData.optString("content");
                                if (jsonData.optInt("type") == 7) {
                                    NotificationHelper.notifyMessage(4, avatarUrl, nickname + "" + groupName + "", jsonData.optString("content"));
                                    EventBus.getInstance().post(EventType.TALVADOR_NEW_GROUP_NOTICE_FOLLOWED_ME, nickname + "" + groupName + "");
                                } else {
                                    NotificationHelper.notifyMessage(4, groupAvatarUrl, groupName, content);
                                    EventBus.getInstance().post(EventType.TALVADOR_NEW_GROUP_NOTICE_FOLLOWED_ME, content);
                                }
                                // The vibration and sound in the notice branches do not check or
                                // update lastAlertTime, so they are never throttled.
                                if (userSettings.isVibrateEnabled()) {
                                    vibrator.vibrate(300L);
                                }
                                if (userSettings.isCommentNotifyEnabled()) {
                                    AlertHelper.getInstance().playDefault(app);
                                }
                                TaskExecutor.execute(new GroupInviteTask(this, jsonData));
                                break;
                            case 4:
                                // Both fan counters go up by one, the event carries no payload,
                                // and the notification has the fan's nickname as title with empty
                                // text.
                                UnreadCountDao.add(UnreadCountType.FANS_COUNT_IN_MY_CONTACT_LIST, 1);
                                UnreadCountDao.add(UnreadCountType.FANS_COUNT_IN_MY_FOLLOW_LIST, 1);
                                EventBus.getInstance().post(EventType.TALVADOR_NEW_FAN_FOLLOWED_ME, null);
                                String fansname = jsonData.optString("nickname"); // 获取粉丝昵称
                                NotificationHelper.notifyMessage(2, jsonData.optString("avatar_url"), fansname, ""); // 发送系统通知
                                if (userSettings.isVibrateEnabled()) {
                                    vibrator.vibrate(300L);
                                }
                                if (userSettings.isCommentNotifyEnabled()) {
                                    AlertHelper.getInstance().playDefault(app);
                                }
                                break;
                            case 5:
                                TaskExecutor.execute(new GroupAvatarUpdateTask(this, jsonData));
                                break;
                            case 6:
                                TaskExecutor.execute(new GroupNameUpdateTask(this, jsonData));
                                break;
                            case 7:
                                // Only a result of 1 (success) or -1 (failure) shows a toast and
                                // removes the Settings entry found by key 6 and user_role_id;
                                // success also prefetches the role list for uid. The auth-result
                                // event is posted for every result value.
                                int result = jsonData.optInt("result");
                                boolean authSuccess = result == 1;
                                boolean authFailure = result == -1;
                                if (authSuccess || authFailure) {
                                    ToastUtil.show(authSuccess ? "角色认证成功！" : "认证失败！\n未能从英雄联盟服务器获取此头像");
                                    Settings settings = SettingsDao.get(6, jsonData.optInt("user_role_id"));
                                    if (settings != null) {
                                        SettingsDao.remove(settings);
                                    }
                                    if (authSuccess) {
                                        ApiEndpoints.prefetch(ApiEndpoints.roleList, Integer.valueOf(jsonData.optInt("uid")));
                                    }
                                }
                                eventBus.post(EventType.TALVADOR_GAME_ROLE_AUTH_RESULT, jsonData);
                                break;
                            case 8:
                                int groupId = jsonData.optInt("group_id");
                                ApiEndpoints.fetchGroupInfo(groupId, userSettings.uid, true, false, new GroupEventCallback(this, groupId));
                                break;
                            case 9:
                                // All new friends are saved inside one ActiveAndroid transaction,
                                // and endTransaction runs in finally. Items whose uid already
                                // exists are skipped and counter counts the saves; for example, 3
                                // items with 1 known uid give counter 2 and add 2 to the unread
                                // count. With counter 0 nothing is notified.
                                JSONArray jsonArray = jsonData.optJSONArray("list");
                                if (jsonArray != null) {
                                    int counter = 0;
                                    try {
                                        ActiveAndroid.beginTransaction();
                                        for (int i = 0; i < jsonArray.length(); i++) {
                                            JSONObject item = jsonArray.optJSONObject(i);
                                            if (!RecommendFriendDao.exists(item.optInt("uid"))) {
                                                RecommendFriend friend = toRecommendFriend(item);
                                                RecommendFriendDao.save(friend);
                                                counter++;
                                            }
                                        }
                                        ActiveAndroid.setTransactionSuccessful();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    } finally {
                                        ActiveAndroid.endTransaction();
                                    }
                                    if (counter > 0) {
                                        UnreadCountDao.add(UnreadCountType.RECOMMEND_FRIEND_COUNT_IN_MY_CONTACT_LIST, counter);
                                        NotificationHelper.notifyMessage(3, null, "", "");
                                        if (userSettings.isVibrateEnabled()) {
                                            vibrator.vibrate(300L);
                                        }
                                        if (userSettings.isCommentNotifyEnabled()) {
                                            AlertHelper.getInstance().playDefault(app);
                                        }
                                        eventBus.post(EventType.TALVADOR_RECOMMEND_FRIEND_LIST, null);
                                    }
                                }
                                break;
                            case 10:
                                // Builds a conversation entry with unread count 1, type 3 and a
                                // fixed title meaning "you have a new companion-play order". Its
                                // content and notification text come from the nickname. This
                                // branch plays sound with play instead of playDefault.
                                ConversationMessage conversationMessage = new ConversationMessage();
                                conversationMessage.unreadCount = 1;
                                conversationMessage.avatarUrl = jsonData.optString("avatar_url");
                                conversationMessage.content = "" + jsonData.optString("nickname");
                                conversationMessage.senderName = "您有新的陪玩订单";
                                conversationMessage.type = 3;
                                conversationMessage.senderId = jsonData.optInt("uid");
                                NotificationHelper.notifyConversation(conversationMessage, jsonData.optString("nickname"));
                                if (userSettings.isVibrateEnabled()) {
                                    vibrator.vibrate(300L);
                                }
                                if (userSettings.isCommentNotifyEnabled()) {
                                    AlertHelper.getInstance().play(app);
                                }
                                eventBus.post(EventType.TALVADOR_NEW_INDENT, null);
                                break;
                            case 11:
                                TaskExecutor.execute(new UserAvatarUpdateTask(this, jsonData));
                                break;
                        }
                    }
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            }
        }
    }

    /**
     * Keys missing from the item become 0 for the int fields and an empty string for the string
     * fields, following optInt and optString.
     */
    private RecommendFriend toRecommendFriend(JSONObject json) {
        RecommendFriend friend = new RecommendFriend();
        friend.uid = json.optInt("uid");
        friend.yyid = json.optString("yyid");
        friend.nickname = json.optString("nickname");
        friend.avatar_url = json.optString("avatar_url");
        friend.longitude = json.optString("longitude");
        friend.latitude = json.optString("latitude");
        friend.followed = json.optInt("followed");
        friend.type = json.optInt("type");
        return friend;
    }

    /**
     * For group messages (msgType 1), content type 5 fetches the group's basic info and any other
     * content type fetches the sender's member info in that group. msgType 2 fetches the sender's
     * user info and msgType 3 calls fetchPaBasicInfo for targetId. Every callback receives
     * serverId and the message, and other msgTypes do nothing.
     */
    private void dispatchMessage(long serverId, ChatMessage chatMessage) {
        if (chatMessage.msgType == 1) {
            if (chatMessage.getContentType() == 5) {
                ApiEndpoints.fetchGroupBasicInfo(chatMessage.targetId, userSettings.uid, false, new GroupInfoCallback(this, serverId, chatMessage));
                return;
            } else {
                ApiEndpoints.fetchGroupMemberInfo(chatMessage.targetId, chatMessage.senderId, false, new UserInfoCallback(this, chatMessage, serverId));
                return;
            }
        } else if (chatMessage.msgType == 2) {
            ApiEndpoints.fetchUserBasicInfo(chatMessage.senderId, false, true, new UserProfileCallback(this, chatMessage, serverId));
            return;
        } else if (chatMessage.msgType == 3) {
            ApiEndpoints.fetchPaBasicInfo(chatMessage.targetId, userSettings.uid, false, new PublicAccountProfileCallback(this, chatMessage, serverId));
            return;
        } else {
            return;
        }
    }

    /**
     * With pendingCount 1 the message is delivered at once. Otherwise it is buffered until the
     * list holds pendingCount entries, then the list is sorted by PendingMessageTimeComparator and
     * that many are delivered. For example, a 102 list of three messages gives pendingCount 3, so
     * the first two replies only buffer and the third delivers all three in time order. A message
     * in the open chat gets sub-type 1280 unless its content type is 2, and it is delivered
     * without notification.
     */
    void enqueueMessage(long serverId, ChatMessage chatMessage, int conversationType, String content, String extra) {
        synchronized (pendingMessages) {
            if (pendingCount == 1) { //非批量
                boolean isCurrent = isCurrentChat(chatMessage.msgType, chatMessage.targetId);
                if (isCurrent && chatMessage.getContentType() != 2) {
                    chatMessage.setSubType(1280);
                }
                deliverMessage(chatMessage, conversationType, content, extra, !isCurrent);
                // Clearing and zeroing together start the next message or batch from an empty
                // state.
                pendingMessages.clear();
                pendingCount = 0;
            } else {//批量
                PendingMessage pendingMessage = new PendingMessage(this, serverId, conversationType, chatMessage, content, extra);
                pendingMessages.add(pendingMessage);
                if (pendingCount <= pendingMessages.size()) {
                    Collections.sort(pendingMessages, sortComparator);
                    for (int i = 0; i < pendingCount; i++) {
                        PendingMessage pending = (PendingMessage) pendingMessages.get(i);
                        boolean isCurrent = isCurrentChat(pending.message.msgType, pending.message.targetId);
                        if (isCurrent && pending.message.getContentType() != 2) {
                            pending.message.setSubType(1280);
                        }
                        deliverMessage(pending.message, pending.type, pending.content, pending.extra, !isCurrent);
                    }
                    pendingMessages.clear();
                    pendingCount = 0;
                }
            }
        }
    }

    /**
     * Saves the message with a DeliverMessageTask that carries the conversation type, sender name,
     * avatar and notify flag.
     */
    private void deliverMessage(ChatMessage chatMessage, int convType, String senderName, String avatarUrl, boolean shouldNotify) {
        messageRepository.saveMessage(chatMessage, new DeliverMessageTask(this, chatMessage, convType, senderName, avatarUrl, shouldNotify));
    }

    /**
     * Feeds the conversation entry built from the message to a ReceivedMessageHandler that carries
     * the same sender data and notify flag.
     */
    final void deliverWithCallback(ChatMessage chatMessage, int convType, String senderName, String avatarUrl, boolean shouldNotify) {
        buildConversationMessage(chatMessage, convType, senderName, avatarUrl, new ReceivedMessageHandler(this, chatMessage, senderName, avatarUrl, shouldNotify));
    }

    /**
     * senderId is the target for private or local messages and the sender otherwise. Content types
     * 2 and 3 get an empty preview, prefixed for group messages by setMessageContent. Other types
     * get the content with HTML removed; received group messages gain an "extra1: " prefix unless
     * the content type is 5. The listener runs synchronously except when the content contains '@'.
     */
    private void buildConversationMessage(ChatMessage chatMessage, int convType, String senderName, String avatarUrl, ConversationMessageListener messageListener) {
        ConversationMessage conversationMessage = new ConversationMessage();
        conversationMessage.msgType = chatMessage.msgType;
        conversationMessage.contentType = chatMessage.getContentType();
        conversationMessage.recvMsgSetting = convType;
        conversationMessage.senderName = senderName;
        conversationMessage.avatarUrl = avatarUrl;
        if (ChatMessage.isPrivateType(chatMessage.msgType) || chatMessage.isLocal()) {
            conversationMessage.senderId = chatMessage.targetId;
        } else {
            conversationMessage.senderId = chatMessage.senderId;
        }
        conversationMessage.timestamp = chatMessage.timestamp;
        switch (chatMessage.getContentType()) {
            case 2:
                setMessageContent(conversationMessage, chatMessage, "");
                break;
            case 3:
                setMessageContent(conversationMessage, chatMessage, "");
                break;
            default:
                conversationMessage.content = HtmlUtils.stripHtml(chatMessage.content);
                if (!chatMessage.isLocal() && chatMessage.msgType == 1) {
                    if (chatMessage.getContentType() != 5) {
                        // For example, extra1 "X" and content "hi" give the preview "X: hi".
                        conversationMessage.content = chatMessage.extra1 + ": " + conversationMessage.content;
                    }
                    // '@' in the content: look up the group member info first
                    if (chatMessage.content.indexOf(64) != -1) {
                        // Looks up the current user's own member info in the group rather than the
                        // sender's, and MentionDetector continues with the listener, so this path
                        // returns early.
                        ApiEndpoints.fetchGroupMemberInfo(chatMessage.targetId, userSettings.uid, false, new MentionDetector(this, chatMessage, conversationMessage, messageListener));
                        return;
                    }
                }
                break;
        }
        messageListener.onMessage(conversationMessage);
    }

    /**
     * Does nothing unless notifications are enabled globally and for this conversation. With
     * privacy hidden, a private conversation with more than one unread message posts the
     * notification silently. Otherwise vibration and sound play only if more than 3000 ms have
     * passed since lastAlertTime. For example, an alert at t followed by a message at t+2000 stays
     * silent.
     */
    void notifyNewMessage(ConversationMessage conversationMessage) {
        boolean shouldNotify = true;
        long elapsed = System.currentTimeMillis() - lastAlertTime;
        if (userSettings.isNotifyEnabled() && conversationMessage.isRecvMsgEnabled()) {
            if (userSettings.isPrivacyHidden() && ChatMessage.isPrivateType(conversationMessage.msgType) && conversationMessage.unreadCount > 1) {
                shouldNotify = false;
            }
            if (shouldNotify && elapsed > 3000) {
                if (userSettings.isVibrateEnabled()) {
                    vibrator.vibrate(300L);
                    // lastAlertTime moves only when a vibration or a sound actually plays, so a
                    // message with both disabled does not restart the 3000 ms window.
                    lastAlertTime = System.currentTimeMillis();
                }
                if (userSettings.isCommentNotifyEnabled()) {
                    AlertHelper.getInstance().playDefault(app);
                    lastAlertTime = System.currentTimeMillis();
                }
            }
            NotificationHelper.notifyConversation(conversationMessage, null);
        }
    }

    /**
     * The prefix is added only for received group messages with a non-empty extra1; otherwise the
     * content is used as given.
     */
    private void setMessageContent(ConversationMessage conversationMessage, ChatMessage chatMessage, String content) {
        if (!chatMessage.isLocal() && chatMessage.msgType == 1 && !TextUtils.isEmpty(chatMessage.extra1)) {
            conversationMessage.content = chatMessage.extra1 + ": " + content;
        } else {
            conversationMessage.content = content;
        }
    }
}
