/*
 * Keeps an ordered list of selected image Uris and mirrors it as thumbnail views in a horizontal
 * strip, capped at maxCount (9 unless set). setScrollView must come before any add, remove or
 * chooser action, because it locates the gallery layout and the chooser button. The chooser opens
 * the image picker unless pictureChooserListener intercepts the tap. addImage and removeImage keep
 * selectedImages and the gallery's child views at matching indices, show or hide the chooser at
 * the cap and report the new count to ImageSelectListener. Tapping a thumbnail opens the viewer at
 * that image; tapping its close button removes it.
 */
package cn.talvador.playercommunity.pages.sns;

import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import cn.talvador.playercommunity.R;
import cn.talvador.playercommunity.common.image.ImageCacheManager;
import cn.talvador.playercommunity.legacy.activities.ImageViewerActivity;
import cn.talvador.playercommunity.legacy.utils.ImagePicker;
import cn.talvador.playercommunity.legacy.utils.KeyboardUtils;

import java.util.ArrayList;
import java.util.List;

import net.solrilor.android.lib.paginize.PageActivity;

public class GalleryMenuManager implements View.OnClickListener {
    /**
     * Cap on selected images; the chooser button is hidden once the count reaches it.
     */
    private int maxCount;
    private List<Uri> selectedImages;
    private ImagePicker imageSelector;
    HorizontalScrollView scrollView;
    private LinearLayout galleryLayout;
    private LayoutInflater inflater;
    private EditText editText;
    private ImageView chooserButton;
    private ImageSelectListener imageSelectListener;
    private CloseImageSelectListener closeImageListener;
    private OnClickListener pictureChooserListener;
    private PageActivity page;

    public GalleryMenuManager(PageActivity activity) {
        // The initial capacity of 9 matches the default cap.
        selectedImages = new ArrayList(9);
        maxCount = 9;
        page = activity;
        imageSelector = new ImagePicker(activity);
        inflater = LayoutInflater.from(activity);
    }

    public GalleryMenuManager setMaxCount(int count) {
        // 0 means the default of 9; any other value, negatives included, is used as given. With
        // setMaxCount(3), the chooser hides after the third image.
        maxCount = count == 0 ? 9 : count;
        return this;
    }

    public GalleryMenuManager setEditText(EditText t) {
        editText = t;
        return this;
    }

    public GalleryMenuManager setScrollView(HorizontalScrollView hsv) {
        scrollView = hsv;
        // Both views come from inside the scroll view, so its layout must contain these ids.
        galleryLayout = (LinearLayout)scrollView.findViewById(R.id.layout_gallery);
        chooserButton = (ImageView)scrollView.findViewById(R.id.iv_image_chooser);
        chooserButton.setOnClickListener(this);
        return this;
    }

    public void setImageSelectListener(ImageSelectListener l) {
        imageSelectListener = l;
    }

    public void setCloseImageListener(CloseImageSelectListener l) {
        closeImageListener = l;
    }

    public void setPictureChooserListener(OnClickListener l) {
        pictureChooserListener = l;
    }

    public List<Uri> getSelectedImages() {
        // Returns the live list rather than a copy, so edits made through it do not touch the
        // thumbnail views.
        return selectedImages;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.iv_image_chooser:
            // editText comes from setEditText; the keyboard is hidden before the picker opens.
            KeyboardUtils.hideKeyboardFromView(editText);
            openChooser();
            break;

        case R.id.iv_image:
            Uri target = (Uri)v.getTag();
            // Collects the paths of every selected image in order and finds the tapped one's
            // index. Tapping the third of five opens the viewer at index 2; if no Uri matches, it
            // opens at 0.
            ArrayList imagePaths = new ArrayList(selectedImages.size());
            int targetIndex = 0;
            for (int i = 0, size = selectedImages.size(); i < size; ++i) {
                Uri uri = selectedImages.get(i);
                imagePaths.add(uri.getPath());
                if (uri.equals(target)) {
                    targetIndex = i;
                }
            }

            ImageViewerActivity.launch(page, imagePaths, targetIndex);
            break;

        case R.id.iv_close:
            Uri uri = (Uri)v.getTag();
            removeImage(uri);
            // The close listener is called without a null check, so it must be set before any
            // close button can be tapped.
            closeImageListener.onCloseImageSelected(uri);
            break;
        }
    }

    public void openChooser() {
        if (selectedImages.size() < maxCount) {
            boolean isPictureChooserIntercepted = false;
            if (pictureChooserListener != null) {
                // Returning true from onPictureChooserClick replaces the default picker.
                isPictureChooserIntercepted = pictureChooserListener.onPictureChooserClick();
            }

            if (!isPictureChooserIntercepted) {
                imageSelector.pickImage();
            }
        } else {
            // At the cap, a toast built from a format string filled with maxCount is shown instead
            // of the picker.
            String warning = page.getString(R.string.label_selected_image_warning_toast, maxCount);
            Toast.makeText(page, warning, Toast.LENGTH_SHORT).show();
        }
    }

    public GalleryMenuManager setImages(List<Uri> images) {
        // Replaces rather than appends: each old image is removed, firing onImageRemoved, then
        // each new one is added, firing onImageSelected. A null or empty list just clears the
        // strip.
        clearImages();

        if (images != null && !images.isEmpty()) {
            for (Uri uri : images) {
                addImage(uri);
            }
        }

        return this;
    }

    private void clearImages() {
        while (selectedImages.size() > 0) {
            // Removing from the front until the list is empty keeps the view and list indices
            // aligned at every step.
            removeImage(selectedImages.get(0));
        }
    }

    private void removeImage(Uri uri) {
        // The same index serves for both the child view and the list entry, which relies on both
        // being in the same order.
        int index = selectedImages.indexOf(uri);

        // The bounds checks stop a removal when the view count or list size is already smaller
        // than the index.
        if (index < galleryLayout.getChildCount()) {
            galleryLayout.removeViewAt(index);
        }

        if (index < selectedImages.size()) {
            selectedImages.remove(index);
        }

        int size = selectedImages.size();
        // Any removal that brings the count below the cap shows the chooser again.
        if (size < maxCount) {
            chooserButton.setVisibility(View.VISIBLE);
        }

        if (imageSelectListener != null) {
            // size is the count after removal.
            imageSelectListener.onImageRemoved(uri, size);
        }
    }

    public void addImage(final Uri uri) {
        View item = createItemView(uri);
        if (item != null) {
            // The new view goes at the list's current size, so its child index equals the Uri's
            // index in selectedImages.
            int index = selectedImages.size();

            galleryLayout.addView(item, index);
            // ScrollRightRunnable is posted to run 200 ms later, after this method has returned.
            galleryLayout.postDelayed(new ScrollRightRunnable(this), 200);

            selectedImages.add(uri);
            int size = selectedImages.size();

            // Adding the ninth of nine images hides the chooser, so no more can be picked.
            if (size >= maxCount) {
                chooserButton.setVisibility(View.GONE);
            }

            if (imageSelectListener != null) {
                imageSelectListener.onImageSelected(uri, size);
            }
        }
    }

    private View createItemView(Uri uri) {
        View item = inflater.inflate(R.layout.page_post_gallery_item, null);

        View closeButton = item.findViewById(R.id.iv_close);
        // The close button and the image both carry the Uri as their tag, so onClick knows which
        // entry was tapped.
        closeButton.setTag(uri);
        closeButton.setOnClickListener(this);

        ImageView image = (ImageView)item.findViewById(R.id.iv_image);
        image.setTag(uri);
        image.setOnClickListener(this);

        ImageCacheManager.display(image, uri.getPath());

        return item;
    }

    public interface CloseImageSelectListener {
        public void onCloseImageSelected(Uri uri);
    }

    public interface ImageSelectListener {
        public void onImageSelected(Uri imageUri, int selectedImageCount);
        public void onImageRemoved(Uri imageUri, int selectedImageCount);
    }

    public interface OnClickListener {
        public boolean onPictureChooserClick();
    }
}
