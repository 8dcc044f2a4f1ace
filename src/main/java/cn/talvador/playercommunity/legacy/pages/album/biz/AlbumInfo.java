/*
 * One album entry; a null bucketId marks the all-images entry.
 */
package cn.talvador.playercommunity.legacy.pages.album.biz;

import android.graphics.Bitmap;

public class AlbumInfo {
    public String bucketId;
    public String name;
    public Bitmap thumbnail;
    public String path;
}
