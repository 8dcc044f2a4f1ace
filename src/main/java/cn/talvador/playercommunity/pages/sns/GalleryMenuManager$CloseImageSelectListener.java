package cn.talvador.playercommunity.pages.sns;

import android.net.Uri;

/**
 * Called after a tapped close button has removed its image.
 */
public interface GalleryMenuManager$CloseImageSelectListener {
    public void onCloseImageSelected(Uri uri);
}
