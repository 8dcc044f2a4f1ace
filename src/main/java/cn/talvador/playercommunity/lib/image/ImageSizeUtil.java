/*
 * Derives target pixel sizes for decoding images into views. getImageSize and getTargetSize read
 * explicit layout dimensions first and fall back to the measured size. getTargetSize then tries an
 * ImageView's max width or height through reflection, and finally the screen size, which is cached
 * after first use. calculateInSampleSize turns a source size and a requested size into a
 * down-sampling factor for decoding.
 */
package cn.talvador.playercommunity.lib.image;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.lang.reflect.Field;

/**
 * 获取图片大小的辅助类
 */
public class ImageSizeUtil {

    /**
     * Filled on the first getScreenSize call and returned for every later call, whatever context
     * is passed.
     */
    private static ImageSize cachedScreenSize;

    public static ImageSize getImageSize(View view) {
        ImageSize result = null;
        int width = 0;
        int height = 0;

        // MATCH_PARENT and WRAP_CONTENT are negative, so they fall through to the measured width
        // or height, which is 0 before layout.
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp != null) {
            if (lp.width > 0) {
                width = lp.width;
            } else {
                width = view.getWidth();
            }
            if (lp.height > 0) {
                height = lp.height;
            } else {
                height = view.getHeight();
            }
        }

        // Returns null unless both dimensions are positive, for example before a view with no
        // fixed size has been laid out.
        if (width > 0 && height > 0) {
            result = new ImageSize(width, height);
        }

        return result;
    }

    public static ImageSize getTargetSize(View view) {
        int width = 0;
        int height = 0;

        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp != null) {
            if (lp.width > 0) {
                width = lp.width;
            } else {
                width = view.getWidth();
            }
            if (lp.height > 0) {
                height = lp.height;
            } else {
                height = view.getHeight();
            }
        }

        // Each dimension falls back on its own: a view 200 px wide with a wrap_content height,
        // before layout, gets width 200 and a height from mMaxHeight or the screen.
        if (width <= 0) {
            width = ImageSizeUtil.getMaxDimension(view, "mMaxWidth");
        }
        if (height <= 0) {
            height = ImageSizeUtil.getMaxDimension(view, "mMaxHeight");
        }
        ImageSize screenSize = getScreenSize(view.getContext());
        if (width <= 0) {
            width = screenSize.width;
        }
        if (height <= 0) {
            height = screenSize.height;
        }

        return new ImageSize(width, height);
    }

    /**
     * Reads an ImageView field by name. A non-ImageView, any reflection failure, or an unset max
     * (0 or Integer.MAX_VALUE) yields 0.
     */
    private static int getMaxDimension(Object obj, String mFieldName) {
        int result = 0;
        int fieldValue;

        if (obj instanceof ImageView) {
            try {
                Field field = ImageView.class
                        .getDeclaredField(mFieldName);
                field.setAccessible(true);

                fieldValue = (Integer) field.get(obj);
                if (fieldValue > 0 && fieldValue < Integer.MAX_VALUE) {
                    result = fieldValue;
                }
            } catch (Throwable e) {
            }
        }
        return result;
    }

    public static ImageSize getScreenSize(Context context) {
        if (cachedScreenSize == null) {
            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            cachedScreenSize = new ImageSize(dm.widthPixels, dm.heightPixels);
        }
        return cachedScreenSize;
    }

    public static int calculateInSampleSize(int width, int height,
                                            int reqWidth, int reqHeight) {
        int inSampleSize = 1;
        // Picks the smaller rounded ratio: a 4000x3000 image into 1000x1000 gives ratios 4 and 3,
        // so the result is 3. An image no larger than the request keeps 1.
        if (height > reqHeight || width > reqWidth) {
            final int heightRatio = Math.round((float) height / (float) reqHeight);
            final int widthRatio = Math.round((float) width / (float) reqWidth);
            inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
        }
        return inSampleSize;
    }
}
