package cn.talvador.playercommunity.pages.sns;

import android.net.Uri;

/**
 * selectedImageCount is the count after the add or removal.
 */
public interface GalleryMenuManager$ImageSelectListener {
    public void onImageSelected(Uri imageUri, int selectedImageCount);
    public void onImageRemoved(Uri imageUri, int selectedImageCount);
}
