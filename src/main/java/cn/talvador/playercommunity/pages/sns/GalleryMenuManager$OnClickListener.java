package cn.talvador.playercommunity.pages.sns;

/**
 * Return true to handle the chooser tap yourself. The built-in picker is then skipped.
 */
public interface GalleryMenuManager$OnClickListener {
    public boolean onPictureChooserClick();
}
