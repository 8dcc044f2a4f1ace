/*
 * Submits feedback from the help page's link and checks what the test server stores, including one
 * uploaded screenshot fetched back by its URL. The second test covers the toast for blank text and
 * a misc.feedback endpoint that fails for a while. server.on swaps that endpoint in, and finally
 * always restores it so the retry and later tests see the normal handler.
 */
package cn.talvador.playercommunity.pages.common;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.widget.AdapterView;

import cn.talvador.playercommunity.AppDriver;
import cn.talvador.playercommunity.R;
import cn.talvador.playercommunity.server.BackendServer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Feedback from the help page: text and screenshots uploaded, then misc.feedback. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackJobsTest {
    /** The feedback page, opened from the help page's link, with the text typed. */
    private static AppDriver feedback(String yyId, String text) throws Exception {
        AppDriver app = BrowserJobsTest.helpPage(yyId);
        return app.tapLink("意见反馈").untilPage(FeedbackPage.class).type(R.id.et_feedback_content, text);
    }

    @Test
    public void feedbackWithAScreenshotReachesTheStandIn() throws Exception {
        AppDriver app = feedback("fb1", "签到按钮点了没反应");
        AdapterView<?> grid = (AdapterView<?>) app.view(R.id.gv_feedback_screenshots);
        // The grid starts with one child, the add button; clicking it sends an intent for picking
        // an image.
        app.until("the add button", () -> grid.getChildCount() == 1, 5000);
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        app.idle(300);
        File shot = ImageJobsTest.png("shot.png", 120, 200, Color.RED);
        // Answers that last recorded intent with a file URI for a red 120x200 PNG, which adds a
        // second grid item.
        app.answer(app.external.get(app.external.size() - 1), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(shot)));
        app.until("the screenshot", () -> grid.getCount() == 2, 5000);
        // Counting first lets the test find its own record by index even if earlier tests stored
        // feedback.
        int before = app.server.store.feedback.size();
        app.click(R.id.btn_submit).untilText("意见反馈提交成功，感谢您的反馈！");
        assertEquals(before + 1, app.server.store.feedback.size());
        JSONObject sent = app.server.store.feedback.get(before);
        assertEquals(app.user("fb1"), sent.getInt("user_id"));
        assertEquals("签到按钮点了没反应", sent.getString("feedback"));
        assertEquals(1, sent.getJSONArray("pictures").length());
        // The stored picture URL must serve a non-empty body, which shows the upload reached the
        // server.
        try (InputStream in = new URL(sent.getJSONArray("pictures").getString(0)).openStream()) {
            assertTrue(in.readAllBytes().length > 0);
        }
    }

    @Test
    public void blankFeedbackIsRefusedAndAFailedSendLeavesTheFormToRetry() throws Exception {
        // Text of only spaces counts as blank, so submitting it gives the empty-feedback toast.
        AppDriver app = feedback("fb2", "   ");
        int before = app.server.store.feedback.size();
        app.click(R.id.btn_submit);
        assertEquals("反馈信息不能为空，请填写后再提交！", ShadowToast.getTextOfLatestToast());

        // on returns the endpoint it replaces, kept in real so finally can put it back.
        BackendServer.Endpoint real = app.server.on("/whmp/misc.feedback", req -> {
            throw new BackendServer.ApiError(500001, "服务繁忙");
        });
        try {
            app.type(R.id.et_feedback_content, "闪退了").click(R.id.btn_submit);
            app.until("the failure", () -> "意见反馈提交失败，请重试！".equals(ShadowToast.getTextOfLatestToast()), 10000);
        } finally {
            app.server.on("/whmp/misc.feedback", real);
        }
        // After the failure the submit button is enabled again and the text is kept, so the next
        // tap resubmits.
        assertTrue(app.view(R.id.btn_submit).isEnabled());
        app.click(R.id.btn_submit).untilText("意见反馈提交成功，感谢您的反馈！");
        assertEquals(before + 1, app.server.store.feedback.size());
    }
}
