/*
 * Drives CaptureActivity through Robolectric's fake camera. scan() opens it over the main page,
 * feeds it one preview frame that carries a given QR bitmap, waits for it to finish and hands its
 * result back to the opener. The tests get the bitmaps either from a user's QR card on screen or
 * from QrCodeEncoder. They then check which page, outside intent or toast each decoded text leads
 * to.
 */
package cn.talvador.playercommunity.legacy.activities;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.ImageView;

import cn.talvador.playercommunity.AppDriver;
import cn.talvador.playercommunity.R;
import cn.talvador.playercommunity.legacy.lib.qrcode.camera.CameraManager;
import cn.talvador.playercommunity.legacy.lib.qrcode.encoding.QrCodeEncoder;
import cn.talvador.playercommunity.pages.common.BrowserPage;
import cn.talvador.playercommunity.pages.main.inner.MainPage;
import cn.talvador.playercommunity.pages.personal.UserInfoPage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Scanning a QR code with CaptureActivity through Robolectric's camera. Nothing in the code starts the scanner; the
 * tests start it for request 10 from MainActivity, which handles that result.
 */
@RunWith(RobolectricTestRunner.class)
public class QrScanJobsTest {
    /** Opens the scanner from the main page, shows it the code in one camera frame, and hands its result back. */
    private static void scan(AppDriver app, Bitmap code) {
        // Every media source gets a 200 ms length and no preparation delay, so any player opened
        // during the scan can prepare.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(200, 0));
        app.activity().startActivityForResult(new Intent(app.activity(), CaptureActivity.class), 10);
        Activity capture = app.idle(300).activity();
        // Robolectric gives a SurfaceView no real surface, so surfaceCreated is called by hand on
        // every registered callback; the camera field is read only after this.
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf((SurfaceView) capture.findViewById(R.id.preview_view)).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) callback.surfaceCreated(holder);
        Camera camera = ReflectionHelpers.getField(CameraManager.getInstance(), "camera");
        Camera.Size size = camera.getParameters().getPreviewSize();
        // Sized as a YUV 4:2:0 frame: a width×height luma plane followed by half as many chroma
        // bytes, for example 460800 bytes for a 640×480 preview.
        byte[] frame = new byte[size.width * size.height * 3 / 2];
        // Full luma makes the background white, so only the code's dark modules stand out.
        Arrays.fill(frame, (byte) 255);
        // Centres the code: with a 640×480 preview and a 200-pixel code, left is 220 and top is
        // 140.
        int left = (size.width - code.getWidth()) / 2, top = (size.height - code.getHeight()) / 2;
        for (int y = 0; y < code.getHeight(); y++) {
            for (int x = 0; x < code.getWidth(); x++) {
                int c = code.getPixel(x, y);
                // Each pixel becomes its grey level with the standard 299/587/114 luma weights and
                // is written into the luma plane only; black gives 0 and white gives 255.
                frame[(top + y) * size.width + left + x] = (byte) ((Color.red(c) * 299 + Color.green(c) * 587 + Color.blue(c) * 114) / 1000);
            }
        }
        shadowOf(camera).invokePreviewCallback(frame);
        // The activity finishes once it has set its result, so the result code and intent are read
        // only after that.
        app.until("the scan", capture::isFinishing, 5000);
        // The result goes back through the driver to the activity that started request 10, as a
        // real result delivery would.
        app.answer(capture.getIntent(), shadowOf(capture).getResultCode(), shadowOf(capture).getResultIntent());
    }

    @Test
    public void aUsersQrCardOpensTheirProfile() throws Exception {
        AppDriver app = AppDriver.loggedIn("qrB1");
        app.click("我").click(R.id.iv_qr_code);
        // The card's bitmap is drawn later, so the test waits until the ImageView holds a
        // BitmapDrawable before it takes the bitmap.
        app.until("the card", () -> ((ImageView) app.view(R.id.iv_qrcode)).getDrawable() instanceof BitmapDrawable, 5000);
        Bitmap card = ((BitmapDrawable) ((ImageView) app.view(R.id.iv_qrcode)).getDrawable()).getBitmap();
        app.back();
        // A different user does the scan, so the decoded card must open the other user's profile.
        app.switchUser("qrA1");
        scan(app, card);
        app.untilPage(UserInfoPage.class).untilText("qrB1");
    }

    @Test
    public void aUrlOpensItsPageAndOtherTextCannotBeRead() throws Exception {
        AppDriver app = AppDriver.loggedIn("qrC1");
        scan(app, QrCodeEncoder.createBitmap("http://bbs.example.org/t/1", 200));
        // A URL on an outside host opens in the in-app browser, which shows a warning and the URL.
        app.untilPage(BrowserPage.class).untilText("警告").untilText("http://bbs.example.org/t/1");
        app.back().untilPage(MainPage.class);

        // A URL on the local test server leaves the app through an ACTION_VIEW intent instead;
        // that intent is the last one the driver recorded.
        scan(app, QrCodeEncoder.createBitmap("http://127.0.0.1:18080/help/list.html", 200));
        Intent view = app.external.get(app.external.size() - 1);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("http://127.0.0.1:18080/help/list.html", view.getDataString());

        // Text that is neither a card nor a URL gives a toast saying the code cannot be read, and
        // the main page stays on top.
        scan(app, QrCodeEncoder.createBitmap("WIFI:S:home;;", 200));
        assertEquals("无法识别此二维码", ShadowToast.getTextOfLatestToast());
        assertTrue(app.top() instanceof MainPage);
    }
}
