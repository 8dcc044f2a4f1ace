/*
 * Starts the gallery picker or the camera from the given Activity and turns the result back into a
 * file Uri. The Activity must forward onActivityResult to handleActivityResult, which recognises
 * the two request codes used here. takePhoto stores the output Uri in photoUri, so the same
 * ImagePicker instance must receive the camera result.
 */
package cn.talvador.playercommunity.legacy.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import cn.talvador.playercommunity.common.util.ToastUtil;

import java.io.File;

public class ImagePicker {
	private Activity activity;

	public ImagePicker(Activity activity) {
		this.activity = activity;
	}

	public void pickImage() {
		try {
			Intent intent = new Intent(Intent.ACTION_PICK);
			intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
					"image/*");
			// This request code is the one matched by the gallery case of handleActivityResult.
			activity.startActivityForResult(intent,
					558593);
		} catch (ActivityNotFoundException e) {
			ToastUtil.show("该手机功不支持此功能");
		}
	}

	/**
	 * Set only by takePhoto and read when the camera result arrives; it is null before then.
	 */
	private Uri photoUri;

	public void takePhoto() {
		if (!FileUtils.isSdCardMounted()) {
			ToastUtil.show("SD卡未安装");
			return;
		}

		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		photoUri = createPhotoUri();
		intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
		// A missing camera app is detected before launching, not by catching
		// ActivityNotFoundException as pickImage does.
		if (DensityUtils.canResolveIntent(activity, intent)) {
			activity.startActivityForResult(intent,
					558594);
		} else {
			ToastUtil.show("该手机功不支持此功能");
		}
	}

	public Uri createPhotoUri() {
		File cacheDir = FileUtils.getCacheSubdir(activity, "image");
		String photoDir = cacheDir.getAbsolutePath();
		// Produces tmp_<millis>.jpg in the image cache subdirectory, so successive photos get
		// distinct names.
		return Uri.fromFile(new File(photoDir + File.separator + "tmp_"
				+ System.currentTimeMillis() + ".jpg"));
	}

	/**
	 * Returns null for an unknown request code, a cancelled or empty gallery result, a path that
	 * cannot be resolved, or a camera file that does not exist. The camera branch ignores
	 * resultCode and relies only on the file existing.
	 */
	public Uri handleActivityResult(int requestCode, int resultCode, Intent intent) {
		Uri picUri = null;
		switch (requestCode) {
			// picked from the gallery
			case 558593: {
				if (resultCode == Activity.RESULT_OK && null != intent) {
					Uri uri = intent.getData();
					if (uri != null) {
						String path = DensityUtils.getPathFromUri(activity, uri);
						if (!TextUtils.isEmpty(path)) {
							picUri = Uri.fromFile(new File(path));
						}
					}
				}
			}
			break;
			// taken with the camera
			case 558594: {
				if (isFileUriExists(photoUri)) {
					picUri = photoUri;
				}
			}
			break;
		}
		return picUri;
	}

	private boolean isFileUriExists(Uri fileUri) {
		boolean exists = false;
		if (null != fileUri && fileUri.getScheme().equals("file")) {
			String originPath = fileUri.getPath();
			originPath = originPath.replace("file://", "");
			exists = new File(originPath).exists();
		}
		return exists;
	}
}
