/*
 * Immutable pixel dimensions. toString gives, for example, "_100x200", which ImageLoader appends
 * to a URL to key a sized copy.
 */
package cn.talvador.playercommunity.lib.image;

/**
 * Width and height in pixels; toString is the size suffix of uploaded image names.
 */
public class ImageSize {

    public final int width;
    public final int height;

    public ImageSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    @Override
    public String toString() {
        return "_" + width + "x" + height;
    }
}
