/*
 * Runs the chat features through the real pages against the test backend, with one or two
 * logged-in AppDriver clients. Most tests first make users friends on the server with friends and
 * open a chat with openChat. They then act through clicks and typing and read the ChatPage adapter
 * through sent and received, comparing content types and subtypes as list strings. Pushes come
 * from im, which sends as a user over the IM socket, and from the server's notice and account
 * helpers. device sets up the microphone, storage and media decoding so voice messages can be
 * recorded and played.
 */
package cn.talvador.playercommunity.legacy.pages.chat;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Vibrator;
import android.content.ComponentName;
import android.content.IntentFilter;
import android.provider.MediaStore;
import java.nio.file.Files;
import android.content.ClipboardManager;
import android.widget.TextView;
import android.widget.CheckBox;
import cn.talvador.playercommunity.common.db.ConversationMessageDao;
import cn.talvador.playercommunity.legacy.app.TalvadorApplication;
import cn.talvador.playercommunity.pages.login.LoginOrRegisterPage;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowToast;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import cn.talvador.playercommunity.AppDriver;
import cn.talvador.playercommunity.R;
import cn.talvador.playercommunity.im.item.ConversationItem;
import cn.talvador.playercommunity.im.item.MessageType;
import cn.talvador.playercommunity.legacy.lib.ui.PlayButton;
import cn.talvador.playercommunity.legacy.pojo.ChatMessage;
import cn.talvador.playercommunity.pages.common.BrowserPage;
import cn.talvador.playercommunity.pages.common.ImagePreviewPage;
import cn.talvador.playercommunity.pages.personal.UserInfoPage;
import cn.talvador.playercommunity.pages.im.ContactSelectListPage;
import cn.talvador.playercommunity.pages.main.inner.MainPage;
import cn.talvador.playercommunity.server.BackendServer;

import org.json.JSONArray;
import org.json.JSONObject;
import cn.talvador.playercommunity.common.db.RecommendFriendDao;
import cn.talvador.playercommunity.pages.personal.RecommendFriendPage;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.lang.reflect.Field;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The chat jobs from the app's start: the conversation list, the chat page, incoming messages, sending. */
@RunWith(RobolectricTestRunner.class)
public class ChatJobsTest {
    @Test
    public void sendsEveryKindThatTheFriendGets() throws Exception {
        // B and C both become A's friends; C's uid is kept to check the contact card sent later.
        friends("chatA1", "chatB1");
        int c = friends("chatA1", "chatC1");
        AppDriver app = openChat("chatA1", "chatB1");
        ChatPage chat = (ChatPage) app.top();
        // Blank text is not sent: no local message appears.
        app.type(R.id.et_chat_message, "   ").click(R.id.btn_send_chat_message);
        assertEquals(0, sent(chat).size());
        app.type(R.id.et_chat_message, "你好").click(R.id.btn_send_chat_message);
        // The emotion panel opens and its third pack tab is picked, then the second item of the
        // visible grid.
        app.click(R.id.iv_emotion);
        ((ViewGroup) app.view(R.id.layout_emotion_pack_menu_item_container)).getChildAt(2).performClick();
        app.idle(300);
        clickItem(app, grid(app.root()), 1);
        // The emotion button is pressed again before the extension button; item 0 of the extension
        // grid starts the image picker.
        app.click(R.id.iv_emotion).click(R.id.iv_extension);
        clickItem(app, grid(app.root()), 0);
        // The picker intent left the app, so the driver recorded it; it is answered with a
        // generated JPEG file.
        Intent pick = app.external.get(app.external.size() - 1);
        app.answer(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(jpeg("chat.jpg"))));
        app.untilPage(ImagePreviewPage.class).click("发送").untilPage(ChatPage.class);
        app.click(R.id.iv_switch_to_voice_or_text);
        // Switching to voice shows the hold-to-talk button, and 2.5 seconds of recording make the
        // voice message.
        holdToTalk(app, 2500);
        app.click(R.id.iv_switch_to_voice_or_text).click(R.id.iv_extension);
        // Extension item 2 sends a contact card: chatC1 is picked and the send is confirmed.
        clickItem(app, grid(app.root()), 2);
        app.untilPage(ContactSelectListPage.class);
        clickRow(app, "chatC1");
        app.click("发送").untilPage(ChatPage.class);
        // All five must reach subtype 512, which includes uploading the image and voice files,
        // hence the 20-second limit.
        app.until("all sent", () -> subTypes(sent(chat)).equals("[512, 512, 512, 512, 512]"), 20000);
        // Locally the messages stay in the order they were made.
        assertEquals("[1, 6, 3, 2, 7]", contentTypes(sent(chat)));
        // Tapping the card's row opens the profile of the user it names.
        app.tap((View) app.find("chatC1").getParent()).untilPage(UserInfoPage.class).back().untilPage(ChatPage.class);

        AppDriver b = AppDriver.loggedIn("chatB1");
        // B's client shows the unread count 5 before the chat is opened.
        b.untilText("5");
        clickRow(b, "chatA1");
        b.untilPage(ChatPage.class);
        b.until("five received", () -> received((ChatPage) b.top()).size() == 5, 10000);
        // In the order the server got them: files are sent once uploaded.
        List<ChatMessage> got = received((ChatPage) b.top());
        // The list is sorted because the receiver gets the messages in the server's order, which
        // differs from A's list; sorted compares the numbers as text.
        assertEquals("[1, 2, 3, 6, 7]", sorted(contentTypes(got)));
        ChatMessage voice = null;
        for (ChatMessage m : got) {
            if (m.getContentType() == 1) assertEquals("你好", m.content);
            if (m.getContentType() == 7) assertEquals(c, m.extContent.optInt("uid"));
            if (m.getContentType() == 2) voice = m;
        }
        // The voice message downloads when its bubble is tapped and plays.
        ChatPage chat2 = (ChatPage) b.top();
        // The list is scrolled so the voice item's row is laid out; its position adds the list's
        // header views.
        chat2.messageList.setSelection(chat2.messageList.getHeaderViewsCount() + chat2.messageAdapter.getItems().indexOf(item(chat2, voice)));
        // Waits until PlayButton reports playing. The media settings from device are static, so
        // B's player also reads the voice file's length from its frames.
        b.idle(300).click(R.id.layout_control).until("playing", () -> ((PlayButton) b.view(R.id.pb_control)).isPlaying(), 10000);
    }

    @Test
    public void aFriendsCardsAndAnAccountsArticlesOpenTheirPages() throws Exception {
        // B is A's friend; a and c are only looked up, and c is the user named in the card B
        // sends.
        int b = friends("cardA1", "cardB1"), a = new AppDriver().user("cardA1"), c = new AppDriver().user("cardC1");
        String page = "http://127.0.0.1:18080/coin/howto.html", help = "http://127.0.0.1:18080/help/list.html";
        AppDriver app = AppDriver.loggedIn("cardA1");
        // Before A opens the chat, B sends A a card of kind 7 naming cardC1, then one of kind 11
        // with an article title, excerpt and link.
        im(b, card(7, a, new JSONObject().put("uid", c).put("nickname", "cardC1").put("yyid", "cardC1").put("avatar_url", "")));
        im(b, card(11, a, new JSONObject().put("title", "游米说明").put("excerpt", "签到").put("img_url", "").put("content_url", page)));
        clickRow(app, "cardB1");
        // Opening the chat shows both cards, and the article is found by its title.
        app.untilPage(ChatPage.class).untilText("游米说明");
        app.tap((View) app.find("cardC1").getParent()).untilPage(UserInfoPage.class).untilText("cardC1");
        app.back().untilPage(ChatPage.class).tap((View) app.find("游米说明").getParent()).untilPage(BrowserPage.class);
        // The browser's URL is compared by prefix, so anything appended after the link still
        // passes.
        assertTrue(app.webView().getUrl(), app.webView().getUrl().startsWith(page));
        while (!(app.top() instanceof MainPage)) app.back();

        // The store's collection is changed under the store's own lock.
        synchronized (app.server.store) {
            // A now follows account 20001, so the server delivers that account's messages to A.
            app.server.store.accountsFollowed(a).add(20001);
        }
        // Two account messages follow: a kind 9 article with a timestamp, and a kind 10 list of
        // two articles with different links.
        app.server.im.accountMessage(20001, a, card(9, a, new JSONObject().put("title", "本周战报").put("excerpt", "五连胜")
                .put("timestamp", System.currentTimeMillis()).put("img_url", "").put("content_url", page)));
        app.server.im.accountMessage(20001, a, card(10, a, new JSONObject().put("list", new JSONArray()
                .put(new JSONObject().put("title", "攻略一").put("img_url", "").put("content_url", page))
                .put(new JSONObject().put("title", "攻略二").put("img_url", "").put("content_url", help)))));
        // The account's chat is opened by the row text that the server shows for account 20001.
        clickRow(app, "开黑战报");
        app.untilPage(ChatPage.class).untilText("攻略一");
        // For these cards the parent of tv_title2 stays hidden.
        assertEquals(View.GONE, ((View) app.root().findViewById(R.id.tv_title2).getParent()).getVisibility());
        String[][] taps = {{"本周战报", page}, {"攻略一", page}, {"攻略二", help}};
        // Each title opens the browser at its own link, and the back step returns to the same chat
        // before the next tap.
        for (String[] tap : taps) {
            app.tap((View) app.find(tap[0]).getParent()).untilPage(BrowserPage.class);
            assertTrue(tap[0] + " opened " + app.webView().getUrl(), app.webView().getUrl().startsWith(tap[1]));
            app.back().untilPage(ChatPage.class);
        }
    }

    @Test
    public void listsChatsNewestFirstPinsDeletesAndOpens() throws Exception {
        // a and c are friends of B, who logs in; B's own uid is the target of the messages.
        int a = friends("chatB2", "chatA2"), c = friends("chatB2", "chatC2"), b = new AppDriver().user("chatB2");
        long t = System.currentTimeMillis();
        // Timestamps 1 second apart make C's second message the newest, so C's chat lists first
        // with 2 unread and A's with 1.
        im(a, text(2, b, "A的消息").put("timestamp", t));
        im(c, text(2, b, "C的第一条").put("timestamp", t + 1000));
        im(c, text(2, b, "C的第二条").put("timestamp", t + 2000));
        AppDriver app = AppDriver.loggedIn("chatB2").untilText("C的第二条");
        List<String> texts = app.texts();
        assertTrue(texts.toString(), texts.indexOf("chatC2") < texts.indexOf("chatA2"));
        assertEquals("2", badge(app, "chatC2"));
        assertEquals("1", badge(app, "chatA2"));

        // Pinning A's chat puts it above C's newer one.
        longClickRow(app, "chatA2");
        app.click("置顶");
        texts = app.texts();
        assertTrue(texts.toString(), texts.indexOf("chatA2") < texts.indexOf("chatC2"));
        // Deleting C's chat removes its row.
        longClickRow(app, "chatC2");
        app.click("删除");
        assertEquals(null, app.find("chatC2"));

        clickRow(app, "chatA2");
        app.untilPage(ChatPage.class).untilText("A的消息");
        // Reading A's chat clears its unread count of 1 on the main page.
        app.back().untilPage(MainPage.class).until("badge gone", () -> app.find("1") == null, 5000);
        // After a relaunch the deleted chat stays gone, and A's chat still opens with its message.
        app.relaunch().untilText("chatA2");
        assertEquals(null, app.find("chatC2"));
        clickRow(app, "chatA2");
        app.untilPage(ChatPage.class).untilText("A的消息");
    }

    @Test
    public void aPushedMessageIsCountedNotifiedAndItsTapOpensTheChat() throws Exception {
        int a = friends("chatB3", "chatA3"), b = new AppDriver().user("chatB3");
        AppDriver app = AppDriver.loggedIn("chatB3");
        im(a, text(2, b, "在吗"));
        app.untilText("在吗");
        // The unread badge shows 1, and one notification is posted with the sender as title and
        // the message as text.
        assertNotNull(app.find("1"));
        app.until("notification", () -> notifications().size() == 1, 5000);
        Notification notification = notifications().getAllNotifications().get(0);
        assertEquals("chatA3", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("在吗", notification.extras.getString(Notification.EXTRA_TEXT));
        // With the default settings the message vibrates the device for 300 ms.
        assertEquals(300, shadowOf((Vibrator) RuntimeEnvironment.getApplication().getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());

        // Tapping the notification opens the chat and removes the notification.
        notification.contentIntent.send();
        app.untilPage(ChatPage.class).untilText("在吗");
        assertEquals(0, notifications().size());
        // While that chat is open, a new message from A posts no notification.
        im(a, text(2, b, "看到了吗"));
        app.untilText("看到了吗");
        assertEquals(0, notifications().size());
        app.back().untilPage(MainPage.class).untilText("看到了吗");
        // Back on the main page the chat shows no unread count, since the message was seen as it
        // arrived.
        assertEquals(null, app.find("1"));
    }

    @Test
    public void aMessageTheServerNeverAnswersFailsAndIsSentAgain() throws Exception {
        friends("chatA4", "chatB4");
        AppDriver app = openChat("chatA4", "chatB4");
        ChatPage chat = (ChatPage) app.top();
        // The silent server takes the message but never answers, so right after sending it is at
        // subtype 256.
        app.server.im.silent = true;
        try {
            app.type(R.id.et_chat_message, "有人吗").click(R.id.btn_send_chat_message);
            assertEquals("[256]", subTypes(sent(chat)));
            // Moves the app's clock 121 seconds on so the send's wait runs out; the message turns
            // to 768 and a toast reports the failure.
            app.idle(121000);
            app.until("failed", () -> subTypes(sent(chat)).equals("[768]"), 5000);
            assertEquals("消息发送失败.", ShadowToast.getTextOfLatestToast());
        } finally {
            // Reset before the resend so the server answers it, and in finally so a failing
            // assertion still leaves it answering.
            app.server.im.silent = false;
        }
        // The resend options are opened from the failed message and confirmed, and the second try
        // reaches 512.
        app.click(R.id.ib_trigger_resend_options).click(R.id.btn_confirm);
        app.until("sent", () -> subTypes(sent(chat)).equals("[512]"), 10000);
    }

    @Test
    public void aSessionTheServerNoLongerKnowsLogsTheUserOut() throws Exception {
        friends("chatA5", "chatB5");
        AppDriver app = openChat("chatA5", "chatB5");
        ChatPage chat = (ChatPage) app.top();
        int a = app.user("chatA5");
        JSONObject user;
        synchronized (app.server.store) {
            // Removing A from the server's users makes the session unknown; the user is put back
            // in finally.
            user = app.server.store.users.remove(a);
        }
        try {
            app.type(R.id.et_chat_message, "还在吗").click(R.id.btn_send_chat_message);
            // The reply to the send logs A out, and the message fails.
            app.until("logged out", () -> !TalvadorApplication.getInstance().getUserInfo().loggedIn, 10000);
            app.until("failed", () -> subTypes(sent(chat)).equals("[768]"), 10000);
        } finally {
            synchronized (app.server.store) {
                app.server.store.users.put(a, user);
            }
        }
        // A relaunch after the logout starts at the login page.
        app.relaunch().untilPage(LoginOrRegisterPage.class);
    }

    @Test
    public void theChatPagesHistorySplitsLongTextCopiesAndKeepsTheDraft() throws Exception {
        int b = friends("chatA6", "chatB6"), a = new AppDriver().user("chatA6");
        long t = System.currentTimeMillis();
        // 22 messages from B, stamped 1 ms apart so their order is fixed.
        for (int i = 1; i <= 22; i++) im(b, text(2, a, "旧消息" + i).put("timestamp", t + i));
        AppDriver app = AppDriver.loggedIn("chatA6").untilText("旧消息22");
        clickRow(app, "chatB6");
        ChatPage chat = (ChatPage) app.untilPage(ChatPage.class).top();
        // The chat opens with the newest 20, so the oldest shown is number 3 of 22.
        app.until("newest 20", () -> received(chat).size() == 20, 5000);
        assertEquals("旧消息3", received(chat).get(0).content);
        // A pull to refresh loads the two older ones, and number 1 comes first.
        chat.messageList.startRefresh(null);
        app.until("all 22", () -> received(chat).size() == 22, 5000);
        assertEquals("旧消息1", received(chat).get(0).content);

        // The text field is missing while the page is in voice mode, so the mode is switched when
        // needed.
        if (app.view(R.id.et_chat_message) == null) app.click(R.id.iv_switch_to_voice_or_text);
        StringBuilder longText = new StringBuilder();
        for (int i = 0; i < 2500; i++) longText.append((char) ('a' + i % 26));
        app.type(R.id.et_chat_message, longText.toString()).click(R.id.btn_send_chat_message);
        // The 2500 letters go out as three messages of at most 1000 characters each, 1000, 1000
        // and 500, which join back to the original text.
        app.until("three parts sent", () -> subTypes(sent(chat)).equals("[512, 512, 512]"), 10000);
        assertEquals(longText.toString(), sent(chat).get(0).content + sent(chat).get(1).content + sent(chat).get(2).content);
        assertEquals(1000, sent(chat).get(1).content.length());

        // The long press calls the page's handler directly with the list position of message 22,
        // header views included.
        chat.onItemLongClick(chat.messageList, null, chat.messageList.getHeaderViewsCount()
                + chat.messageAdapter.getItems().indexOf(item(chat, received(chat).get(21))), 0);
        // Copy puts the message's text on the clipboard.
        app.idle(300).click("复制");
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("旧消息22", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // Text left in the field shows as the chat's draft in the list, and it comes back when the
        // chat is reopened.
        app.type(R.id.et_chat_message, "还没写完").back().untilPage(MainPage.class).untilText("还没写完");
        clickRow(app, "chatB6");
        app.untilPage(ChatPage.class);
        assertEquals("还没写完", ((TextView) app.view(R.id.et_chat_message)).getText().toString());
    }

    @Test
    public void theChatInfoPagePinsTheChatAndMakesAGroupFromIt() throws Exception {
        int b = friends("chatA7", "chatB7"), c = friends("chatA7", "chatC7");
        AppDriver app = openChat("chatA7", "chatB7");
        // One message is sent before the header's right button opens the chat info page.
        app.type(R.id.et_chat_message, "置顶我").click(R.id.btn_send_chat_message);
        app.click(R.id.tv_header_bar_rbtn).untilPage(ChatInfoPage.class).untilText("chatB7");
        // Tapping the sticky row checks its box and marks the stored conversation with B as
        // sticky.
        app.click(R.id.layout_msg_entry_sticky);
        assertTrue(((CheckBox) app.view(R.id.cb_msg_entry_sticky)).isChecked());
        app.until("pinned", () -> ConversationMessageDao.getByTypeAndSender(2, b).isSticky, 5000);

        // A group is created from here with C; confirming opens the group chat, named after B and
        // C.
        app.click(R.id.iv_create_group).untilPage(ContactSelectListPage.class);
        clickRow(app, "chatC7");
        app.click(R.id.btn_confirm).untilPage(ChatPage.class).untilText("chatB7、chatC7");
        ChatPage group = (ChatPage) app.top();
        assertEquals(1, group.chatTarget.msgType);
        // The server made a group of kind 1 whose members are A, then B, then C.
        assertEquals("[" + app.user("chatA7") + ", " + b + ", " + c + "]", app.server.store.groupMembers(group.chatTarget.targetId).toString());
        app.back().untilPage(MainPage.class);
        longClickRow(app, "chatB7");
        // The pin made on the info page still holds: B's row offers to unpin.
        assertNotNull(app.find("取消置顶"));
    }

    @Test
    public void noticesAddAFriendRecommendFriendsAndRenameAGroup() throws Exception {
        AppDriver host = new AppDriver();
        int a = host.user("chatA9"), d = host.user("chatD9"), r = host.user("chatR9");
        // The contacts tab has its friend list by then; the server makes A and D friends and tells A.
        AppDriver app = AppDriver.loggedIn("chatA9").idle(2000);
        // A and D follow each other on the server, and then a kind 2 notice with D's fields goes
        // to A.
        app.server.store.follow(a, d, true);
        app.server.store.follow(d, a, true);
        app.server.im.notice(a, 2, new JSONObject().put("uid", d).put("yyid", "chatD9").put("nickname", "chatD9").put("user_type", 1));
        // After the notice, the friend picker lists D.
        app.idle(1000).click(R.id.ibt_right).untilPage(ContactSelectListPage.class).untilText("chatD9");
        app.back().untilPage(MainPage.class);

        // A kind 9 notice lists a recommended user. The user is stored in RecommendFriendDao and a
        // notification appears; tapping it opens the recommendation page.
        app.server.im.notice(a, 9, new JSONObject().put("list", new JSONArray().put(new JSONObject().put("uid", r).put("nickname", "chatR9"))));
        app.until("recommended", () -> RecommendFriendDao.exists(r) && notifications().size() == 1, 5000);
        notifications().getAllNotifications().get(0).contentIntent.send();
        app.untilPage(RecommendFriendPage.class);
        app.back().untilPage(MainPage.class);

        // The group is made directly in the server store with A and D as members and no name.
        app.server.store.groups.put(9009, new ArrayList<>(java.util.Arrays.asList(a, d)));
        im(d, text(1, 9009, "群里有人吗"));
        // The group's message appears in the message tab, prefixed with the sender's name.
        app.click(R.id.btn_tab_message).untilText("chatD9: 群里有人吗");
        // A kind 6 notice renames the group, and the list shows the new name.
        app.server.im.notice(a, 6, new JSONObject().put("group_id", 9009).put("group_name", "开黑小队"));
        app.untilText("开黑小队");
    }

    @Test
    public void aPhotoTakenWithTheCameraIsPreviewedAndSent() throws Exception {
        friends("chatA10", "chatB10");
        AppDriver app = openChat("chatA10", "chatB10");
        ChatPage chat = (ChatPage) app.top();
        ComponentName camera = new ComponentName("com.android.camera", "com.android.camera.Camera");
        IntentFilter capture = new IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE);
        capture.addCategory(Intent.CATEGORY_DEFAULT);
        // Registers an outside camera activity that answers ACTION_IMAGE_CAPTURE, so the app finds
        // one to start.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(camera);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(camera, capture);
        app.click(R.id.iv_extension);
        // Extension item 1 starts the capture, and the driver records the intent.
        clickItem(app, grid(app.root()), 1);
        Intent shot = app.external.get(app.external.size() - 1);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shot.getAction());
        // The app names the output file in EXTRA_OUTPUT. The test writes the photo there itself
        // and answers with no data intent, as a camera app does.
        File photo = new File(((Uri) shot.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        Files.copy(jpeg("camera.jpg").toPath(), photo.toPath());
        app.answer(shot, Activity.RESULT_OK, null);
        app.untilPage(ImagePreviewPage.class).click("发送").untilPage(ChatPage.class);
        // The photo is uploaded and sent as a message of content type 3 whose content is an http
        // URL.
        app.until("sent", () -> subTypes(sent(chat)).equals("[512]"), 10000);
        assertEquals(3, sent(chat).get(0).getContentType());
        assertTrue(sent(chat).get(0).content.startsWith("http://"));
    }

    @Test
    public void inAGroupAMentionIsFlaggedAndAMembersAvatarMentionsThem() throws Exception {
        AppDriver host = new AppDriver();
        int a = host.user("chatA11"), b = host.user("chatB11"), c = host.user("chatC11");
        // The group holds B, A and C, and its id comes from the server's answer.
        int group = host.server.store.addGroup(1, java.util.Arrays.asList(b, a, c), new JSONObject().put("group_name", "周末开黑")
                .put("logo_url", "").put("summary", "")).getInt("group_id");
        AppDriver app = AppDriver.loggedIn("chatA11");
        // B's message mentions A by name, so A's list marks the group chat with "[有人@我]".
        im(b, text(1, group, "@chatA11 今晚来吗"));
        app.untilText("周末开黑");
        assertNotNull(app.find("[有人@我]"));
        clickRow(app, "周末开黑");
        ChatPage chat = (ChatPage) app.untilPage(ChatPage.class).top();
        // Opening the chat shows the mention banner.
        app.until("mention banner", () -> app.view(R.id.layout_notify_me_alert_view) != null, 5000);

        if (app.view(R.id.et_chat_message) == null) app.click(R.id.iv_switch_to_voice_or_text);
        app.until("member row", () -> app.view(R.id.iv_sender_avatar) != null, 5000);
        // Long-pressing the sender's avatar fills the field with "@chatB11" and a U+2005
        // four-per-em space.
        app.view(R.id.iv_sender_avatar).performLongClick();
        app.until("mention typed", () -> app.view(R.id.et_chat_message) != null
                && ((TextView) app.view(R.id.et_chat_message)).getText().toString().equals("@chatB11\u2005"), 5000);
        ((TextView) app.view(R.id.et_chat_message)).append("来了");
        app.click(R.id.btn_send_chat_message).until("sent", () -> subTypes(sent(chat)).equals("[512]"), 10000);
        // C never connected, so the server kept the group messages for C; the first line C would
        // get lists B's message and then A's reply.
        JSONArray toC = new JSONObject(waiting(c)).getJSONObject("DATA").getJSONArray("list");
        assertEquals(b, toC.getJSONObject(0).getInt("sender_id"));
        assertEquals("@chatB11\u2005来了", toC.getJSONObject(1).getString("content"));
        assertEquals(a, toC.getJSONObject(1).getInt("sender_id"));

        // Removed from the group meanwhile: the server refuses the next message and the chat says why.
        synchronized (app.server.store) {
            // A is removed from the group by value, not by index, hence Integer.valueOf.
            app.server.store.groups.get(group).remove(Integer.valueOf(a));
        }
        app.type(R.id.et_chat_message, "人呢").click(R.id.btn_send_chat_message);
        // The refusal arrives as a second received message carrying the server's text.
        app.until("told", () -> received(chat).size() == 2 && "你不是本群成员".equals(received(chat).get(1).content), 5000);
    }

    // ---- helpers ----

    /** Makes the two users (see AppDriver.user) friends; returns the second one's uid. */
    static int friends(String one, String two) throws Exception {
        AppDriver host = new AppDriver();
        int a = host.user(one), b = host.user(two);
        // The two users follow each other on the server, which makes them friends.
        host.server.store.follow(a, b, true);
        host.server.store.follow(b, a, true);
        return b;
    }

    /** Logs in as from and opens the chat with the friend named to through the message tab's friend picker. */
    static AppDriver openChat(String from, String to) throws Exception {
        // device runs before the login so recording and playback work in the chat.
        device();
        AppDriver app = AppDriver.loggedIn(from);
        app.click(R.id.ibt_right).untilPage(ContactSelectListPage.class);
        clickRow(app, to);
        app.click(R.id.btn_confirm).untilPage(ChatPage.class);
        // The field is missing when the page opens in voice mode, and the switch button brings it
        // back.
        if (app.view(R.id.et_chat_message) == null) app.click(R.id.iv_switch_to_voice_or_text);
        return app;
    }

    /** The list row that shows text, once it shows. */
    static View row(AppDriver app, String text) {
        app.untilText(text);
        // After the wait for the text, the loop walks up from its view to the direct child of the
        // nearest AdapterView, which is the row.
        View v = app.find(text);
        while (!(v.getParent() instanceof AdapterView)) v = (View) v.getParent();
        return v;
    }

    /** Taps the list row that shows text. */
    static void clickRow(AppDriver app, String text) {
        View v = row(app, text);
        AdapterView<?> list = (AdapterView<?>) v.getParent();
        int position = list.getPositionForView(v);
        // Calls the list's item click with the row's position and id, as a tap on the row does,
        // then lets the UI settle for 300 ms.
        list.performItemClick(v, position, list.getItemIdAtPosition(position));
        app.idle(300);
    }

    static void longClickRow(AppDriver app, String text) {
        View v = row(app, text);
        AdapterView<?> list = (AdapterView<?>) v.getParent();
        int position = list.getPositionForView(v);
        // The long-click listener is called directly with the row's position, so the list must
        // have one set.
        list.getOnItemLongClickListener().onItemLongClick(list, v, position, list.getItemIdAtPosition(position));
        app.idle(300);
    }

    /** The unread count shown on the conversation row titled name. */
    static String badge(AppDriver app, String name) {
        TextView count = (TextView) row(app, name).findViewById(R.id.tv_msg_count);
        // An empty string means the count view is hidden, as for a chat with nothing unread.
        return count.isShown() ? count.getText().toString() : "";
    }

    static ShadowNotificationManager notifications() {
        return shadowOf((NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE));
    }

    static void clickItem(AppDriver app, AdapterView<?> list, int position) {
        // Child views are counted from the first visible position, so only a position on screen
        // can be clicked; for position 1 with first visible 0, the second child is used.
        list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position, list.getItemIdAtPosition(position));
        app.idle(300);
    }

    static GridView grid(View v) {
        // Depth-first search for the first GridView that is shown, returning null when there is
        // none, so the grid of the open panel is picked over hidden ones.
        if (v instanceof GridView && v.isShown()) return (GridView) v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            GridView found = grid(((ViewGroup) v).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }

    /** Holds the talk button while the microphone records ms of real time and the app's clock moves as much. */
    static void holdToTalk(AppDriver app, long ms) throws Exception {
        View button = app.view(R.id.btn_press_and_speak);
        long t = SystemClock.uptimeMillis();
        // The down and up events share the down time t, so they form one gesture.
        button.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        // The timer showing 00:01 proves recording has started.
        app.until("recording", () -> app.find("00:01") != null, 5000);
        // The real sleep lets the microphone deliver ms worth of sound, and idle moves the app's
        // clock by the same amount, so both agree on the length.
        Thread.sleep(ms);
        app.idle(ms);
        button.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 10, 10, 0));
        app.idle(300);
    }

    static List<ChatMessage> messages(ChatPage chat, boolean local) {
        List<ChatMessage> out = new ArrayList<>();
        for (Object item : chat.messageAdapter.getItems()) {
            ChatMessage m = ((ConversationItem) item).getMessage();
            // Items without a message are skipped; local selects the messages this client made,
            // and the others are the received ones.
            if (m != null && m.isLocal() == local) out.add(m);
        }
        return out;
    }

    static List<ChatMessage> sent(ChatPage chat) {
        return messages(chat, true);
    }

    static List<ChatMessage> received(ChatPage chat) {
        return messages(chat, false);
    }

    static String contentTypes(List<ChatMessage> list) {
        List<Integer> out = new ArrayList<>();
        for (ChatMessage m : list) out.add(m.getContentType());
        return out.toString();
    }

    static String sorted(String list) {
        // Splits a list's toString into parts and sorts them as strings, so "[7, 1, 3]" gives "[1,
        // 3, 7]", but "10" would come before "2".
        String[] parts = list.substring(1, list.length() - 1).split(", ");
        java.util.Arrays.sort(parts);
        return java.util.Arrays.toString(parts);
    }

    static ConversationItem item(ChatPage chat, ChatMessage message) {
        // Compares by identity, so the message must be the very object the adapter holds, as
        // returned by received; returns null when it is absent.
        for (Object item : chat.messageAdapter.getItems()) if (((ConversationItem) item).getMessage() == message) return (ConversationItem) item;
        return null;
    }

    static String subTypes(List<ChatMessage> list) {
        List<Integer> out = new ArrayList<>();
        for (ChatMessage m : list) out.add(m.getSubType());
        return out.toString();
    }

    static File jpeg(String name) throws Exception {
        // Written to the cache directory under name, replacing any earlier file: a 200 by 150
        // picture in one colour at JPEG quality 90.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        Bitmap bitmap = Bitmap.createBitmap(200, 150, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(200, 60, 40));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    /** A test-side client of the IM socket: user from sends one action and gets the server's answer. */
    static JSONObject im(int from, JSONObject data) throws Exception {
        return AppDriver.im(from, data);
    }

    /** What the IM server kept for a user who is not connected: the first line it sends when they connect. */
    static String waiting(int uid) throws Exception {
        // Connects as uid with one line of JSON and returns the first line the server sends back;
        // the read waits at most 5 seconds.
        try (Socket s = new Socket("127.0.0.1", BackendServer.IM_PORT)) {
            s.setSoTimeout(5000);
            Writer w = new OutputStreamWriter(s.getOutputStream(), StandardCharsets.UTF_8);
            w.write(new JSONObject().put("UID", uid) + "\n");
            w.flush();
            return new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.UTF_8)).readLine();
        }
    }

    static JSONObject text(int msgType, int target, String content) throws Exception {
        // A text message of content type 1 stamped with the current time; callers overwrite
        // timestamp to fix the order.
        return new JSONObject().put("msg_type", msgType).put("target_id", target).put("content_type", 1)
                .put("content", content).put("timestamp", System.currentTimeMillis());
    }

    static JSONObject card(int contentType, int target, JSONObject ext) throws Exception {
        // Cards are always msg_type 2; the content is the ext title (empty when it has none), and
        // ext_content is the whole ext as a JSON string.
        return new JSONObject().put("msg_type", 2).put("target_id", target).put("content_type", contentType)
                .put("content", ext.optString("title")).put("ext_content", ext.toString()).put("timestamp", System.currentTimeMillis());
    }

    /**
     * The device: an SD card, a microphone that gives sound in real time (not faster), and a media decoder that reads an
     * AMR file's length from its frames.
     */
    static void device() {
        // Recording needs the microphone permission and mounted external storage.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowAudioRecord.setSourceProvider(record -> new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
                try {
                    // Each read sleeps one millisecond per 16 bytes asked for, so a 320-byte read
                    // takes 20 ms and the recording keeps pace with real time.
                    Thread.sleep(Math.max(1, size / 16));
                } catch (InterruptedException e) {
                    return 0;
                }
                // Fills the buffer with a repeating pattern and reports the full size as read.
                for (int i = 0; i < size; i++) data[offset + i] = (byte) (i * 7);
                return size;
            }
        });
        DataSource.setFileDescriptorTransform((fd, offset) -> {
            try {
                FileChannel file = new FileInputStream(fd).getChannel();
                ByteBuffer header = ByteBuffer.allocate(1);
                // Reads the byte at offset 6, just past the AMR file header, and takes 3 bits of
                // it, positions 3 to 5, as the frame mode that picks the bytes per frame.
                file.read(header, 6);
                int[] frameBytes = {13, 14, 16, 18, 20, 21, 27, 32};
                // Frames are counted from the bytes after the header, 20 ms each: a file of 6 +
                // 125·32 bytes in mode 7 gives 125 frames and "2500".
                return String.valueOf((file.size() - 6) / frameBytes[(header.get(0) >> 3) & 7] * 20);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            try {
                // The string returned above ends up in DataSource's private dataSource field,
                // which is read by reflection and parsed as the duration in milliseconds.
                Field path = DataSource.class.getDeclaredField("dataSource");
                path.setAccessible(true);
                return new ShadowMediaPlayer.MediaInfo(Integer.parseInt((String) path.get(source)), 0);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
    }
}
