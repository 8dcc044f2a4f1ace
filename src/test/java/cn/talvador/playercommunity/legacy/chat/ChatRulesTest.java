package cn.talvador.playercommunity.legacy.chat;

import cn.talvador.playercommunity.AppDriver;
import cn.talvador.playercommunity.common.db.UnreadCountDao;
import cn.talvador.playercommunity.legacy.app.TalvadorApplication;
import cn.talvador.playercommunity.legacy.chat.storage.ChatMessageStorage;
import cn.talvador.playercommunity.legacy.chat.storage.MessageKey;
import cn.talvador.playercommunity.legacy.common.action.Action;
import cn.talvador.playercommunity.legacy.common.action.ActionManager;
import cn.talvador.playercommunity.legacy.pojo.ChatMessage;
import cn.talvador.playercommunity.legacy.pojo.UserInfo;
import cn.talvador.playercommunity.pojo.UnreadCountType;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Vibrator;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The rules the chat jobs rest on: the message store, taking pushed messages, matching IM replies. */
@RunWith(RobolectricTestRunner.class)
public class ChatRulesTest {
    @Test
    public void theStoreKeepsEachChatApartInOrderRewritesAFileMessageInPlaceAndSurvivesARestart() throws Exception {
        ChatMessageStorage store = ChatMessageStorage.getInstance();
        ChatMessageStorage.init(RuntimeEnvironment.getApplication(), 880001);
        MessageKey friend = MessageKey.of(2, 55), group = MessageKey.of(1, 55);
        save(store, ChatMessage.create(friend, 880001, 1, "一", null));
        ChatMessage voice = ChatMessage.create(friend, 880001, 2, "/data/local/rec/1", new JSONObject().put("duration", 3));
        save(store, voice);
        save(store, ChatMessage.create(group, 880001, 1, "群消息", null));
        assertEquals(1, voice.chatType);

        voice.content = "http://f.media.example/otherfiles/880001/a.aud";
        voice.setSubType(512);
        CountDownLatch rewritten = new CountDownLatch(1);
        store.updateMessage(voice, rewritten::countDown);
        assertTrue(rewritten.await(5, TimeUnit.SECONDS));

        ChatMessageStorage.closeAll();
        ChatMessageStorage.init(RuntimeEnvironment.getApplication(), 880001);
        List<ChatMessage> chat = load(store, friend, 0, 10);
        assertEquals(2, chat.size());
        assertEquals("一", chat.get(0).content);
        assertEquals("http://f.media.example/otherfiles/880001/a.aud", chat.get(1).content);
        assertEquals(512, chat.get(1).getSubType());
        assertEquals(3, chat.get(1).extContent.optInt("duration"));
        assertEquals(1, load(store, group, 0, 10).size());
        List<ChatMessage> page = load(store, friend, 1, 5);
        assertEquals(1, page.size());
        assertEquals(1, page.get(0).chatType);
    }

    @Test
    public void pushedMessagesAndNoticesAreTakenOnceInTheServersOrderAndAnUnknownKindBlocksNothing() throws Exception {
        AppDriver app = AppDriver.loggedIn("ruleA1");
        int b = app.user("ruleB1");
        ActionManager im = ActionManager.getInstance();
        im.dispatchResponse(push(102, new JSONObject().put("list", new JSONArray()
                .put(message(12, b, 2, "第二")).put(message(11, b, 2, "第一")).put(message(11, b, 2, "第一"))
                .put(message(13, b, 9, "未知")))));
        im.dispatchResponse(push(101, message(14, b, 2, "第三")));
        MessageKey key = MessageKey.of(2, b);
        app.until("three stored", () -> load(ChatMessageStorage.getInstance(), key, 0, 10).size() == 3, 10000);
        List<String> texts = new ArrayList<>();
        for (ChatMessage m : load(ChatMessageStorage.getInstance(), key, 0, 10)) texts.add(m.content);
        assertEquals("[第一, 第二, 第三]", texts.toString());
        JSONObject fan = new JSONObject().put("server_msg_id", 15).put("data", new JSONObject().put("_type", 4).put("_data", new JSONObject().put("uid", b)).toString());
        im.dispatchResponse(push(103, fan));
        im.dispatchResponse(push(103, fan));
        app.idle(500);
        assertEquals(1, UnreadCountDao.get(UnreadCountType.FANS_COUNT_IN_MY_CONTACT_LIST));
    }

    @Test
    public void anIMReplyReachesTheActionOfItsSeqAndASessionCodeLogsOut() throws Exception {
        AppDriver app = AppDriver.loggedIn("ruleA2");
        app.server.im.silent = true;
        try {
            Probe first = new Probe(), second = new Probe();
            ActionManager im = ActionManager.getInstance();
            im.execute(first);
            im.execute(second);
            im.dispatchResponse(new JSONObject().put("SEQ", second.seq).put("DATA", new JSONObject().put("n", 2)));
            im.dispatchResponse(new JSONObject().put("SEQ", second.seq).put("DATA", new JSONObject().put("n", 3)));
            app.idle(300);
            assertEquals("[]", first.events.toString());
            assertEquals("[response 2]", second.events.toString());

            im.failAction(first.seq, 5, "busy");
            app.idle(300);
            assertEquals("[error 5]", first.events.toString());
            assertTrue(TalvadorApplication.getInstance().getUserInfo().loggedIn);
            Probe third = new Probe();
            im.execute(third);
            im.failAction(third.seq, 102, "session");
            app.idle(300);
            assertEquals("[error 102]", third.events.toString());
            assertTrue(!TalvadorApplication.getInstance().getUserInfo().loggedIn);
        } finally {
            app.server.im.silent = false;
        }
    }

    @Test
    public void aMessageAlertsAsTheUsersSettingsSay() throws Exception {
        AppDriver app = AppDriver.loggedIn("ruleA3");
        int b = app.user("ruleB3");
        UserInfo settings = TalvadorApplication.getInstance().getUserInfo();
        ShadowNotificationManager notifications = shadowOf((NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE));
        settings.toggleVibrate();
        ActionManager.getInstance().dispatchResponse(push(101, message(21, b, 2, "不震动")));
        app.until("notified", () -> notifications.size() == 1, 5000);
        assertEquals(0, shadowOf((Vibrator) RuntimeEnvironment.getApplication().getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
        settings.toggleNotify();
        ActionManager.getInstance().dispatchResponse(push(101, message(22, b, 2, "不通知")));
        app.untilText("不通知").idle(1000);
        assertEquals(1, notifications.size());
        assertEquals("不震动", notifications.getAllNotifications().get(0).extras.getString(Notification.EXTRA_TEXT));
    }

    /** An IM action that records what reaches it. */
    static class Probe extends Action {
        final List<String> events = new ArrayList<>();
        int seq;

        Probe() {
            super(12, new JSONObject(), 0);
        }

        @Override
        public void markSent(int sequence) {
            super.markSent(sequence);
            seq = sequence;
        }

        @Override
        public void onResponse(JSONObject params) {
            events.add("response " + params.optInt("n"));
        }

        @Override
        public void onError(int error, String message) {
            events.add("error " + error);
        }
    }

    static JSONObject push(int actionId, JSONObject data) throws Exception {
        return new JSONObject().put("SEQ", 0).put("ACTIONID", actionId).put("DATA", data);
    }

    static JSONObject message(long serverId, int from, int msgType, String text) throws Exception {
        return new JSONObject().put("server_msg_id", serverId).put("sender_id", from).put("msg_type", msgType)
                .put("content_type", 1).put("content", text).put("timestamp", 1000 * serverId);
    }

    static void save(ChatMessageStorage store, ChatMessage message) throws Exception {
        CountDownLatch saved = new CountDownLatch(1);
        store.saveMessage(message, saved::countDown);
        assertTrue(saved.await(5, TimeUnit.SECONDS));
    }

    /** The messages stored from index start on, oldest first. */
    static List<ChatMessage> load(ChatMessageStorage store, MessageKey key, int start, int count) {
        List<ChatMessage> out = new ArrayList<>();
        CountDownLatch done = new CountDownLatch(1);
        store.loadMessagesPage(key, start, count, new ConversationListener() {
            @Override
            public void onStatusChanged(int status) {
                done.countDown();
            }

            @Override
            public void onMessageChanged(ChatMessage message) {
                out.add(message);
            }
        });
        try {
            assertTrue(done.await(5, TimeUnit.SECONDS));
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
        return out;
    }
}
