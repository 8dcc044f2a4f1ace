package cn.talvador.playercommunity.common.db;

import cn.talvador.playercommunity.common.http.ApiEndpoints;
import cn.talvador.playercommunity.common.http.HttpCache;
import cn.talvador.playercommunity.legacy.app.TalvadorApplication;
import cn.talvador.playercommunity.legacy.pojo.UserInfo;
import cn.talvador.playercommunity.pojo.ConversationMessage;
import cn.talvador.playercommunity.pojo.Settings;
import cn.talvador.playercommunity.pojo.UnreadCountType;
import cn.talvador.playercommunity.server.BackendServer;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The ActiveAndroid stand-in under the app's DAOs, and the expiry of cached API answers. */
@RunWith(RobolectricTestRunner.class)
public class StorageTest {
    /**
     * JUnit builds a new instance for each test, so this field is initialised once per test.
     */
    private final BackendServer server = BackendServer.start();
    private int uid;

    @Before
    public void logIn() throws Exception {
        JSONObject user = server.store.addUser(new JSONObject().put("nickname", "存储"));
        uid = user.getInt("uid");
        // The JSON from addUser is marked logged_in before it becomes the UserInfo, so the login
        // starts from a signed-in user record.
        TalvadorApplication.getInstance().login(new UserInfo(user.put("logged_in", true)));
    }

    /**
     * Builds an unsaved conversation for type 2 and the given sender; the DAOs below look rows up
     * by that pair.
     */
    private static ConversationMessage conversation(int sender, int unread) {
        ConversationMessage m = new ConversationMessage();
        m.msgType = 2;
        m.senderId = sender;
        m.unreadCount = unread;
        return m;
    }

    @Test
    public void conversationRowsAreOnePerChatAndMergeKeepsStickyAndAddsUnread() {
        ConversationMessage first = conversation(7, 2);
        first.isSticky = true;
        ConversationMessageDao.saveOrMerge(first, false);
        ConversationMessageDao.saveOrMerge(conversation(8, 1), false);
        ConversationMessage next = conversation(7, 3);
        // Merging with true onto the existing row for sender 7 adds the unread counts, 2 plus 3
        // giving 5, and keeps the sticky flag from the first save even though next never set it.
        ConversationMessageDao.saveOrMerge(next, true);

        // Senders 7 and 8 give two rows; the second save for sender 7 did not add a third.
        assertEquals(2, ConversationMessageDao.getByType(2).size());
        ConversationMessage stored = ConversationMessageDao.getByTypeAndSender(2, 7);
        assertEquals(5, stored.unreadCount);
        assertTrue(stored.isSticky);

        ConversationMessageDao.clearUnread(stored);
        assertEquals(0, ConversationMessageDao.getByTypeAndSender(2, 7).unreadCount);
        ConversationMessageDao.deleteByTypeAndSender(2, 7);
        assertNull(ConversationMessageDao.getByTypeAndSender(2, 7));
        assertEquals(1, ConversationMessageDao.getAll().size());
    }

    @Test
    public void settingsReplaceByTypeAndIdAndUnreadCountsAddUp() {
        Settings a = new Settings();
        a.type = 6;
        a.typeId = 42;
        a.value = 1;
        SettingsDao.save(a);
        Settings b = new Settings();
        b.type = 6;
        b.typeId = 42;
        b.value = 2;
        SettingsDao.save(b);
        assertEquals(2, SettingsDao.get(6, 42).value);
        // The second save with the same type and id replaced the first, so a query with 1 as its
        // third argument finds nothing.
        assertNull(SettingsDao.query(6, 42, 1));
        SettingsDao.remove(SettingsDao.get(6, 42));
        assertNull(SettingsDao.get(6, 42));

        UnreadCountDao.add(UnreadCountType.SNS_STATUS_MESSAGE_COUNT, 2);
        UnreadCountDao.add(UnreadCountType.SNS_STATUS_MESSAGE_COUNT, 3);
        // Counters accumulate: adding 2 and then 3 leaves 5, until reset brings it back to 0.
        assertEquals(5, UnreadCountDao.get(UnreadCountType.SNS_STATUS_MESSAGE_COUNT));
        UnreadCountDao.reset(UnreadCountType.SNS_STATUS_MESSAGE_COUNT);
        assertEquals(0, UnreadCountDao.get(UnreadCountType.SNS_STATUS_MESSAGE_COUNT));
    }

    /**
     * Polls up to 750 times at 20 ms, about 15 seconds, idling the main looper each round so
     * callbacks posted to the main thread can run; it then asserts the exact count, so a missing
     * or an extra answer both fail.
     */
    private static void await(List<Object[]> answers, int count) throws InterruptedException {
        for (int i = 0; i < 750 && answers.size() < count; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(count, answers.size());
    }

    @Test
    public void aCachedAnswerIsReusedUntilItExpiresThenFetchedAgain() throws Exception {
        List<Object[]> answers = new ArrayList<>();
        ApiEndpoints.fetchFriendList(uid, false, (data, fromCache, status, code, msg) -> answers.add(new Object[] {data, fromCache}));
        await(answers, 1);
        int friend = server.store.addUser(new JSONObject().put("nickname", "新朋友")).getInt("uid");
        server.store.follow(uid, friend, true);
        server.store.follow(friend, uid, true);
        ApiEndpoints.fetchFriendList(uid, false, (data, fromCache, status, code, msg) -> answers.add(new Object[] {data, fromCache}));
        // The friend was added after the first fetch, so an empty list with fromCache true shows
        // the second answer came from the cache, not the server.
        await(answers, 2);
        assertFalse((Boolean) answers.get(0)[1]);
        assertTrue((Boolean) answers.get(1)[1]);
        assertEquals(0, ((JSONObject) answers.get(1)[0]).getJSONArray("list").length());

        // An answer whose time is up is still served once while a fresh one is fetched for the next call.
        HttpCache.getCache().putInMemory(ApiEndpoints.friendList.buildKey(uid), (JSONObject) answers.get(1)[0], -1, false);
        ApiEndpoints.fetchFriendList(uid, false, (data, fromCache, status, code, msg) -> answers.add(new Object[] {data, fromCache}));
        await(answers, 3);
        assertEquals(0, ((JSONObject) answers.get(2)[0]).getJSONArray("list").length());
        // Each pass waits for answer n-1, so index n-2 is always the newest one; the loop keeps
        // fetching every 150 ms until an answer lists the friend, giving up at n of 100.
        for (int n = 4; n < 100 && ((JSONObject) answers.get(n - 2)[0]).getJSONArray("list").length() == 0; n++) {
            Thread.sleep(150);
            ApiEndpoints.fetchFriendList(uid, false, (data, fromCache, status, code, msg) -> answers.add(new Object[] {data, fromCache}));
            await(answers, n);
        }
        assertEquals(1, ((JSONObject) answers.get(answers.size() - 1)[0]).getJSONArray("list").length());
    }
}
