/*
 * Reads local JPEG and PNG images from the external MediaStore. getImages lists file paths,
 * optionally limited to the bucket chosen with setBucketId. listAlbums returns one AlbumInfo per
 * bucket for the album picker and is called by LoadAlbumsTask off the main thread.
 */
package cn.talvador.playercommunity.legacy.pages.album.biz;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;
import android.text.TextUtils;

import cn.talvador.playercommunity.legacy.lib.ui.ImageSource;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public final class MediaStoreImageSource implements ImageSource {
    private Context context;
    /**
     * Null means all buckets; this is also the value getTitle returns.
     */
    private String bucketId;

    public MediaStoreImageSource(Context context) {
        this.context = context;
    }

    @Override
    public List getImages() {
        ContentResolver contentResolver = context.getContentResolver();
        StringBuilder selection = new StringBuilder();
        // With a bucket the selection reads bucket_id=? and (mime_type=? or mime_type=?), so the
        // bucket id must come first in the args.
        if (bucketId != null) {
            selection.append("bucket_id").append("=? ").append(" and ");
        }
        selection.append("(").append("mime_type").append("=? or ").append("mime_type").append("=? )");
        String selectionStr = selection.toString();
        String[] selectionArgs;
        if (bucketId != null) {
            selectionArgs = new String[]{bucketId, "image/jpeg", "image/png"};
        } else {
            selectionArgs = new String[]{"image/jpeg", "image/png"};
        }
        // Newest modified images come first.
        Cursor cursor = MediaStore.Images.Media.query(contentResolver, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, selectionStr, selectionArgs, "date_modified DESC");
        List results;
        if (cursor == null) {
            results = new ArrayList();
        } else {
            results = new ArrayList(cursor.getCount());
            while (cursor.moveToNext()) {
                String path = cursor.getString(cursor.getColumnIndex("_data"));
                // Rows whose file path is empty or no longer on disk are skipped, so the list may
                // be shorter than the cursor count.
                if (!TextUtils.isEmpty(path) && (new File(path)).exists()) {
                    results.add(path);
                }
            }
            cursor.close();
        }
        return results;
    }

    public void setBucketId(String bucketId) {
        this.bucketId = bucketId;
    }

    @Override
    public String getTitle() {
        return bucketId;
    }

    /**
     * Returns null, not an empty list, when the query yields no cursor or no rows; LoadAlbumsTask
     * handles both cases.
     */
    public List listAlbums() {
        List list = null;
        String[] projection = new String[]{"bucket_id", "bucket_display_name", "datetaken", "_id", "_data"};
        ContentResolver contentResolver = this.context.getContentResolver();
        // The selection closes the WHERE clause early so that rows are grouped by bucket.
        Cursor cursor = MediaStore.Images.Media.query(contentResolver, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, "1) GROUP BY 1,(2", null, "MAX(datetaken) DESC");
        // A single pass fills the list, ordered by each bucket's newest date taken.
        if (cursor != null && cursor.moveToFirst()) {
            int count = cursor.getCount();
            list = new ArrayList(count);
            do {
                AlbumInfo albumInfo = new AlbumInfo();
                // A thumbnail is fetched for each bucket's row, so the cost grows with the number
                // of buckets.
                albumInfo.thumbnail = MediaStore.Images.Thumbnails.getThumbnail(contentResolver, cursor.getInt(cursor.getColumnIndex("_id")), 3, null);
                albumInfo.name = cursor.getString(cursor.getColumnIndex("bucket_display_name"));
                albumInfo.bucketId = cursor.getString(cursor.getColumnIndex("bucket_id"));
                albumInfo.path = cursor.getString(cursor.getColumnIndex("_data"));
                list.add(albumInfo);
            } while (cursor.moveToNext());
        }
        if (cursor != null) {
            cursor.close();
        }
        return list;
    }

}
