/*
 * Resizes, crops, rotates and saves bitmaps while limiting memory use, and several methods catch
 * OutOfMemoryError and return the input or null rather than throw. decodeToFileRotated chains the
 * others: readImageBounds and calculateInSampleSize pick a subsampling factor, decodeSampledBitmap
 * decodes, rotateBitmap and shrinkToFit adjust the image, and saveAsJpeg writes it to a path from
 * createImageFile. A bitmap handed to a recycling call must not be used afterwards.
 */
package cn.talvador.playercommunity.legacy.lib.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import cn.talvador.playercommunity.legacy.app.TalvadorApplication;
import cn.talvador.playercommunity.legacy.utils.FileUtils;
import cn.talvador.playercommunity.lib.image.ImageSize;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

/*
 * 图片处理工具
 */
public class BitmapUtils {

	/**
	 * Picked from the screen's longer side: 1920x1080 gives 1280, 1024x600 gives 960 and 480x320
	 * gives 640.
	 */
	public static final int MAX_DIMENSION;

	private static Paint paint;

	static {
		Context context = TalvadorApplication.getInstance();

		DisplayMetrics displayMetrics = new DisplayMetrics();
		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		wm.getDefaultDisplay().getMetrics(displayMetrics);

		int max = Math.max(displayMetrics.widthPixels,
				displayMetrics.heightPixels);
		if (max >= 1280) {
			MAX_DIMENSION = 1280;
		} else if (max >= 800) {
			MAX_DIMENSION = 960;
		} else {
			MAX_DIMENSION = 640;
		}

		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	}

	// 裁剪图片
	public static Bitmap cropToRect(Bitmap input, Rect clipRect,
			boolean recycleInput) {
		// Scales to clipRect's width keeping the aspect ratio, then crops rows centred to its
		// height; its position is ignored. A 1000x800 input with a 500x300 rect becomes 500x400,
		// then keeps rows 50 to 349. An OutOfMemoryError while scaling returns the input, and one
		// while cropping returns the uncropped result.
		Bitmap scaled = null;
		try {
			// 先缩放，再裁剪
			if (clipRect.width() != input.getWidth()) {
				float ratio = (float) clipRect.width() / input.getWidth();
				int h = (int) (input.getHeight() * ratio);
				scaled = Bitmap.createScaledBitmap(input, clipRect.width(), h,
						true);
				if (recycleInput && !input.isRecycled()) {
					input.recycle();
				}
			}
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
			return input;
		}

		Bitmap output = (scaled == null ? input : scaled);
		try {
			if (output.getHeight() > clipRect.height()) {
				Bitmap cropped = Bitmap.createBitmap(output, 0,
						(output.getHeight() - clipRect.height()) / 2,
						clipRect.width(), clipRect.height());
				// The scaled intermediate is recycled once cropped; when nothing was scaled,
				// output is the input and is recycled only if recycleInput.
				if (scaled != null && !scaled.isRecycled()) {
					scaled.recycle();
				} else if (recycleInput && !output.isRecycled()) {
					output.recycle();
				}
				output = cropped;
			}
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
		}

		return output;
	}

	// 缩小Bitmap
	public static Bitmap scaleToMaxSize(Bitmap mutable, int maxSize,
			boolean recycleInput) {
		try {
			int w = mutable.getWidth();
			int h = mutable.getHeight();

			// The longer side becomes maxSize and the other is scaled and truncated, so 2000x1000
			// with 500 gives 500x250. On OutOfMemoryError the input is returned unrecycled.
			if (w <= 0 || h <= 0 || w > maxSize || h > maxSize) {
				float ratio;
				if (w > h) {
					ratio = (float) maxSize / w;
					w = maxSize;
					h = (int) (h * ratio);
				} else {
					ratio = (float) maxSize / h;
					h = maxSize;
					w = (int) (w * ratio);
				}

				Bitmap scaled = Bitmap.createScaledBitmap(mutable, w, h, true);
				if (recycleInput) {
					mutable.recycle();
				}

				mutable = scaled;
			}
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
		}

		return mutable;
	}

	// 规范图片大小
	public static int calculateInSampleSize(BitmapFactory.Options options,
			int reqWidth, int reqHeight) {
		// Returns the smaller of the rounded height and width ratios: a 4000x3000 image for a
		// 1080x608 request gives min(5, 4) = 4. It is 1 when neither side exceeds the request.
		final int height = options.outHeight;
		final int width = options.outWidth;
		int inSampleSize = 1;

		if (height > reqHeight || width > reqWidth) {
			final float bh = (float) height / (float) reqHeight;
			final float bw = (float) width / (float) reqWidth;
			inSampleSize = Math.round(bh);
			final int scaledWidth = Math.round(bw);

			if (inSampleSize >= scaledWidth) {
				inSampleSize = scaledWidth;
			}
		}

		return inSampleSize;
	}

	// 合理设置Bitmap大小（因为内存限制，所以要把大的图片设置成小的）
	public static Bitmap decodeSampledBitmap(Context context, Uri imageUri,
			int wantedWidth) {
		Bitmap result = null;
		InputStream stream = null;

		try {
			// Kept unread for the real decode, while readImageBounds consumes its own second
			// stream on the same Uri.
			stream = context.getContentResolver().openInputStream(imageUri);

			BitmapFactory.Options options = readImageBounds(context, imageUri);

			if (options == null) {
				return null;
			}

			// 目标高度按宽高比1.778计算
			final int height = Math.round(wantedWidth / 1.778f);
			// A wanted width of 1080 gives a target height of 607.
			options.inSampleSize = calculateInSampleSize(options, wantedWidth,
					height);
			result = BitmapFactory
					.decodeStream(stream, null, options);

		} catch (OutOfMemoryError e) {
			// 内存不足时返回null
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Also runs after the early null return.
			IoUtils.closeQuietly(stream);
		}

		return result;
	}

	// 读取Bitmap的信息，通过Factory的stream方法
	public static BitmapFactory.Options readImageBounds(Context context,
			Uri imageUri) {
		InputStream stream = null;
		BitmapFactory.Options options = null;
		try {
			stream = context.getContentResolver().openInputStream(imageUri);
			options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeStream(stream, null, options);
			// Cleared so decodeSampledBitmap can reuse these options for the full decode; they are
			// null only when opening the stream throws.
			options.inJustDecodeBounds = false;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			IoUtils.closeQuietly(stream);
		}

		return options;
	}

	// 把uri转File，图片缩放
	public static File decodeToFile(Context context, Uri imageUri,
			int wantedWidth) {
		return decodeToFileRotated(context, imageUri, wantedWidth, 0);
	}

	// 合理设置Bitmap的大小
	public static File decodeToFileRotated(Context context, Uri imageUri,
			int wantedWidth, int degree) {
		Bitmap source = null;
		File result = null;

		source = decodeSampledBitmap(context, imageUri, wantedWidth);

		if (source == null)
			return null;
		// Zero or negative degrees skip rotation; rotateBitmap recycles source and returns null on
		// OutOfMemoryError.
		if (degree > 0) {
			source = rotateBitmap(source, (float) degree);

			if (source == null)
				return null;
		}

		// Returns source itself when it already fits, so both recycle calls below check isRecycled
		// first.
		Bitmap scaled = shrinkToFit(source, wantedWidth);

		if (scaled == null)
			return null;

		File imageFile = createImageFile(context);
		// Read before saving, since the two-argument saveAsJpeg recycles scaled.
		int h = scaled.getHeight();
		int w = scaled.getWidth();

		boolean saveOK = saveAsJpeg(scaled, imageFile);

		if (!source.isRecycled()) {
			source.recycle();
		}

		if (!scaled.isRecycled()) {
			scaled.recycle();
		}

		if (saveOK) {
			// A 1080x720 result is renamed to the cache path plus _1080x720; a failed rename
			// returns null.
			result = new File(imageFile.getAbsolutePath() + "_" + w + "x" + h);
			if (!imageFile.renameTo(result)) {
				result = null;
			}
		}

		return result;
	}

	/**
	 * 无缩放地保存到JPEG格式文件中，完成后输入的bitmap会回收
	 * 
	 * @return 是否保存成功
	 */
	public static boolean saveAsJpeg(Bitmap bitmap, File destFile) {
		return saveAsJpeg(bitmap, destFile, 50, true);
	}

	/**
	 * 无缩放地保存到JPEG格式文件中
	 * 
	 * @return 是否保存成功
	 */
	public static boolean saveAsJpeg(Bitmap bitmap, File destFile,
			int quality, boolean recycle) {
		// Null arguments return false. An existing file is deleted first, quality is clamped so
		// 150 becomes 100, and the bitmap is recycled when asked even if writing failed.
		boolean result = false;
		if (bitmap != null && destFile != null) {
			BufferedOutputStream stream = null;

			if (destFile.exists()) {
				destFile.delete();
			}

			if (quality < 0) {
				quality = 0;
			} else if (quality > 100) {
				quality = 100;
			}

			try {
				stream = new BufferedOutputStream(new FileOutputStream(destFile));
				bitmap.compress(Bitmap.CompressFormat.JPEG, quality, stream);
				stream.flush();
				result = true;
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				IoUtils.closeQuietly(stream);
			}

			if (recycle && !bitmap.isRecycled()) {
				bitmap.recycle();
			}
		}

		return result;
	}

	// 把bitmap转换出角度
	public static Bitmap rotateBitmap(Bitmap source, float angle) {
		return rotateBitmap(source, angle, true);
	}

	// 通过角度将一张图片生成旋转的位图
	public static Bitmap rotateBitmap(Bitmap source, float angle,
			boolean recycleInput) {
		// The output takes the rotated bounds, so 90 degrees turns 400x300 into 300x400;
		// OutOfMemoryError returns null and leaves the source unrecycled.
		Matrix matrix = new Matrix();
		matrix.postRotate(angle);
		Bitmap retVal = null;
		// 创建位图
		try {
			retVal = Bitmap.createBitmap(source, 0, 0, source.getWidth(),
					source.getHeight(), matrix, true);

			if (recycleInput) {
				source.recycle();
			}
		} catch (OutOfMemoryError e) {
			retVal = null;
		}

		return retVal;
	}

	// 在image缓存目录下生成以时间命名的文件
	public static File createImageFile(Context context) {
		// Only builds a path, joining millisecond and nanoTime digits; no file is created.
		File file = FileUtils.getCacheSubdir(context, "image");
		file = new File(file.getAbsolutePath() + File.separator
				+ System.currentTimeMillis() + "" + System.nanoTime());
		return file;
	}

	// 把图片缩放为等比例的位图
	public static Bitmap shrinkToFit(Bitmap input, int maxSideSize) {
		// Draws through a Canvas into a new bitmap of the input's config and never recycles the
		// input. 3000x2000 with 1080 scales by 0.36 to 1080x720; an input that already fits is
		// returned itself, and OutOfMemoryError gives null.
		Bitmap result = null;

		int w = input.getWidth();
		int h = input.getHeight();
		float ratio = 1;

		if (w > h) {
			if (w > maxSideSize) {
				ratio = (float) maxSideSize / w;
				w = maxSideSize;
				h = (int) (h * ratio);
			}
		} else {
			if (h > maxSideSize) {
				ratio = (float) maxSideSize / h;
				w = (int) (w * ratio);
				h = maxSideSize;
			}
		}
		if (ratio != 1) {
			try {
				result = Bitmap.createBitmap(w, h, input.getConfig());
				Canvas canvas = new Canvas(result);
				canvas.scale(ratio, ratio);
				canvas.drawBitmap(input, 0, 0, null);
			} catch (OutOfMemoryError e) {
			}
		} else {
			result = input;
		}

		return result;
	}

	/**
	 * 获取本地图片的长宽
	 * 
	 * @param imagePath
	 *            图片文件的本地路径
	 * @return 图片的长宽
	 */
	public static ImageSize getImageSize(String imagePath) {
		// Bounds-only decode, so no pixels load; null only when decoding throws.
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		ImageSize imageSize = null;
		try {
			BitmapFactory.decodeFile(imagePath, options);
			imageSize = new ImageSize(options.outWidth, options.outHeight);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return imageSize;
	}
}
