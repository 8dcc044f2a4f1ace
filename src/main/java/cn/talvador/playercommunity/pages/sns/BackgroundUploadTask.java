/*
 * Runs a background-image change as a Runnable. It builds an upload key from the user's uid and
 * the bitmap's width and height, then uploads the bitmap under that key. Only if the upload
 * returns true does it send an updateInfo request with the image URL, whose reply is handled by
 * BackgroundUploadCallback. A failed upload, or an exception while building or sending the
 * request, reports failure to the page.
 */
package cn.talvador.playercommunity.pages.sns;

import android.graphics.Bitmap;

import cn.talvador.playercommunity.common.http.ApiClient;
import cn.talvador.playercommunity.lib.image.ImageSize;
import cn.talvador.playercommunity.lib.image2.Uploader;

import org.json.JSONObject;

class BackgroundUploadTask implements Runnable {
				final SnsFriendStatusPage page;
				final Bitmap bitmap;
				BackgroundUploadTask(final SnsFriendStatusPage page, Bitmap bitmap) {
					this.page = page;
						this.bitmap = bitmap;
					}

					@Override
					public void run() {
						final String key = Uploader.buildImagePath(page.userInfo.uid,
								new ImageSize(bitmap.getWidth(), bitmap.getHeight()));
						if (Uploader.uploadBitmap(key, bitmap)) {
							try {
								// 修改用户信息
								final String url = Uploader.imageUrl(key);
								final JSONObject json = new JSONObject();
								json.put("uid", page.userInfo.uid);
								json.put("sns_bg_image_url", url);
								ApiClient
										.sendRequest(
												"/whmp/user.updateInfo",
												json.toString(),
												new BackgroundUploadCallback(this, url));
							} catch (Exception e) {
								page.onUploadResult(false);
								e.printStackTrace();
							}
						} else {
							page.onUploadResult(false);
						}
					}
				}
