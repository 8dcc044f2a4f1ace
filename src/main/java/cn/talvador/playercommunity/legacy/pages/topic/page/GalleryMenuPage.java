/*
 * Keeps a horizontal strip of thumbnails for the images the user adds, capped at maxCount. The
 * chooser button opens an option menu whose GalleryMenuOptionListener calls takePhoto or
 * choosePicture. Each of these lets clickListener handle the request or asks imagePicker, and the
 * Uri that comes back through a is added with addImage. Each thumbnail's close button carries its
 * Uri as a tag, so onClick can remove that image. selectedImages and the children of galleryLayout
 * are kept in the same order, and every add or remove refreshes the status text, the chooser
 * button's visibility and selectListener.
 */
package cn.talvador.playercommunity.legacy.pages.topic.page;

import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.talvador.playercommunity.R;
import cn.talvador.playercommunity.common.image.ImageCacheManager;
import cn.talvador.playercommunity.common.page.OptionMenuPage;
import cn.talvador.playercommunity.legacy.lib.log.Logger;
import cn.talvador.playercommunity.legacy.utils.ImagePicker;

import java.util.List;

import net.solrilor.android.lib.paginize.InnerPage;
import net.solrilor.android.lib.paginize.annotation.InjectView;
import net.solrilor.android.lib.paginize.annotation.PageLayout;

/**
 * 选择图片后显示在界面上的列表页
 *
 */
@PageLayout(a = R.layout.page_post_gallery)
public class GalleryMenuPage extends InnerPage implements View.OnClickListener {
    @InjectView(a = R.id.layout_gallery)
    private LinearLayout galleryLayout;

    @InjectView(a = R.id.iv_image_chooser, b = View.OnClickListener.class)
    private ImageView chooserButton;

    @InjectView(a = R.id.tv_status_info)
    private TextView statusText;

    @InjectView(a = R.id.layout_scroll_view)
    HorizontalScrollView scrollView;

    /**
     * Uris in the same order as the thumbnails in galleryLayout; its size is the count that is
     * checked against maxCount.
     */
    private List selectedImages;
    /**
     * Uris whose result arrived with request code 558594; an entry is dropped again when its
     * thumbnail is closed.
     */
    private List cameraUris;
    private LayoutInflater inflater;
    private ImagePicker imagePicker;
    private ImageSelectListener selectListener;
    private OnClickListener clickListener;
    /**
     * Upper bound on selectedImages: reaching it hides the chooser button, and takePhoto and
     * choosePicture then show a warning instead of starting a request.
     */
    private int maxCount;

    protected GalleryMenuPage() {
        super(null);
    }

    public interface ImageSelectListener {
        void onImageSelected(Uri uri, int totalCount);
        void onImageRemoved(Uri uri, int totalCount);
    }

    public interface OnClickListener {
        boolean onPictureChooserClick();
        boolean onTakePhotoClick();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_image_chooser:
                showChooserMenu();
                break;

            case R.id.iv_close:
                // The tag was set to the thumbnail's Uri in createThumbnailView, so that one Uri
                // identifies both the list entry and any cameraUris entry.
                Uri uri = (Uri) view.getTag();
                removeImage(uri);
                forgetTakenPhoto(uri);
                break;
        }
    }

    private void showChooserMenu() {
        OptionMenuPage menuPage = new OptionMenuPage(y());
        menuPage.setTitle("选择图片")
                .addItem("拍 照", false)
                .addItem("相 册", true)
                .setOnItemClickListener(new GalleryMenuOptionListener(this))
                .w();
    }

    public void takePhoto() {
        // Checked before asking for an image, so no request starts once the strip is full; e.g.
        // with maxCount 9 and 9 images selected, a toast naming 9 is shown instead.
        if (selectedImages.size() < maxCount) {
            boolean handled = false;
            if (clickListener != null) {
                // A listener that returns true takes over the request, and imagePicker is then not
                // used.
                handled = clickListener.onTakePhotoClick();
            }

            if (!handled) {
                imagePicker.takePhoto();
            }
        } else {
            String warning = o_2.getString(R.string.label_selected_image_warning_toast,
                    maxCount);
            Toast.makeText(y(), warning, Toast.LENGTH_SHORT).show();
        }
    }

    public void choosePicture() {
        if (selectedImages.size() < maxCount) {
            boolean handled = false;
            if (clickListener != null) {
                handled = clickListener.onPictureChooserClick();
            }

            if (!handled) {
                imagePicker.pickImage();
            }
        } else {
            String warning = o_2.getString(R.string.label_selected_image_warning_toast,
                    maxCount);
            Toast.makeText(o_2, warning, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void a(int requestCode, int resultCode, Intent data) {
        // imagePicker turns the raw result into a Uri; null means nothing usable came back, and
        // the page stays unchanged.
        Uri uri = imagePicker.handleActivityResult(requestCode, resultCode, data);
        if (uri != null) {
            if (requestCode == 558594) {
                cameraUris.add(uri);
                Logger.debug("add: " + uri.toString());
            }

            addImage(uri);
        }
    }

    private void removeImage(Uri uri) {
        // One index addresses both the thumbnail and the list entry because addImage inserts them
        // at matching positions.
        int index = selectedImages.indexOf(uri);
        if (index < galleryLayout.getChildCount()) {
            galleryLayout.removeViewAt(index);
        }
        if (index < selectedImages.size()) {
            selectedImages.remove(index);
        }

        int size = selectedImages.size();
        // Dropping below the cap shows the button that addImage hid; e.g. removing one of 9 images
        // with maxCount 9 leaves 8 and makes the button visible.
        if (size < maxCount) {
            chooserButton.setVisibility(View.VISIBLE);
        }

        updateStatus(size);

        if (selectListener != null) {
            selectListener.onImageRemoved(uri, size);
        }
    }

    /**
     * 从拍照得到的图片列表中移除该图片
     */
    private void forgetTakenPhoto(Uri uri) {
        if (cameraUris.remove(uri)) {
            Logger.debug("remove: " + uri.toString());
        }
    }

    public void addImage(Uri uri) {
        // If no view is created, nothing is recorded, so the list and the layout stay in step.
        View view = createThumbnailView(uri);
        if (view != null) {
            int count = selectedImages.size();
            // The view is inserted at the current list size, before the Uri is added to the list,
            // so thumbnail i sits at the same index as selectedImages entry i.
            galleryLayout.addView(view, count);
            // Posted with a delay rather than scrolled at once, so the scroll runs after the new
            // thumbnail has had a chance to be laid out.
            galleryLayout.postDelayed(new ScrollToEndTask(this), 200);
            selectedImages.add(uri);

            int size = selectedImages.size();
            // Hiding the button here pairs with showing it again in removeImage once the count
            // falls below maxCount.
            if (size >= maxCount) {
                chooserButton.setVisibility(View.GONE);
            }

            updateStatus(size);

            if (selectListener != null) {
                selectListener.onImageSelected(uri, size);
            }
        }
    }

    private View createThumbnailView(Uri uri) {
        View view = inflater.inflate(R.layout.page_post_gallery_item, null);

        View closeButton = view.findViewById(R.id.iv_close);
        // The close button carries its Uri so that onClick knows which image to remove.
        closeButton.setTag(uri);
        closeButton.setOnClickListener(this);

        ImageView thumbnail = (ImageView) view.findViewById(R.id.iv_image);
        ImageCacheManager.display(thumbnail, uri.getPath());

        return view;
    }

    private void updateStatus(int imageCount) {
        // Fills the status string with the count and the room left; e.g. 3 selected with maxCount
        // 9 gives 3 and 6.
        String info = o_2.getString(R.string.label_status_info, imageCount,
                maxCount - imageCount);
        statusText.setText(info);
    }
}
