/*
 * Holds share content in an insertion-ordered map keyed by fixed names, with chained setters and
 * getters that turn stored values into strings. The OrDefault getters replace a missing or null
 * value with the caller's default. Image data can come from a single path, a list of paths, a URL
 * or a bitmap; the bitmap and the path list have getters only, and recycleBitmap both removes and
 * recycles the bitmap.
 */
package cn.talvador.playercommunity.legacy.common.share;

import android.graphics.Bitmap;
import android.text.TextUtils;

import cn.talvador.playercommunity.legacy.lib.log.Logger;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Locale;

public class ShareParams
{
    /**
     * Storing null under a key looks the same to getters as having no key, since get returns null
     * in both cases.
     */
    private LinkedHashMap<String, Object> values;

    public ShareParams()
    {
        this.values = new LinkedHashMap<String, Object>();
    }

    public ShareParams setTitle(String title)
    {
        this.values.put("title", title);
        return this;
    }

    public String getTitle()
    {
        Object obj = this.values.get("title");
        // Any stored object is turned into text with toString.
        return obj == null ? null : obj.toString();
    }

    public String getTitleOrDefault(String def)
    {
        String title = getTitle();
        // Only null is replaced; an empty title is returned as is.
        return title == null ? def : title;
    }

    public ShareParams setSummary(String summary)
    {
        this.values.put("summary", summary);
        return this;
    }

    public String getSummary()
    {
        Object obj = this.values.get("summary");
        return obj == null ? null : obj.toString();
    }

    public String getSummaryOrDefault(String def)
    {
        String summary = getSummary();
        return summary == null ? def : summary;
    }

    public ShareParams setTargetUrl(String targetUrl)
    {
        this.values.put("targetUrl", targetUrl);
        return this;
    }

    public String getTargetUrl()
    {
        Object obj = this.values.get("targetUrl");
        return obj == null ? null : obj.toString();
    }

    public String getTargetUrlOrDefault(String def)
    {
        String targetUrl = getTargetUrl();
        return targetUrl == null ? def : targetUrl;
    }

    public Bitmap getBitmap()
    {
        Object obj = this.values.get("bitmap");
        return obj == null ? null : (Bitmap) obj;
    }

    public void recycleBitmap()
    {
        Object obj = this.values.get("bitmap");
        if (obj != null)
        {
            // The entry is removed before recycling, so later getBitmap calls return null rather
            // than a recycled bitmap.
            this.values.remove("bitmap");
            ((Bitmap) obj).recycle();
        }
    }

    public ShareParams setImagePath(String imagePath)
    {
        // The extension check only warns and the path is stored either way; lowercasing makes
        // "A.PNG" match png, while "photo.webp" or an empty path logs a warning.
        String extName = TextUtils.isEmpty(imagePath) ? null : imagePath.trim().toLowerCase(Locale.CHINA);
        boolean hasSeeminglyImageExt = (extName == null ? false : extName.endsWith("jpg") || extName.endsWith("jpeg") || extName.endsWith("png") || extName.endsWith("gif"));
        if (!hasSeeminglyImageExt)
        {
            Logger.warn("the image path \"%s\" seems not a image", TextUtils.isEmpty(imagePath) ? "" : imagePath);
        }
        this.values.put("imagePath", imagePath);
        return this;
    }

    public String getImagePath()
    {
        Object obj = this.values.get("imagePath");
        return obj == null ? null : obj.toString();
    }

    public ArrayList<String> getImagePaths()
    {
        Object obj = this.values.get("imagePaths");
        // Returns null when the value is absent or not an ArrayList.
        return obj == null ? null : obj instanceof ArrayList ? (ArrayList<String>) obj : null;
    }

    public ShareParams setImageUrl(String imageUrl)
    {
        this.values.put("imageUrl", imageUrl);
        return this;
    }

    public String getImageUrl()
    {
        Object obj = this.values.get("imageUrl");
        return obj == null ? null : obj.toString();
    }

    public String getImageUrlOrDefault(String def)
    {
        String imageUrl = getImageUrl();
        return imageUrl == null ? def : imageUrl;
    }
}
