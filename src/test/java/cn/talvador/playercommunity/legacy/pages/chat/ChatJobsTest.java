package cn.talvador.playercommunity.legacy.pages.chat;

import android.Manifest;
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
import cn.talvador.playercommunity.pages.common.ImagePreviewPage;
import cn.talvador.playercommunity.pages.im.ContactSelectListPage;
import cn.talvador.playercommunity.pages.main.inner.MainPage;
import cn.talvador.playercommunity.server.BackendServer;

import org.json.JSONObject;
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
        friends("chatA1", "chatB1");
        int c = friends("chatA1", "chatC1");
        AppDriver app = openChat("chatA1", "chatB1");
        ChatPage chat = (ChatPage) app.top();
        app.type(R.id.et_chat_message, "   ").click(R.id.btn_send_chat_message);
        assertEquals(0, sent(chat).size());
        app.type(R.id.et_chat_message, "你好").click(R.id.btn_send_chat_message);
        app.click(R.id.iv_emotion);
        ((ViewGroup) app.view(R.id.layout_emotion_pack_menu_item_container)).getChildAt(2).performClick();
        app.idle(300);
        clickItem(app, grid(app.root()), 1);
        app.click(R.id.iv_emotion).click(R.id.iv_extension);
        clickItem(app, grid(app.root()), 0);
        Intent pick = app.external.get(app.external.size() - 1);
        app.answer(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(jpeg("chat.jpg"))));
        app.untilPage(ImagePreviewPage.class).click("发送").untilPage(ChatPage.class);
        app.click(R.id.iv_switch_to_voice_or_text);
        holdToTalk(app, 2500);
        app.click(R.id.iv_switch_to_voice_or_text).click(R.id.iv_extension);
        clickItem(app, grid(app.root()), 2);
        app.untilPage(ContactSelectListPage.class);
        clickRow(app, "chatC1");
        app.click("发送").untilPage(ChatPage.class);
        app.until("all sent", () -> subTypes(sent(chat)).equals("[512, 512, 512, 512, 512]"), 20000);
        assertEquals("[1, 6, 3, 2, 7]", contentTypes(sent(chat)));

        AppDriver b = AppDriver.loggedIn("chatB1");
        b.untilText("5");
        clickRow(b, "chatA1");
        b.untilPage(ChatPage.class);
        b.until("five received", () -> received((ChatPage) b.top()).size() == 5, 10000);
        // In the order the server got them: files are sent once uploaded.
        List<ChatMessage> got = received((ChatPage) b.top());
        assertEquals("[1, 2, 3, 6, 7]", sorted(contentTypes(got)));
        ChatMessage voice = null;
        for (ChatMessage m : got) {
            if (m.getContentType() == 1) assertEquals("你好", m.content);
            if (m.getContentType() == 7) assertEquals(c, m.extContent.optInt("uid"));
            if (m.getContentType() == 2) voice = m;
        }
        // The voice message downloads when tapped and plays.
        ChatPage chat2 = (ChatPage) b.top();
        chat2.messageList.setSelection(chat2.messageList.getHeaderViewsCount() + chat2.messageAdapter.getItems().indexOf(item(chat2, voice)));
        b.idle(300).click(R.id.pb_control).until("playing", () -> ((PlayButton) b.view(R.id.pb_control)).isPlaying(), 10000);
    }

    // ---- helpers ----

    /** Makes the two users (see AppDriver.user) friends; returns the second one's uid. */
    static int friends(String one, String two) throws Exception {
        AppDriver host = new AppDriver();
        int a = host.user(one), b = host.user(two);
        host.server.store.follow(a, b, true);
        host.server.store.follow(b, a, true);
        return b;
    }

    /** Logs in as from and opens the chat with the friend named to through the message tab's friend picker. */
    static AppDriver openChat(String from, String to) throws Exception {
        device();
        AppDriver app = AppDriver.loggedIn(from);
        app.click(R.id.ibt_right).untilPage(ContactSelectListPage.class);
        clickRow(app, to);
        app.click(R.id.btn_confirm).untilPage(ChatPage.class);
        if (app.view(R.id.et_chat_message) == null) app.click(R.id.iv_switch_to_voice_or_text);
        return app;
    }

    /** Taps the list row that shows text. */
    static void clickRow(AppDriver app, String text) {
        app.untilText(text);
        View v = app.find(text);
        while (!(v.getParent() instanceof AdapterView)) v = (View) v.getParent();
        AdapterView<?> list = (AdapterView<?>) v.getParent();
        int position = list.getPositionForView(v);
        list.performItemClick(v, position, list.getItemIdAtPosition(position));
        app.idle(300);
    }

    static void clickItem(AppDriver app, AdapterView<?> list, int position) {
        list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position, list.getItemIdAtPosition(position));
        app.idle(300);
    }

    static GridView grid(View v) {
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
        button.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        app.until("recording", () -> app.find("00:01") != null, 5000);
        Thread.sleep(ms);
        app.idle(ms);
        button.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 10, 10, 0));
        app.idle(300);
    }

    static List<ChatMessage> messages(ChatPage chat, boolean local) {
        List<ChatMessage> out = new ArrayList<>();
        for (Object item : chat.messageAdapter.getItems()) {
            ChatMessage m = ((ConversationItem) item).getMessage();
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
        String[] parts = list.substring(1, list.length() - 1).split(", ");
        java.util.Arrays.sort(parts);
        return java.util.Arrays.toString(parts);
    }

    static ConversationItem item(ChatPage chat, ChatMessage message) {
        for (Object item : chat.messageAdapter.getItems()) if (((ConversationItem) item).getMessage() == message) return (ConversationItem) item;
        return null;
    }

    static String subTypes(List<ChatMessage> list) {
        List<Integer> out = new ArrayList<>();
        for (ChatMessage m : list) out.add(m.getSubType());
        return out.toString();
    }

    static File jpeg(String name) throws Exception {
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
        try (Socket s = new Socket("127.0.0.1", BackendServer.IM_PORT)) {
            Writer w = new OutputStreamWriter(s.getOutputStream(), StandardCharsets.UTF_8);
            w.write(new JSONObject().put("UID", from) + "\n" + new JSONObject().put("SEQ", 1).put("DATA", data) + "\n");
            w.flush();
            return new JSONObject(new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.UTF_8)).readLine());
        }
    }

    static JSONObject text(int msgType, int target, String content) throws Exception {
        return new JSONObject().put("msg_type", msgType).put("target_id", target).put("content_type", 1)
                .put("content", content).put("timestamp", System.currentTimeMillis());
    }

    /**
     * The device: an SD card, a microphone that gives sound in real time (not faster), and a media decoder that reads an
     * AMR file's length from its frames.
     */
    static void device() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowAudioRecord.setSourceProvider(record -> new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
                try {
                    Thread.sleep(Math.max(1, size / 16));
                } catch (InterruptedException e) {
                    return 0;
                }
                for (int i = 0; i < size; i++) data[offset + i] = (byte) (i * 7);
                return size;
            }
        });
        DataSource.setFileDescriptorTransform((fd, offset) -> {
            try {
                FileChannel file = new FileInputStream(fd).getChannel();
                ByteBuffer header = ByteBuffer.allocate(1);
                file.read(header, 6);
                int[] frameBytes = {13, 14, 16, 18, 20, 21, 27, 32};
                return String.valueOf((file.size() - 6) / frameBytes[(header.get(0) >> 3) & 7] * 20);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            try {
                Field path = DataSource.class.getDeclaredField("dataSource");
                path.setAccessible(true);
                return new ShadowMediaPlayer.MediaInfo(Integer.parseInt((String) path.get(source)), 0);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
    }
}
