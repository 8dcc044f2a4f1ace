/*
 * Static helpers shared across the app: app-private storage paths, encrypted JSON storage of the
 * user profile, a cached device UUID and channel id, loading pages, the upgrade check, clipboard
 * copy, image URL sizing and the H5 server address. Stored JSON goes through writeJsonFile, which
 * encrypts the UTF-8 bytes in place with LibTalvador before writing. readJsonFile applies
 * LibTalvador.decrypt before parsing, so these files are written and read only through that pair.
 * The upgrade flow starts in checkUpgrade, continues in UpgradeCheckCallback and may end in
 * showUpgradeDialog and UpgradeConfirmListener.
 */
package cn.talvador.playercommunity.legacy.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Base64;
import android.widget.ImageView;
import android.widget.Toast;

import cn.talvador.playercommunity.R;
import cn.talvador.playercommunity.common.http.ApiClient;
import cn.talvador.playercommunity.common.http.ApiEndpoints;
import cn.talvador.playercommunity.common.image.ImageCacheManager;
import cn.talvador.playercommunity.common.page.QuestionAlertPage;
import cn.talvador.playercommunity.legacy.app.TalvadorApplication;
import cn.talvador.playercommunity.legacy.common.network.NetworkUtils;
import cn.talvador.playercommunity.legacy.jni.LibTalvador;
import cn.talvador.playercommunity.legacy.lib.clipboard.ClipboardHelper;
import cn.talvador.playercommunity.legacy.lib.executor.TaskExecutor;
import cn.talvador.playercommunity.legacy.lib.util.IoUtils;
import cn.talvador.playercommunity.legacy.pages.general.LoadingPage;
import cn.talvador.playercommunity.legacy.pages.general.LoadingPage.OnCancelListener;
import cn.talvador.playercommunity.legacy.pojo.UserInfo;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.UUID;

import net.solrilor.android.lib.paginize.PageActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class AppHelper {
    /**
     * Cached on first use; later calls reuse it even if a different Context is passed.
     */
    private static File secureDir;
    private static String uuid;
    private static String channelId;
    private static final Object lock = new Object();

    public static File getSecureDir(Context context) {
        if (secureDir == null) {
            secureDir = new File(context.getFilesDir(), ".secure");
        }
        // mkdirs runs on every call, not only when the field is first set, so the directory is
        // recreated if it was deleted after being cached.
        secureDir.mkdirs();
        return secureDir;
    }

    public static File getUserMessageDir(Context context, int uid) {
        // For uid 42 this is .secure/users/42/message under the app's files directory, created if
        // absent.
        File dir = new File(getSecureDir(context), "users/" + uid + "/message");
        dir.mkdirs();
        return dir;
    }

    public static File getDownloadDir(Context context) {
        // Returns the platform result directly, which can be null when shared storage is
        // unavailable.
        return context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
    }

    /**
     * Returns null when readJsonFile gives null or when the UserInfo constructor throws, so
     * callers must handle null.
     */
    public static UserInfo loadUserInfo(Context context) {
        JSONObject json = readJsonFile(getUserInfoFile(context));
        if (json != null) {
            try {
                return new UserInfo(json);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return null;
    }

    /**
     * With async true, the write happens later on TaskExecutor, so returning does not mean the
     * file is on disk; toJson still runs now on the caller's thread.
     */
    public static void saveUserInfo(Context context, UserInfo userInfo, boolean async) {
        writeJson(userInfo.toJson(), getUserInfoFile(context), async);
    }

    private static File getUserInfoFile(Context context) {
        return new File(getSecureDir(context), "u_inf.dat");
    }

    public static void writeJson(JSONObject json, File file, boolean async) {
        if (async) {
            TaskExecutor.execute(new AsyncJsonWriter(json, file));
        } else {
            writeJsonFile(json, file);
        }
    }

    public static void writeJsonFile(JSONObject json, File file) {
        try {
            // The byte array is encrypted in place before writing; any failure is printed and
            // swallowed, and the caller gets no signal.
            byte[] bytes = json.toString().getBytes("utf-8");
            LibTalvador.encrypt(bytes);
            IoUtils.writeBytesToFile(bytes, file);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static JSONObject readJsonFile(File file) {
        // A null from readFileBytes skips decryption and returns null; a decryption or JSON parse
        // failure also ends in null.
        byte[] bytes = IoUtils.readFileBytes(file);
        if (bytes != null) {
            try {
                LibTalvador.decrypt(bytes);
                return new JSONObject(new String(bytes, "utf-8"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return null;
    }

	/**
	 * Resolves a per-install id in this order: the memory cache, then the main_config preference,
	 * then a new random UUID. The outer check lets later calls return without locking. Concurrent
	 * first callers serialize on lock, and because the new value is saved with the synchronous
	 * commit(), a caller that waited re-reads it instead of creating a second UUID.
	 */
	public static String getUuid(Context context) {
		if (uuid == null) {
			synchronized (lock) {
				SharedPreferences sp = context.getSharedPreferences("main_config", 0);
				uuid = sp.getString("uuid", null);
				if (uuid == null) {
					uuid = UUID.randomUUID().toString();
					sp.edit().putString("uuid", uuid).commit();
					if (DensityUtils.isMainProcess(context)) {
					}
				}
			}
		}

		return uuid;
	}

	public static void showLoading(PageActivity activity, String msg) {
		showLoadingWithCancel(activity, msg, null);
	}

	public static void showLoadingWithCancel(PageActivity activity, String msg,
			OnCancelListener onCancelListener) {
		// The page is cancellable exactly when a listener is supplied.
		LoadingPage.show(activity, (null != onCancelListener), onCancelListener);
	}

	/**
	 * Resolves the id in this order: the cached field, then the channel_id preference, then the
	 * first line of the extra.conf asset. That line is Base64-decoded, decrypted in place and
	 * split on '='; the second field is kept and stored, so "k=v" gives "v". An empty asset, a
	 * line with no '=', or any exception leaves "unknown". That fallback is cached only in memory
	 * and is not saved, so the asset is read again in a new process.
	 */
	public static String getChannelId(Context context) {
		if (channelId == null) {
			SharedPreferences sp = context.getSharedPreferences("main_config", 0);
			channelId = sp.getString("channel_id", null);
			if (channelId == null) {
				BufferedReader reader = null;
				try {
					reader = new BufferedReader(new InputStreamReader(context
							.getAssets().open("extra.conf")));
					String str = reader.readLine();
					if (str != null) {
						byte[] bytes = Base64.decode(str, Base64.DEFAULT);
						LibTalvador.decrypt(bytes);
						channelId = new String(bytes, "utf-8").split("=")[1];
						sp.edit().putString("channel_id", channelId).commit();
					}
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					IoUtils.closeQuietly(reader);
				}

				if (channelId == null) {
					channelId = "unknown";
				}
			}
		}
		return channelId;
	}

	/**
	 * Builds the request body with the user id, the installed version name, the IMEI and a fixed
	 * env value, then posts it. UpgradeCheckCallback handles the reply and dismisses the loading
	 * page. The loading page appears only when showIsLatestToast is true, so a check with false
	 * shows nothing unless an upgrade exists or the request fails.
	 */
	public static void checkUpgrade(int onLineUserId, PageActivity activity,
			boolean showIsLatestToast) {
		try {
			PackageInfo pi = null;
			try {
				pi = activity.getPackageManager().getPackageInfo(
						activity.getPackageName(), 0);
			} catch (PackageManager.NameNotFoundException e) {
			}

			JSONObject json = new JSONObject();
			json.put("uid", onLineUserId);
			json.put("version_name", pi.versionName);
			json.put("imei", DeviceInfo.getImei(activity));
			json.put("env", "prod");

			if (showIsLatestToast) {
				LoadingPage.show(activity);
			}

			ApiClient.sendRequest("/whmp/app.checkUpgrade", json.toString(),
					new UpgradeCheckCallback(activity, showIsLatestToast));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Called from UpgradeCheckCallback with the composed notes. The dialog ignores touches outside
	 * it, and only the confirm button starts the download through UpgradeConfirmListener.
	 */
	static void showUpgradeDialog(final PageActivity activity,
			final String downloadUrl, String upgradeInfo) {
		new QuestionAlertPage(activity).setTitle("升级新版本").setContent(upgradeInfo)
				.setConfirmText("马上升级").setCancelText("稍后升级")
				.setTouchOutsideDismiss(false)
				.setButtonClickListener(new UpgradeConfirmListener(activity, downloadUrl))
				.w();
	}

	/**
	 * Null or empty text is ignored without a toast. Otherwise the text is copied through the
	 * application context, so no Activity is needed.
	 */
	public static void copyToClipboard(String text) {
		if (!TextUtils.isEmpty(text)) {
			ClipboardHelper.getInstance(TalvadorApplication.getInstance()).copyText(text);
			Toast.makeText(TalvadorApplication.getInstance(),
					TalvadorApplication.getInstance().getString(R.string.copy_success),
					Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Produces a '^'-separated key=value string such as
	 * uid=0^network=...^imsi=...^model=...^os=android^version=... when getUserInfo returns null.
	 * Only the model passes through DensityUtils.encode; the other values are appended as
	 * returned.
	 */
	public static String getDeviceInfoString(Context context) {
		UserInfo user = TalvadorApplication.getInstance().getUserInfo();
		StringBuilder sb = new StringBuilder();
		sb.append("uid=").append((null == user) ? 0 : user.uid);
		sb.append("^network=").append(NetworkUtils.getNetworkType(context));
		sb.append("^imsi=").append(DeviceInfo.getImsi(context));
		sb.append("^model=").append(DensityUtils.encode(Build.MODEL));
		sb.append("^os=").append("android");
		sb.append("^version=").append(DensityUtils.getVersionName(TalvadorApplication.getInstance()));
		return sb.toString();
	}

	public static void loadSmallImage(ImageView imageView, String url,
			int defaultResId, boolean fitXY) {
		if (!TextUtils.isEmpty(url) && url.startsWith("http://")) {
			url += "!small";
		}
		ImageCacheManager.getImageCache().display(imageView, url, defaultResId, fitXY);
	}

	public static void loadBigImage(ImageView imageView, String url,
			int defaultResId, boolean fitXY) {
		// Same rule as loadSmallImage, but with the !big suffix.
		if (!TextUtils.isEmpty(url) && url.startsWith("http://")) {
			url += "!big";
		}
		ImageCacheManager.getImageCache().display(imageView, url, defaultResId, fitXY);
	}

	public static void loadSmallImage(ImageView imageView, String url,
			int defaultResId) {
		loadSmallImage(imageView, url, defaultResId, false);
	}

	public static void loadBigImage(ImageView imageView, String url,
			int defaultResId) {
		loadBigImage(imageView, url, defaultResId, false);
	}

	/**
	 * Posts nickname and avatar_url to userBasicInfo with uid as the path argument. No callback is
	 * passed, so the result is not observed here, and exceptions are only printed.
	 */
	public static void updateProfile(int uid, String nickname, String avatarUrl) {
		try {
			JSONObject json = new JSONObject();
			json.put("nickname", nickname);
			json.put("avatar_url", avatarUrl);
			ApiEndpoints.post(ApiEndpoints.userBasicInfo, json, new Object[]{uid});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static String getH5ServerUrl(Context context) {
		String server = context.getString(R.string.h5_server);
		int port = context.getResources().getInteger(R.integer.h5_server_port);
		// Appends the port unless it is 80; for example, port 8080 gives server + ":8080".
		server = (port == 80 ? server : (server + ":" + port));
		return server;
	}
}
