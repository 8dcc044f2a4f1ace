/*
 * Records which url a view asked for, so a finished load can check whether the view still wants
 * that image.
 */
package cn.talvador.playercommunity.lib.image;

import android.widget.ImageView;

class ImageViewTag {

    final ImageLoader loader;
    ImageView view;
    String url;

    public ImageViewTag(ImageLoader loader, ImageView view, String url) {
        this.loader = loader;
        this.view = view;
        this.url = url;
    }
}
