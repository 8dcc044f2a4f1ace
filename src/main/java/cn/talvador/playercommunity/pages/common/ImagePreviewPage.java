/*
 * Previews an image given as a Uri, lets the user turn it in quarter turns, and sends the turned
 * result. LoadBitmapTask decodes the first bitmap on a worker thread, and ShowBitmapTask shows it
 * on the UI thread and stores it in bitmaps[0]. Turned copies are built from bitmaps[0] on demand
 * and cached by quarter-turn index. The right button runs RotateImageTask with currentIndex, so
 * the file produced matches the image on screen.
 */
package cn.talvador.playercommunity.pages.common;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;
import android.view.View;

import cn.talvador.playercommunity.R;
import cn.talvador.playercommunity.common.page.CommonPage;
import cn.talvador.playercommunity.legacy.lib.executor.TaskExecutor;
import cn.talvador.playercommunity.legacy.lib.ui.MulitPointTouchImageView;

import net.solrilor.android.lib.paginize.PageActivity;
import net.solrilor.android.lib.paginize.annotation.InjectView;
import net.solrilor.android.lib.paginize.annotation.InsertPageLayout;
import net.solrilor.android.lib.paginize.annotation.ListenerDefs;
import net.solrilor.android.lib.paginize.annotation.SetListeners;

@InsertPageLayout(a = R.layout.talvador_page_image_preview, b = R.id.container)
public class ImagePreviewPage extends CommonPage implements View.OnClickListener {
    @InjectView(a = R.id.view_img, b = View.OnClickListener.class)
    MulitPointTouchImageView imageView;
    @InjectView(a = R.id.progress_bar_waiting)
    View progressBar;
    Uri imageUri;

    /**
     * Slot i holds the image turned by i * 90 degrees; slot 0 is the decoded original.
     */
    Bitmap[] bitmaps = new Bitmap[]{null, null, null, null};
    /**
     * The slot on screen; o() keeps this one and recycles the others.
     */
    private int currentIndex = 0;
    /**
     * The total turn in degrees, kept in 0..270 by rotateImage.
     */
    private int rotation = 0;

    @ListenerDefs(a={
            @SetListeners(a=R.id.btn_rotate, b=View.OnClickListener.class)
    })
    public ImagePreviewPage(PageActivity activity) {
        super(activity);

        this.setLeftButtonVisibility(View.VISIBLE);
        this.setTitleText("图片");
        this.setRightButtonText("发送", true);
    }

    @Override
    public void a(Object data) {
        // The Uri is read later by LoadBitmapTask and RotateImageTask.
        imageUri = (Uri) data;
        imageView.setNeedOtherEvent(false);
        TaskExecutor.execute(new LoadBitmapTask(this));
    }

    void showBitmap(Bitmap bitmap) {
        TaskExecutor.runOnUiThread(new ShowBitmapTask(this, bitmap));
    }

    @Override
    public void o() {
        // Every cached slot except the one on screen is recycled.
        for (int i = 0; i < bitmaps.length; i++) {
            if (i != currentIndex) {
                Bitmap bitmap = bitmaps[i];
                if (bitmap != null && !bitmap.isRecycled()) {
                    bitmap.recycle();
                }
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_rotate:
                this.rotateImage(90);
                break;
        }
    }

    private void rotateImage(int degrees) {
        rotation += degrees;
        rotation %= 360;
        // For example, after three turns rotation is 270 and the index is (630 / 90) % 4 = 3; a
        // fourth turn wraps rotation to 0, giving index (360 / 90) % 4 = 0, the original.
        int index = ((360 + rotation) / 90) % bitmaps.length; // 提高为正值
        if (bitmaps[index] == null) {
            // Each copy is turned from the original by the full angle, so turns are not stacked on
            // an already turned bitmap.
            Bitmap curBmp = bitmaps[0];
            if (curBmp != null && !curBmp.isRecycled()) {
                Bitmap rotatedBmp = rotateBitmap(curBmp, index, rotation);
                bitmaps[index] = rotatedBmp;
                imageView.setImageBitmap(bitmaps[index]);
            }
        }

        Bitmap rotatedBmp = bitmaps[index];
        if (rotatedBmp != null && !rotatedBmp.isRecycled()) {
            imageView.setImageBitmap(rotatedBmp);
            currentIndex = index;
        }
    }

    private Bitmap rotateBitmap(Bitmap curBmp, int index, int rotated) {
        Matrix matrix = new Matrix();
        matrix.postRotate(rotated);
        Bitmap rotatedBmp = Bitmap.createBitmap(curBmp, 0, 0, curBmp.getWidth(), curBmp.getHeight(), matrix, true);
        if (rotatedBmp == null) {
            rotatedBmp = null;
        } else {
            bitmaps[index] = rotatedBmp;
        }

        return rotatedBmp;
    }

    @Override
    protected void onRightButtonClick() {
        super.onRightButtonClick();
        // currentIndex is the quarter-turn count that RotateImageTask turns into degrees.
        new RotateImageTask(this).execute(currentIndex);
    }
}
