/*
 * Handles the server reply to the profile update that sets a new background image. A result code
 * of 0 stores the URL in the page's user info, shows the image in the header background, saves the
 * user info, hides the set-background notice, posts PERSONAL_INFO_CHANGED on the bus and reports
 * success; any other code only reports failure to the page.
 */
package cn.talvador.playercommunity.pages.sns;

import android.view.View;

import cn.talvador.playercommunity.R;
import cn.talvador.playercommunity.common.http.ResponseCallback;
import cn.talvador.playercommunity.common.image.ImageCacheManager;
import cn.talvador.playercommunity.legacy.common.event.EventBus;
import cn.talvador.playercommunity.legacy.common.event.EventType;
import cn.talvador.playercommunity.legacy.utils.AppHelper;

import org.json.JSONObject;

class BackgroundUploadCallback implements ResponseCallback {
					
					final BackgroundUploadTask task;
					final String url;

					BackgroundUploadCallback(final BackgroundUploadTask task, final String url) {
						this.task = task;
						this.url = url;
					}

					@Override
					public void onResult(JSONObject json, int code, String message) {
						if (code == 0) {
							// The URL goes into userInfo first, so the display and save calls
							// below both read the new value.
							task.page.userInfo.snsBgImageUrl = url;
							ImageCacheManager.display(
									task.page.headBackground,
									task.page.userInfo.snsBgImageUrl,
									R.drawable.ic_album_blank);
							AppHelper.saveUserInfo(task.page.y(),
									task.page.userInfo, false);
							task.page.setBgNotice.setVisibility(View.GONE);
							EventBus.getInstance().post(
									EventType.PERSONAL_INFO_CHANGED, null);
							task.page.onUploadResult(true);
						} else {
							task.page.onUploadResult(false);
						}
					}
				}
