/*
 * Drives the whole app under Robolectric through the status tab, either from a fresh launch or
 * from a logged-in start, against a BackendServer whose Store each test seeds and then inspects.
 * Each test clicks, types and waits on pages through AppDriver, then asserts both what the screen
 * shows and what the store holds. Helpers walk the live view tree: one finds the row that holds a
 * text, scrolling until it appears; one counts the shown lists holding a text; one scrolls every
 * shown list. device() and DeviceGeocoder supply a camera, a location fix and nearby places, and
 * takePhoto plays the camera by writing a JPEG where the capture intent asked.
 */
package cn.talvador.playercommunity.pages.sns;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.AbsListView;

import cn.talvador.playercommunity.AppDriver;
import cn.talvador.playercommunity.R;
import cn.talvador.playercommunity.legacy.lib.ui.OverScrollListView;
import cn.talvador.playercommunity.legacy.pages.album.picker.AlbumPickerPage;
import cn.talvador.playercommunity.pages.group.GroupInfoPage2;
import cn.talvador.playercommunity.pages.main.inner.MainPage;
import cn.talvador.playercommunity.pages.personal.PersonalUpdateCommonPage;
import cn.talvador.playercommunity.pojo.SNSStatus;
import cn.talvador.playercommunity.server.BackendServer;
import cn.talvador.playercommunity.server.Store;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The jobs of the status tab, each from the app's start, against the back-end stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = SnsJobsTest.DeviceGeocoder.class)
public class SnsJobsTest {
    /** The device's geocoder: answers with the places a test gives it. */
    @Implements(Geocoder.class)
    public static class DeviceGeocoder {
        /**
         * Static, so it is shared by every test in the run. It is empty until device() sets it,
         * and nothing resets it afterwards.
         */
        static List<Address> places = new ArrayList<>();

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int max) {
            // Ignores the coordinates and max and always returns the same list. Any sorting by
            // distance therefore has to come from the app.
            return places;
        }
    }

    @Test
    public void hotFeedOpensATopicWhereATextIsPostedAndTheTopicSquare() throws Exception {
        AppDriver app = AppDriver.loggedIn("snsHot1");
        // Tapping the topic opens its status list; the header's right button on that page starts a
        // post.
        app.click("动态").click("#晒战绩#").untilPage(TopicStatusListPage.class).untilText("分享你的精彩对局");
        // A long press on the post button opens the text-only editor. A plain tap opens the album
        // picker first, as the photo test shows.
        app.longClick(R.id.tv_header_bar_rbtn).untilPage(PersonalUpdateCommonPage.class).type(R.id.edit_text, "五杀截图").click("发送");
        app.untilPage(TopicStatusListPage.class).untilText("五杀截图");
        app.back().untilPage(MainPage.class);
        // The hot feed lists the new post only after a refresh.
        pullToRefresh(app, "更多热门话题");
        app.untilText("#晒战绩# 五杀截图");

        // "1人参与" follows from the single status posted into the topic above.
        app.click("更多热门话题").untilPage(TopicSquarePage.class).untilText("1人参与");
        app.clickRow("#晒战绩#", false).untilPage(TopicStatusListPage.class).untilText("五杀截图");
        assertNotNull(app.find("#晒战绩#"));
        // The first back leaves the topic list and the second leaves the topic square.
        app.back().back().untilPage(MainPage.class);
        assertNotNull(app.find("更多热门话题"));
    }

    @Test
    public void hotFeedRecommendsAGroupThatTheUserIsNotInAndItsRowOpensTheGroup() throws Exception {
        AppDriver start = AppDriver.launch();
        // The store is seeded before the user logs in, so the app's first load already sees the
        // groups and the status.
        Store s = start.server.store;
        int ann = start.user("snsGroup1"), ben = start.user("snsGroup2");
        s.addStatus(new JSONObject().put("uid", ann).put("status_type", 1).put("text", "招募队友").put("create_time", System.currentTimeMillis()));
        // This group holds only ann, so ben, who logs in below, is not a member and should be
        // recommended it.
        int group = s.addGroup(2, Arrays.asList(ann), new JSONObject().put("group_name", "周末五排").put("summary", "周六晚上开黑")).getInt("group_id");
        s.addGroup(2, Arrays.asList(ann, ben), new JSONObject().put("group_name", "已经加入的群").put("summary", "老朋友"));
        AppDriver app = AppDriver.loggedIn("snsGroup2");
        // scroll always returns false, so the wait ends only once the summary text is found. Each
        // time the condition is checked and the text is still missing, the shown lists move down
        // half their height.
        app.click("动态").until("the group's row", () -> app.find("周六晚上开黑") != null || scroll(app.top().z()), 10000);
        assertEquals(0, feedsHolding(app.top().z(), "已经加入的群"));
        View row = app.find("周末五排");
        while (row.getId() != R.id.layout_group_info) row = (View) row.getParent();
        app.tap(row).untilPage(GroupInfoPage2.class).untilText(String.valueOf(group)).click(R.id.btn_group_join).untilPage(PersonalUpdateCommonPage.class);
    }

    @Test
    public void friendsFeedShowsAFriendsStatusFromThePollAndTakesANewCover() throws Exception {
        // friends seeds a mutual follow, so each user's friends feed receives the other's
        // statuses.
        friends(AppDriver.launch(), "snsFeed1", "snsFeed2");
        AppDriver app = AppDriver.loggedIn("snsFeed2");
        app.click("动态").longClick(R.id.ibt_publish);
        app.untilPage(PersonalUpdateCommonPage.class).type(R.id.edit_text, "周末约球").click("发送").untilPage(MainPage.class);
        app.switchUser("snsFeed1");
        // snsFeed2's status reaches snsFeed1's friends feed only through the app's polling, since
        // the store is never read here directly.
        app.click("动态").click(R.id.btn_friends).untilText("周末约球");

        app.click(R.id.iv_head_background).click("从手机相册选择").answerPhotoPick();
        JSONObject me = app.server.store.findUser("snsFeed1", 1);
        // The wait passes once two things hold: the store has an http cover URL for the user, and
        // the "set a cover" hint is no longer on screen.
        app.until("cover saved and shown", () -> me.optString("sns_bg_image_url").startsWith("http") && app.find("点击设置封面") == null, 10000);
    }

    @Test
    public void aStatusWithTextTwoPhotosAPlaceAndATopicIsPostedAndAFailedPostIsSentAgain() throws Exception {
        // Runs before login so the app starts with a camera, a location permission and a GPS fix
        // already in place.
        device();
        AppDriver app = AppDriver.loggedIn("snsPost1");
        app.click("动态").click("#新手求助#").untilPage(TopicStatusListPage.class).untilText("新人提问，老玩家解答");
        // Choosing "确定" with nothing selected still opens the release page, carrying the topic
        // with it.
        app.click(R.id.tv_header_bar_rbtn).untilPage(AlbumPickerPage.class).click("确定").untilPage(ReleaseStatusPage.class);
        assertNotNull(app.find("#新手求助#"));
        // The header send button starts disabled. The "发送" text tapped next gives the
        // empty-content toast instead.
        assertFalse(app.view(R.id.tv_header_bar_rbtn).isEnabled());
        app.click("发送");
        assertEquals("请输入一点内容,或插入图片！", ShadowToast.getTextOfLatestToast());

        app.click(R.id.iv_image_chooser).untilPage(AlbumPickerPage.class);
        takePhoto(app, Color.RED);
        app.untilPage(ReleaseStatusPage.class).click(R.id.iv_image_chooser).untilPage(AlbumPickerPage.class);
        takePhoto(app, Color.BLUE);
        app.untilPage(ReleaseStatusPage.class).type(R.id.limit_edit_text, "请教出装");
        app.click(R.id.layout_place).untilPage(LocationPickPage.class).untilText("人民广场");
        // The geocoder lists 外滩 first, but with the fix at 31.2304, 121.4737 the other place is
        // nearer. 人民广场 is off by about 0.0016 and 0.0013, while 外滩 is off by about 0.0096 and
        // 0.0163. The page must therefore reorder the places so 人民广场 comes first.
        assertTrue("nearest first", app.texts().indexOf("人民广场") < app.texts().indexOf("外滩"));
        app.clickRow("人民广场", false).untilPage(ReleaseStatusPage.class);
        app.click("发送").untilPage(TopicStatusListPage.class).untilText("请教出装");
        JSONObject posted = app.server.store.statuses().get(0);
        assertEquals(3, posted.getJSONObject("topic").getInt("id"));
        assertEquals("人民广场", posted.getJSONObject("location").getString("desc"));
        assertEquals(2, posted.getJSONArray("photo_urls").length());
        HttpURLConnection photo = (HttpURLConnection) new URL(posted.getJSONArray("photo_urls").getString(1)).openConnection();
        assertEquals(200, photo.getResponseCode());

        // on returns the endpoint it replaces. Keeping it lets the finally block restore normal
        // posting even if a step inside the try fails.
        BackendServer.Endpoint post = app.server.on("/whmp/status.post", req -> {
            throw new BackendServer.ApiError(500001, "服务繁忙");
        });
        try {
            app.back().untilPage(MainPage.class).longClick(R.id.ibt_publish);
            app.untilPage(PersonalUpdateCommonPage.class).type(R.id.edit_text, "掉线也要发").click("发送").untilPage(MainPage.class);
            // The toast joins the app's failure prefix with the err_msg from the ApiError.
            app.until("failure shown", () -> "发布动态失败: 服务繁忙".equals(ShadowToast.getTextOfLatestToast()), 5000);
        } finally {
            app.server.on("/whmp/status.post", post);
        }
        // The failed status still shows in the friends feed, so it is kept on the device after the
        // server refuses it.
        app.click(R.id.btn_friends).untilText("掉线也要发");
        // With the real endpoint back, a refresh makes the app send the failed status again.
        pullToRefresh(app, "掉线也要发");
        app.until("sent again", () -> posted(app, "掉线也要发"), 10000);
    }

    @Test
    public void aFriendCommentsAndLikesAStatusWithPhotosTheAuthorSeesItAndDeletesTheStatus() throws Exception {
        device();
        friends(AppDriver.launch(), "snsDone1", "snsDone2");
        AppDriver app = AppDriver.loggedIn("snsDone1");
        app.click("动态").click(R.id.ibt_publish).untilPage(AlbumPickerPage.class);
        takePhoto(app, Color.RED);
        app.untilPage(ReleaseStatusPage.class).click(R.id.iv_image_chooser).untilPage(AlbumPickerPage.class);
        takePhoto(app, Color.BLUE);
        app.untilPage(ReleaseStatusPage.class).type(R.id.limit_edit_text, "新皮肤到手").click("发送").untilPage(MainPage.class);
        app.until("posted", () -> posted(app, "新皮肤到手"), 10000);
        pullToRefresh(app, "更多热门话题");
        // 2 means both the hot feed and the friends feed list the new status; feedsHolding counts
        // each list at most once.
        app.until("in both feeds", () -> feedsHolding(app.top().z(), "新皮肤到手") == 2, 5000);

        app.switchUser("snsDone2");
        app.click("动态").click(R.id.btn_friends);
        app.tap(row(app, "新皮肤到手").findViewById(R.id.ibtn_like_or_comment));
        // A like shows as the liker's name behind five spaces, which is why the waits look for
        // that exact spacing.
        app.untilPage(CommentOrThumbUpPage.class).click(R.id.layout_thumb_up).untilPage(MainPage.class).untilText("     snsDone2");
        app.tap(row(app, "新皮肤到手").findViewById(R.id.ibtn_like_or_comment));
        app.untilPage(CommentOrThumbUpPage.class).click(R.id.layout_comment).untilPage(SnsOthersStatusDetailPage.class).untilText("     snsDone2");
        app.type(R.id.ed_content, "真好看").click(R.id.btn_send).untilText("snsDone2: 真好看");

        app.back().untilPage(MainPage.class).switchUser("snsDone1");
        // Two new messages: the like and the comment that snsDone2 made on snsDone1's status.
        app.click("动态").click(R.id.btn_friends).untilText("2条新消息").click(R.id.layout_new_msg);
        app.untilPage(MessageToMePage.class).clickRow("真好看", false).untilPage(SnsStatusDetailPage.class);
        app.untilText("snsDone2: 真好看").untilText("     snsDone2");
        app.type(R.id.et_content, "谢谢").click(R.id.bt_send);
        row(app, "snsDone1回复snsDone2: 谢谢");
        // The status must still exist, and the "谢谢" comment must name snsDone2's uid as the author
        // it replies to.
        app.until("reply posted", () -> posted(app, "新皮肤到手") && replyOf(app, "谢谢") == app.server.store.findUser("snsDone2", 1).optInt("uid"), 5000);
        app.click(R.id.btn_delete).click("确定").untilPage(MessageToMePage.class).back().untilPage(MainPage.class);
        app.until("deleted", () -> !posted(app, "新皮肤到手"), 10000);
        // Deleting removes the status from the hot list as well as the friends list.
        app.until("gone from both feeds", () -> feedsHolding(app.top().z(), "新皮肤到手") == 0, 5000);
    }

    @Test
    public void inAStatusDetailOneRepliesUnlikesDeletesOwnCommentAndADeletedStatusIsSaidSo() throws Exception {
        friends(AppDriver.launch(), "snsRule1", "snsRule2");
        AppDriver app = AppDriver.loggedIn("snsRule1");
        app.click("动态").longClick(R.id.ibt_publish);
        app.untilPage(PersonalUpdateCommonPage.class).type(R.id.edit_text, "求组队").click("发送").untilPage(MainPage.class);
        app.click(R.id.btn_friends);
        // Even the author's own status opens in SnsOthersStatusDetailPage when reached from the
        // friends feed.
        tapRow(app, "求组队").untilPage(SnsOthersStatusDetailPage.class).untilText("求组队");
        app.click(R.id.ibtn_like_or_comment).click(R.id.layout_comment).type(R.id.ed_content, "来人").click(R.id.btn_send).untilText("snsRule1: 来人");

        app.back().untilPage(MainPage.class).switchUser("snsRule2");
        app.click("动态").click(R.id.btn_friends);
        tapRow(app, "求组队").untilPage(SnsOthersStatusDetailPage.class).untilText("snsRule1: 来人");
        JSONObject status = app.server.store.statuses().get(0);
        long id = status.getLong("status_id");
        app.click(R.id.ibtn_like_or_comment).click(R.id.layout_thumb_up).untilText("     snsRule2");
        app.click(R.id.ibtn_like_or_comment).click(R.id.layout_thumb_up);
        // The unlike must empty the store's favor array and also remove the name from the page.
        app.until("unliked", () -> app.server.store.status(id).optJSONArray("favor").length() == 0 && app.find("     snsRule2") == null, 5000);

        // Tapping a comment row starts a reply to that comment's author, shown as "A回复B: text".
        tapRow(app, "snsRule1: 来人").type(R.id.ed_content, "我来").click(R.id.btn_send).untilText("snsRule2回复snsRule1: 我来");
        // Index 1 is the reply, because snsRule1's "来人" was the first comment.
        JSONObject reply = app.server.store.status(id).getJSONArray("comment").getJSONObject(1);
        assertEquals(app.user("snsRule1"), reply.getInt("parent_author_id"));
        // Tapping one's own reply offers to delete it, and "确定" confirms.
        tapRow(app, "snsRule2回复snsRule1: 我来").click("确定");
        app.until("comment deleted", () -> app.server.store.status(id).optJSONArray("comment").length() == 1 && app.find("snsRule2回复snsRule1: 我来") == null, 5000);

        // The status is removed only on the server. The app still lists it, and opening it gives
        // the deleted notice.
        app.server.store.removeStatus(id);
        app.back().untilPage(MainPage.class);
        tapRow(app, "求组队").untilPage(SnsOthersStatusDetailPage.class).untilText("此动态已删除");
    }

    @Test
    public void myStatusesAndAFriendsStatusesOpenFromTheFriendsFeed() throws Exception {
        friends(AppDriver.launch(), "snsMine1", "snsMine2");
        AppDriver app = AppDriver.loggedIn("snsMine2");
        app.click("动态").longClick(R.id.ibt_publish);
        app.untilPage(PersonalUpdateCommonPage.class).type(R.id.edit_text, "好友的动态").click("发送").untilPage(MainPage.class);
        app.until("posted", () -> posted(app, "好友的动态"), 10000).switchUser("snsMine1").click("动态").longClick(R.id.ibt_publish);
        app.untilPage(PersonalUpdateCommonPage.class).type(R.id.edit_text, "我自己的动态").click("发送").untilPage(MainPage.class);
        app.click(R.id.btn_friends);

        // A friend's avatar opens MySnsPostsPage, which lists only that friend's statuses; one's
        // own avatar, below, opens MySnsStatusPage.
        row(app, "好友的动态").findViewById(R.id.iv_avatar).performClick();
        app.untilPage(MySnsPostsPage.class).untilText("朋友动态");
        app.until("a friend's statuses", () -> feedsHolding(app.top().z(), "好友的动态") == 1, 5000);
        assertEquals(0, feedsHolding(app.top().z(), "我自己的动态"));
        app.tap((View) app.find("好友的动态").getParent()).untilPage(SnsOthersStatusDetailPage.class).untilText("好友的动态");
        while (!(app.top() instanceof MainPage)) app.back();
        row(app, "我自己的动态").findViewById(R.id.iv_avatar).performClick();
        app.untilPage(MySnsStatusPage.class).untilText("我的动态");
        app.until("my statuses", () -> feedsHolding(app.top().z(), "我自己的动态") == 1, 5000);
        assertEquals(0, feedsHolding(app.top().z(), "好友的动态"));
        app.tap((View) app.find("我自己的动态").getParent()).untilPage(SnsOthersStatusDetailPage.class).untilText("我自己的动态").back();
        // The header's right button on one's own status page opens the status messages.
        app.click(R.id.tv_header_bar_rbtn).untilPage(MessageToMePage.class).untilText("动态消息");
    }

    /** Taps the row that holds text in the friends' feed, or in the page on top when that is no tab page. */
    private static AppDriver tapRow(AppDriver app, String text) {
        row(app, text).performClick();
        // Gives the tap 300 ms of idle time so the page it opens can start before the caller
        // checks it.
        return app.idle(300);
    }

    /**
     * Finds the row by scrolling the top page's lists until it appears, and fails the wait after
     * 10 seconds. The one-element array carries the match out of the lambda.
     */
    private static View row(AppDriver app, String text) {
        View[] found = new View[1];
        app.until(text + " in a row", () -> (found[0] = row(app.top().z(), text)) != null || scroll(app.top().z()), 10000);
        return found[0];
    }

    /** How many shown lists hold a row (a status, or a hot feed entry) with this text. */
    private static int feedsHolding(View v, String text) {
        // Counts a list once however many of its items match, because of the break. It then adds
        // the counts from child views, so lists nested at any depth are counted.
        int n = 0;
        if (v instanceof AbsListView && v.isShown()) {
            android.widget.Adapter rows = ((AbsListView) v).getAdapter();
            for (int i = 0; rows != null && i < rows.getCount(); i++) {
                Object row = rows.getItem(i);
                // SNSStatus items are matched on their content; any other item is matched on
                // String.valueOf. The match is by substring, unlike row, which needs the whole
                // text.
                if ((row instanceof SNSStatus ? ((SNSStatus) row).getContent() : String.valueOf(row)).toString().contains(text)) {
                    n++;
                    break;
                }
            }
        }
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) n += feedsHolding(((ViewGroup) v).getChildAt(i), text);
        return n;
    }

    /** Scrolls the shown lists on by half their height, so rows below come into view; false. */
    private static boolean scroll(View v) {
        // Moves each list by half its own height, for example 400 px for an 800 px list. Hidden
        // lists are left alone.
        if (v instanceof AbsListView && v.isShown()) ((AbsListView) v).scrollListBy(v.getHeight() / 2);
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) scroll(((ViewGroup) v).getChildAt(i));
        // Always false, so it can be or-ed into a wait condition without ever ending the wait
        // itself.
        return false;
    }

    private static View row(View v, String text) {
        // Prunes hidden views, and any subtree holding a general list but no cover image. This
        // skips the tab pages other than the friends feed.
        if (!v.isShown() || v.findViewById(R.id.lv_general_list) != null && v.findViewById(R.id.iv_head_background) == null) return null;
        // The text must match the whole TextView. The match must sit inside a layout_container,
        // which is what gets returned.
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            while (v.getId() != R.id.layout_container) v = (View) v.getParent();
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View row = row(((ViewGroup) v).getChildAt(i), text);
                // Depth-first: the first matching row in child order wins.
                if (row != null) return row;
            }
        }
        return null;
    }

    /** The author replied to by the comment with this content on the stand-in, or 0. */
    private static int replyOf(AppDriver app, String content) {
        try {
            for (JSONObject status : app.server.store.statuses()) {
                for (int i = 0; i < status.getJSONArray("comment").length(); i++) {
                    JSONObject comment = status.getJSONArray("comment").getJSONObject(i);
                    // The first comment with this exact content, in store order, decides the
                    // result. A missing parent_author_id gives 0.
                    if (content.equals(comment.optString("content"))) return comment.optInt("parent_author_id");
                }
            }
            return 0;
        } catch (Exception e) {
            // JSON errors come back as an unchecked exception.
            throw new IllegalStateException(e);
        }
    }

    /** Whether the stand-in holds a status with this text. */
    private static boolean posted(AppDriver app, String text) {
        try {
            // Needs the whole text to be equal, not just contain the given text.
            for (JSONObject status : app.server.store.statuses()) if (text.equals(status.optString("text"))) return true;
            return false;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Pulls down the feed that shows text, as a user starts a refresh. */
    private static void pullToRefresh(AppDriver app, String text) {
        // Waits until the text shows, then climbs to the OverScrollListView holding it. The text
        // must be inside such a list.
        View v = app.untilText(text).find(text);
        while (!(v instanceof OverScrollListView)) v = (View) v.getParent();
        ((OverScrollListView) v).startRefresh(null);
        app.idle(300);
    }

    /** Registers the device's camera app, and gives the device a position with two places nearby. */
    private static void device() {
        Application context = RuntimeEnvironment.getApplication();
        ComponentName camera = new ComponentName("com.android.camera", "com.android.camera.Camera");
        // The filter needs CATEGORY_DEFAULT, because Android only resolves an implicit activity
        // intent to filters that declare it.
        IntentFilter capture = new IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE);
        capture.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(context.getPackageManager()).addActivityIfNotPresent(camera);
        shadowOf(context.getPackageManager()).addIntentFilterForActivity(camera, capture);
        shadowOf(context).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
        Location fix = new Location("gps");
        fix.setLatitude(31.2304);
        fix.setLongitude(121.4737);
        fix.setTime(System.currentTimeMillis());
        // The fix has the current time, so the app sees it as a recent last-known position.
        shadowOf((LocationManager) context.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation("gps", fix);
        // The farther place is listed first on purpose. The location test checks that the app puts
        // the nearer one on top.
        DeviceGeocoder.places = Arrays.asList(place("外滩", 31.2400, 121.4900), place("人民广场", 31.2320, 121.4750));
    }

    private static Address place(String name, double latitude, double longitude) {
        // Only the feature name and coordinates are set; no address lines are filled.
        Address address = new Address(Locale.CHINA);
        address.setFeatureName(name);
        address.setLatitude(latitude);
        address.setLongitude(longitude);
        return address;
    }

    /** Two users who follow each other on the stand-in. */
    static void friends(AppDriver app, String a, String b) throws Exception {
        int ua = app.user(a);
        int ub = app.user(b);
        // Each direction is set on its own, so both calls are needed for the users to be mutual
        // friends.
        app.server.store.follow(ua, ub, true);
        app.server.store.follow(ub, ua, true);
    }

    /** Taps the album picker's camera cell (the camera needs the SD card mounted) and plays the camera: writes a photo where it was asked to. */
    static void takePhoto(AppDriver app, int color) throws Exception {
        // Marks external storage as mounted before the grid opens, because the camera cell depends
        // on it.
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        app.until("album grid", () -> app.view(R.id.view_image_chooser) != null, 5000);
        AbsListView grid = (AbsListView) app.view(R.id.view_image_chooser);
        // Cell 0 of the album grid is the camera cell.
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        app.idle(300);
        // The newest outgoing intent must be the capture request.
        Intent capture = app.external.get(app.external.size() - 1);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        Uri out = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        File photo = jpeg("photo.jpg", color);
        new File(out.getPath()).getParentFile().mkdirs();
        // Files.copy without REPLACE_EXISTING fails if the output file already exists. Each
        // capture therefore needs a fresh output path.
        java.nio.file.Files.copy(photo.toPath(), new File(out.getPath()).toPath());
        // The photo is already at the output URI, so the result carries no data intent.
        app.answer(capture, Activity.RESULT_OK, null);
    }

    static File jpeg(String name, int color) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        // A plain 400×300 image filled with one colour. Red and blue keep the two photos of a
        // status apart.
        Bitmap bitmap = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        // The same name is reused, so each call overwrites the previous file.
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }
}
