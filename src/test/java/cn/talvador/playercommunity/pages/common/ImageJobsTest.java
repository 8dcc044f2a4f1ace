/*
 * Drives three image flows through the app under Robolectric: the full-screen viewer opened from a
 * served help page, a photo picked into a chat and rotated before sending, and the album picker
 * reading a fake media provider. Each test uses AppDriver to tap, wait and answer intents the app
 * sends out, and reads on-screen bitmaps with the images helper. png writes solid-colour test
 * pictures that both the chat test and the Media rows point at. Media.rows is static, so a test
 * must fill it before registering the provider.
 */
package cn.talvador.playercommunity.pages.common;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.talvador.playercommunity.AppDriver;
import cn.talvador.playercommunity.R;
import cn.talvador.playercommunity.legacy.activities.ImageViewerActivity;
import cn.talvador.playercommunity.legacy.pages.album.picker.AlbumPickerPage;
import cn.talvador.playercommunity.legacy.pages.chat.ChatPage;
import cn.talvador.playercommunity.legacy.utils.imagezoom.ImageViewTouch;
import cn.talvador.playercommunity.pages.group.GroupBizManager;
import cn.talvador.playercommunity.pages.sns.ReleaseStatusPage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The full-screen viewer, the chat image preview and the album picker. */
@RunWith(RobolectricTestRunner.class)
public class ImageJobsTest {
    @Test
    public void anImageOfAServedPageOpensFullScreenSwipesZoomsRotatesAndSaves() throws Exception {
        // The link must bring up ImageViewerActivity within 5 s. The extra second lets the gallery
        // lay out its pages before they are looked up.
        AppDriver app = BrowserJobsTest.helpPage("img1");
        app.tapLink("图文说明").until("the viewer", () -> app.activity() instanceof ImageViewerActivity, 5000).idle(1000);
        // The pager is taken as the first child of view_gallery, so wrapping it in another layout
        // would break this cast.
        ViewPager pager = (ViewPager) ((ViewGroup) app.view(R.id.view_gallery)).getChildAt(0);
        app.swipeLeft(pager);
        assertEquals(1, pager.getCurrentItem());
        // Gallery pages are found by tag; tag 1 is the second page, where the swipe landed. Its
        // bitmap loads asynchronously, hence the wait before checking its 160-pixel width.
        ImageViewTouch image = (ImageViewTouch) pager.findViewWithTag(1).findViewById(R.id.ivt_scale_gallery_view);
        app.until("the image", () -> image.getDrawable() instanceof BitmapDrawable, 5000);
        assertEquals(160, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());

        app.click("旋转");
        // Rotation is read from the view itself, so one click must turn the view by exactly 90
        // degrees.
        assertEquals(90f, image.getRotation(), 0f);
        long t = SystemClock.uptimeMillis();
        // Two down/up pairs at the same point, 100 ms apart and each held 30 ms, form a double
        // tap. All times derive from one base t, so the events arrive in order.
        for (int i = 0; i < 2; i++) {
            image.dispatchTouchEvent(MotionEvent.obtain(t + i * 100, t + i * 100, MotionEvent.ACTION_DOWN, 100, 100, 0));
            image.dispatchTouchEvent(MotionEvent.obtain(t + i * 100, t + i * 100 + 30, MotionEvent.ACTION_UP, 100, 100, 0));
        }
        assertTrue(image.getScale() > image.getDefaultScale());
        // A zoomed image takes the swipe for itself, so the pager must stay on item 1.
        app.swipeLeft(pager);
        assertEquals("a zoomed image holds the page", 1, pager.getCurrentItem());

        image.performLongClick();
        // The long press opens a menu, and the 300 ms idle lets it show before "保存图片" is clicked.
        // The toast prefix only appears once the save has finished.
        app.idle(300).click("保存图片").until("saved", () -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("已保存到 "), 5000);
        File saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "2.png");
        // The bytes are compared with the server's own copy, so the save must write the downloaded
        // file rather than re-encode the shown bitmap.
        try (InputStream served = new URL("http://127.0.0.1:18080/help/2.png").openStream()) {
            assertArrayEquals(served.readAllBytes(), Files.readAllBytes(saved.toPath()));
        }
    }

    /**
     * Writes a width-by-height PNG of one colour into the app's external DCIM files folder and
     * returns that file, replacing any file of the same name.
     */
    static File png(String name, int width, int height, int color) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getExternalFilesDir("DCIM"), name);
        // mkdirs creates the folder on first use; an existing folder is fine.
        file.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument has no effect and the file decodes back to
            // the same size and colour.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    @Test
    public void aPickedPhotoIsPreviewedTurnedAndSentIntoTheChat() throws Exception {
        // Friendship is set up before login, so the friend picker already lists imgB2.
        AppDriver.befriend("imgA2", "imgB2");
        AppDriver app = AppDriver.loggedIn("imgA2");
        GroupBizManager.openFriendPicker(app.top().y(), null);
        app.clickRow("imgB2", false).click(R.id.btn_confirm).untilPage(ChatPage.class);
        app.click(R.id.iv_extension).clickRow("照片", false);
        // The gallery intent the app launched is the newest entry in app.external. Answering it
        // with a file URI delivers a 60-by-100 red picture as the pick.
        Intent pick = app.external.get(app.external.size() - 1);
        app.answer(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png("tall.png", 60, 100, Color.RED))));
        ImagePreviewPage preview = (ImagePreviewPage) app.untilPage(ImagePreviewPage.class).top();
        // bitmaps[0] is non-null once the preview has decoded the picture. One rotate turns 60
        // wide by 100 tall into 100 by 60, which the width-over-height assertion below checks.
        app.until("the preview", () -> preview.bitmaps[0] != null, 5000).click(R.id.btn_rotate).click("发送").untilPage(ChatPage.class);
        List<Bitmap> shown = new ArrayList<>();
        app.until("the sent image", () -> {
            // The list is cleared on every poll, so repeated passes do not pile up duplicates.
            shown.clear();
            images(app.root(), shown);
            return !shown.isEmpty();
        }, 5000);
        // The last large bitmap in tree order is taken as the newest message's image.
        Bitmap sent = shown.get(shown.size() - 1);
        assertTrue(sent.getWidth() + "x" + sent.getHeight(), sent.getWidth() > sent.getHeight());
    }

    /** Bitmaps of shown image views larger than an avatar. */
    private static void images(View v, List<Bitmap> out) {
        // isShown is false for a hidden view or one under a hidden ancestor, and returning here
        // skips its whole subtree.
        if (!v.isShown()) return;
        if (v instanceof ImageView && ((ImageView) v).getDrawable() instanceof BitmapDrawable) {
            Bitmap b = ((BitmapDrawable) ((ImageView) v).getDrawable()).getBitmap();
            // Both sides must exceed 48 px. For example, a 48-by-200 bitmap is left out and a
            // 60-by-100 one is kept.
            if (b.getWidth() > 48 && b.getHeight() > 48) out.add(b);
        }
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) images(((ViewGroup) v).getChildAt(i), out);
    }

    /** The device's MediaStore, as the album picker reads it: images of one folder. */
    public static class Media extends ContentProvider {
        /**
         * Each row gives the six cursor columns in order, and the list survives across tests in
         * one JVM. Tests clear and refill it before calling Robolectric.setupContentProvider.
         */
        static final List<Object[]> rows = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor c = new MatrixCursor(new String[] {"_id", "_data", "bucket_id", "bucket_display_name", "datetaken", "mime_type"});
            // Any URI without "images/media" in its path gets an empty cursor that still has the
            // six columns.
            if (!uri.getPath().contains("images/media")) return c;
            for (Object[] row : rows) {
                c.addRow(row);
                // A selection containing GROUP BY gets only the first row. Since every row shares
                // bucket "7", the folder query sees one folder, while the plain image query gets
                // every row.
                if (selection.contains("GROUP BY")) break;
            }
            return c;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Writes are not stored: insert returns null, and delete and update report zero rows.
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void theAlbumPickerKeepsToItsLimitAndHandsThePickToTheComposer() throws Exception {
        AppDriver app = AppDriver.loggedIn("img3");
        Media.rows.clear();
        int[] colors = {Color.RED, Color.BLUE};
        for (int i = 0; i < colors.length; i++) {
            // Ids start at 1 and all rows are in bucket "7", named "Camera". datetaken drops from
            // 1000 to 999, so p0 is the newer picture.
            Media.rows.add(new Object[] {i + 1, png("p" + i + ".png", 100, 100, colors[i]).getPath(), "7", "Camera", 1000 - i, "image/png"});
        }
        // The provider is registered under MediaStore.AUTHORITY, so the picker's MediaStore
        // queries reach it.
        Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
        app.click("动态").click(R.id.ibt_publish).untilPage(AlbumPickerPage.class).untilText("已选 0 张");
        app.until("the images", () -> app.view(R.id.view_image_chooser) != null
                && ((ViewGroup) app.view(R.id.view_image_chooser)).getChildCount() == 3, 5000);
        ViewGroup grid = (ViewGroup) app.view(R.id.view_image_chooser);
        // With storage reported as removed, "拍照" must stop at the "SD卡未安装" toast and launch no
        // camera intent.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        app.clickRow("拍照", false);
        assertEquals("SD卡未安装", ShadowToast.getTextOfLatestToast());
        assertTrue("no camera without an SD card", app.external.isEmpty());

        // Two pictures are checked against a limit of one, so the second is refused with the "最多可选
        // 1 张" toast.
        grid.getChildAt(1).findViewById(R.id.iv_checkbox_event).performClick();
        grid.getChildAt(2).findViewById(R.id.iv_checkbox_event).performClick();
        app.idle(300).untilText("最多可选 1 张");
        assertEquals("最多可选 1 张", ShadowToast.getTextOfLatestToast());
        // Opening the folder list must show the "Camera" folder from the rows; a second click
        // closes it again.
        app.click("手机相册").untilText("Camera").click("手机相册");

        app.click(R.id.btn_config).untilPage(ReleaseStatusPage.class);
        List<Bitmap> shown = new ArrayList<>();
        images(app.root(), shown);
        // Only the one accepted picture may reach ReleaseStatusPage as a large bitmap.
        assertEquals(1, shown.size());
    }
}
