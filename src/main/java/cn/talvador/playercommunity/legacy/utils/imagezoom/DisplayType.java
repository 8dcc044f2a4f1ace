/*
 * A single placement choice; ImageViewTouchBase treats a null type as natural size.
 */
package cn.talvador.playercommunity.legacy.utils.imagezoom;

/**
 * How ImageViewTouchBase places an image at zoom 1; without one the image keeps its own size.
 */
public enum DisplayType {
    FIT_TO_SCREEN
}
