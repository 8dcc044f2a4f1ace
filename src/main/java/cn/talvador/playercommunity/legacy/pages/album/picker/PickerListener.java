package cn.talvador.playercommunity.legacy.pages.album.picker;

/**
 * Declares no methods; AlbumPickerPage accepts an instance through setListener.
 */
public interface PickerListener {

}
