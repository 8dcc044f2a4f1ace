/*
 * Uploads a chosen avatar bitmap off the UI thread, then hands the outcome back to the UI thread
 * as an UploadSuccessTask or an UploadFailTask. The image path is built from the uid in the page's
 * group field and from the bitmap's width and height.
 */
package cn.talvador.playercommunity.pages.group;

import android.graphics.Bitmap;

import cn.talvador.playercommunity.legacy.lib.executor.TaskExecutor;
import cn.talvador.playercommunity.lib.image.ImageSize;
import cn.talvador.playercommunity.lib.image2.Uploader;

class AvatarUploadTask2 implements Runnable
{
	final GroupUpdatePage owner;
	final Bitmap bitmap;

	AvatarUploadTask2(GroupUpdatePage page, Bitmap avatar)
	{
		owner = page;
		bitmap = avatar;
	}

	@Override
	public void run()
	{
		String imgPath = Uploader.buildImagePath(owner.group.uid,
				new ImageSize(bitmap.getWidth(), bitmap
						.getHeight()));
		boolean success = Uploader.uploadBitmap(imgPath, bitmap);
		if (success) {
			// logoUrl is set before the success task is posted, so a later save on the page picks
			// up the new URL.
			owner.logoUrl = Uploader.imageUrl(imgPath);
			TaskExecutor.runOnUiThread(new UploadSuccessTask(this));
		} else {
			TaskExecutor.runOnUiThread(new UploadFailTask(this));
		}
	}
}
