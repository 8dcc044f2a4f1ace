/*
 * Runs a pick-or-capture-then-crop image flow through startActivityForResult. pickImage or
 * captureImage opens the gallery or the camera, and the host activity must pass each result to
 * handleActivityResult. That method sends a picked or captured image on to cropImage and returns
 * the cropped Bitmap once the crop result arrives. The camera and crop output URIs are kept in
 * fields, so the instance that launched an intent must also receive its result.
 */
package cn.talvador.playercommunity.legacy.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import cn.talvador.playercommunity.common.util.ToastUtil;
import cn.talvador.playercommunity.legacy.lib.util.BitmapUtils;

import java.io.File;

public class ImagePicker2 {

	private static final int REQUEST_PICK = 0x88604;
	private static final int REQUEST_CAPTURE = 0x88605;
	private static final int REQUEST_CROP = 0x88606;
	/**
	 * Crop aspect ratio, 1:1 by default; set it with setAspectRatio before cropImage runs.
	 */
	private int aspectX = 1;
	private int aspectY = 1;
	private Uri cropOutputUri;
	private Uri cameraOutputUri;

	private Activity activity;

	public ImagePicker2(Activity activity) {
		this.activity = activity;
	}

	public void pickImage() {
		try {
			Intent intent = new Intent(Intent.ACTION_PICK);
			intent.setDataAndType(
					android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
					"image/*");
			activity.startActivityForResult(intent, REQUEST_PICK);
		} catch (ActivityNotFoundException e) {
			ToastUtil.show("该手机功不支持此功能");
		}
	}

	public void captureImage() {
		if (!FileUtils.isSdCardMounted()) {
			ToastUtil.show("SD卡未安装");
			return;
		}
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// Kept so the REQUEST_CAPTURE branch can find the photo, because the camera writes to
		// EXTRA_OUTPUT instead of returning it.
		cameraOutputUri = createCaptureFileUri();
		intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraOutputUri);
		if (DensityUtils.canResolveIntent(activity, intent)) {
			activity.startActivityForResult(intent, REQUEST_CAPTURE);
		} else {
			ToastUtil.show("该手机功不支持此功能");
		}
	}

	private Uri createCropFileUri() {
		String tmpFolderName = "crop";
		String dirPath = FileUtils.getFilesSubdir(activity, tmpFolderName)
				.getAbsolutePath();
		return Uri.fromFile(new File(dirPath + File.separator + "tmp_"
				+ System.currentTimeMillis() + "_crop.jpg"));
	}

	private Uri createCaptureFileUri() {
		String tmpFolderName = "crop";
		String dirPath = FileUtils.getFilesSubdir(activity, tmpFolderName)
				.getAbsolutePath();
		return Uri.fromFile(new File(dirPath + File.separator + "tmp_"
				+ System.currentTimeMillis() + "_take.jpg"));
	}

	public void setAspectRatio(int x, int y) {
		aspectX = x;
		aspectY = y;
	}

	/**
	 * Returns null for pick and capture results, which only start the crop; only REQUEST_CROP can
	 * yield a Bitmap.
	 */
	public Bitmap handleActivityResult(int requestCode, int resultCode,
			Intent data) {
		Bitmap bitmap = null;
		switch (requestCode) {
		case REQUEST_PICK:
			if (resultCode == Activity.RESULT_OK && data != null) {
				Uri uri = data.getData();
				if (uri != null) {
					cropImage(uri);
				} 
			}
			break;
		case REQUEST_CAPTURE:
			// Whether the capture worked is judged by whether the camera wrote the output file.
			if (fileExists(cameraOutputUri)) {
				cropImage(cameraOutputUri);
			}
			break;
		case REQUEST_CROP:
			// Mirrors the choice in cropImage: without external storage the crop was asked for
			// return-data, so the bitmap comes in the "data" extra; otherwise it is read from
			// cropOutputUri.
			if (!FileUtils.isSdCardMounted()) {
				if (data != null) {
					Bundle extras = data.getExtras();
					if (extras != null) {
						bitmap = (Bitmap) extras.getParcelable("data");
					}
				}
			} else {
				if (fileExists(cropOutputUri)) {
					bitmap = loadBitmap(cropOutputUri);
				}
			}
			break;

		}
		return bitmap;
	}

	private Bitmap loadBitmap(Uri uri) {
		return BitmapUtils.decodeSampledBitmap(activity, uri, 720);
	}

	public void cropImage(Uri uri) {
		// Only the image bounds are read, for putScaledCropExtras; a new crop output URI is made
		// on every call.
		BitmapFactory.Options options = BitmapUtils.readImageBounds(activity, uri);
		cropOutputUri = createCropFileUri();
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", aspectX);
		intent.putExtra("aspectY", aspectY);

		// Without external storage the result is a 300x300 bitmap in the intent, not a file.
		if (!FileUtils.isSdCardMounted()) {
			putFixedCropExtras(intent);
		} else {
			putScaledCropExtras(options, intent);
		}

		if (DensityUtils.canResolveIntent(activity, intent)) {
			activity.startActivityForResult(intent, REQUEST_CROP);
		} else {
			ToastUtil.show("该手机功不支持此功能");
		}
	}

	private void putFixedCropExtras(Intent intent) {
		intent.putExtra("outputX", 300);
		intent.putExtra("outputY", 300);
		intent.putExtra("return-data", true);
	}

	private void putScaledCropExtras(BitmapFactory.Options options, Intent intent) {
		if (options == null || intent == null)
			return;
		// Zero dimensions mean the bounds could not be read; the crop then launches without output
		// size or output file extras.
		if (options.outWidth == 0 || options.outHeight == 0)
			return;
		// 图片加载失败,直接返回
		final int size = 720;
		int retW = 0;
		int retH = 0;
		// The longer side of the ratio is capped at 720 or the image's own size, e.g. 16:9 with
		// width 1080 gives 720x405, and 1:1 with height 500 gives 500x500.
		if (aspectX > aspectY) {
			retW = options.outWidth < size ? options.outWidth : size;
			retH = retW * aspectY / aspectX;
		} else {
			retH = options.outHeight < size ? options.outHeight : size;
			retW = retH * aspectX / aspectY;
		}
		intent.putExtra("outputX", retW);
		intent.putExtra("outputY", retH);

		intent.putExtra("scale", true);
		intent.putExtra("scaleUpIfNeeded", true);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, cropOutputUri);
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		intent.putExtra("return-data", false);
	}

	/**
	 * Only file: URIs are checked on disk; any other scheme, such as content:, counts as missing.
	 */
	private boolean fileExists(Uri uri) {
		if (uri == null)
			return false;
		String scheme = uri.getScheme();
		if (scheme.equals("file")) {
			String filePath = uri.getPath();
			filePath = filePath.replace("file://", "");
			File file = new File(filePath);
			return file.exists();
		}
		return false;
	}

}
