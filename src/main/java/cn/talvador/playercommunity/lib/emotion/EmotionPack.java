/*
 * Holds one emotion pack: grid layout settings filled in by EmotionManager's config parser, the
 * ordered icon list, a thumbnail icon and the decode options shared by all its icons. The folder
 * set in the constructor is the prefix EmotionIcon adds to each icon path. Page sizing combines
 * rows, columns, icon count and the delete-button flag to tell the selector how many pages to
 * show.
 */
package cn.talvador.playercommunity.lib.emotion;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.text.TextUtils;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class EmotionPack {

    /**
     * 表情包ID
     */
    public int packId = -1;

    /**
     * 表情文件夹路径
     */
    private String folder;

    /**
     * 表情来源
     */
    private EmotionSource source;

    /**
     * 行数
     */
    public int rows;

    /**
     * 列数
     */
    public int columns;

    /**
     * 水平间隔
     */
    public int horizontalSpacing;

    /**
     * 垂直间隔
     */
    public int verticalSpacing;

    /**
     * 网格内边距
     */
    public int gridPadding;

    /**
     * 网格列宽
     */
    public int columnWidth;

    /**
     * 表情图片高度
     */
    public int imageHeight = ViewGroup.LayoutParams.WRAP_CONTENT;

    /**
     * 是否有删除按钮
     */
    public boolean hasDeleteButton;

    /**
     * 是否可以添加Emotion到输入框
     */
    public boolean canAppendToInputBox;

    /**
     * emotion icons
     */
    private List icons = new ArrayList();
    /**
     * Icon shown on the pack's tab button; it stays null if the config has no thumbnail entry.
     */
    private EmotionIcon thumbnail;

    /**
     * BitmapFactory.Options used to decode emotion icons
     */
    private BitmapFactory.Options decodeOptions;

    /**
     * The folder always ends with "/", so it can be joined directly with icon paths; "" becomes
     * "/".
     */
    public EmotionPack(EmotionSource source, String folder) {
        this.source = source;
        if (!folder.endsWith("/")) {
            this.folder = folder + "/";
        } else {
            this.folder = folder;
        }

        initDecodeOptions();
    }

    /**
     * RGB_565 uses two bytes per pixel and drops alpha; every icon of this pack decodes with this
     * single options object.
     */
    private void initDecodeOptions() {
        decodeOptions = new BitmapFactory.Options();
        decodeOptions.inPreferredConfig = Bitmap.Config.RGB_565;
        decodeOptions.inPurgeable = false;
        // The flag is false on API 17 and above and true below.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            decodeOptions.inInputShareable = false;
        } else {
            decodeOptions.inInputShareable = true;
        }
    }

    public void setThumbnail(EmotionIcon icon) {
        this.thumbnail = icon;
    }

    public void addIcon(EmotionIcon icon) {
        icons.add(icon);
    }

    public List getIcons() {
        return icons;
    }

    public EmotionSource getSource() {
        return source;
    }

    public BitmapFactory.Options getDecodeOptions() {
        return decodeOptions;
    }

    /**
     * @return relative folder of the pack. All icons are under this folder.
     */
    public String getFolder() {
        return folder;
    }

    public int getIconCount() {
        return icons.size();
    }

    /**
     * @return number of icons on each page.
     */
    public int getPageSize() {
        // Both values default to 0, so a config without rows or columns gives a page size of 0.
        return rows * columns;
    }

    /**
     * @return min page count
     */
    public int getPageCount() {
        // Example: 3 rows by 7 columns gives page size 21; 40 icons give pageCountFor(40) = 2, and
        // with a delete button the result is pageCountFor(2 + 40) = 2.
        int iconCount = getIconCount();
        int pageCount = pageCountFor(iconCount);

        if (iconCount > 0 && hasDeleteButton) {
            int extraItem = iconCount;
            pageCount = pageCountFor(pageCount + extraItem);
        }

        return pageCount;
    }

    /**
     * Ceiling division, e.g. 22 items on 21-slot pages give 2 pages; a page size of 0 throws
     * ArithmeticException.
     */
    private int pageCountFor(int itemCount) {
        int pageSize = getPageSize();

        int pageCount = itemCount / pageSize;
        if ((itemCount % pageSize) > 0) {
            pageCount++;
        }
        return pageCount;
    }

    public Bitmap getThumbnail(Context context) {
        return thumbnail.getBitmap(context);
    }

    /**
     * Linear search that returns the first icon with an equal code; a null or empty code returns
     * null without searching.
     */
    public EmotionIcon getIcon(String code) {
        if (!TextUtils.isEmpty(code)) {
            Iterator iter = icons.iterator();
            while (iter.hasNext()) {
                EmotionIcon icon = (EmotionIcon) iter.next();
                if (icon.code.equals(code)) {
                    return icon;
                }
            }
        }
        return null;
    }
}
