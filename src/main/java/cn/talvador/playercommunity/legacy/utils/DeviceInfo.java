/*
 * Gathers device identifiers and build details from Android system services and Build fields, and
 * formats them as a JSON object or as user-agent strings. IMEI and IMSI are cached in static
 * fields after the first lookup, while the MAC address is read again on each call.
 */
package cn.talvador.playercommunity.legacy.utils;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class DeviceInfo {
	
	/**
	 * Filled on the first getImei call and reused after that.
	 */
	private static String imei = null;
	private static String spareCache = null;
	private static String imsi = null;
	
	public static String getImei(Context context) {
		if(imei == null) {
			try {
				TelephonyManager telephonyMgr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
				imei = telephonyMgr.getDeviceId();
			} catch (SecurityException e) {
			}
			// Caching the empty string marks the lookup as done, so a SecurityException or a null
			// ID is not queried again.
			if(imei == null) {
				imei="";
			}
		}
		return imei;
	}
	
	public static String getImsi(Context context){
		if(imsi == null){
			try {
				TelephonyManager telephonyMgr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
				imsi = telephonyMgr.getSubscriberId();
			} catch (SecurityException e) {
			}
		}
		// After this, imsi is never null, so the lookup above runs only once.
		if(imsi == null){
			imsi = "";
		}
		return imsi;
	}
	
	/**
	 * Not cached, unlike IMEI and IMSI; any exception yields the empty string.
	 */
	public static String getMacAddress2(Context context) {
		String macAddress = null;
		try {
			WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
			macAddress = wm.getConnectionInfo().getMacAddress();
		} catch (Exception e) {
		}
		if(macAddress == null){
			macAddress ="";
		}
		return macAddress;
	}
	
	private static Pattern ipPattern;
	
	public static boolean isValidPhoneNumber(String number) {
		if (ipPattern == null) {
			// Compiled on first use and reused; accepts exactly 11 digits with a leading 1, e.g.
			// "13812345678" matches while the 10-digit "2381234567" does not.
			ipPattern = Pattern.compile("^1[0-9]\\d{9}$");
		}
		Matcher matcher = ipPattern.matcher(number);
		return matcher.matches();
	}

	public static DisplayMetrics getDisplayMetrics(Context context) {
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		DisplayMetrics dm = new DisplayMetrics();
		display.getMetrics(dm);
		return dm;
	}
	
	public static JSONObject getDeviceInfoJson(Context context) {
		JSONObject jobject=new JSONObject();
		// If any put throws, the partly filled object is still returned.
		try {
			jobject.put("imei", DeviceInfo.getImei(context));
			jobject.put("imsi", DeviceInfo.getImsi(context));
			jobject.put("mac", DeviceInfo.getMacAddress2(context));
			jobject.put("android_ver", Build.VERSION.RELEASE);
			jobject.put("serial",  Build.SERIAL);
			jobject.put("model", Build.MODEL);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return jobject;
	}
	
	// Mozilla/5.0 (Linux; U; Android<version>; <locale>; <model>; Build/<id>)
	public static String getUserAgent() {
		// Example: release "9", locale en_US, empty model and build ID give "Mozilla/5.0 (Linux;
		// U; Android9; en_US)".
		StringBuilder ua = new StringBuilder();
		String version = Build.VERSION.RELEASE;
		ua.append("Mozilla/5.0 (Linux; U; Android");
		ua.append(version);
		ua.append("; ");
		ua.append(Locale.getDefault().toString());
		String model = Build.MODEL;
		if (!TextUtils.isEmpty(model)) {
			ua.append("; ");
			ua.append(model);
		}
		String buildId = Build.ID;
		if (!TextUtils.isEmpty(buildId)) {
			ua.append("; Build/");
			ua.append(buildId);
		}
		ua.append(")");
		return ua.toString();
	}
	
	// <user agent> <package.name>/<versionCode>
	public static String getAppUserAgent(Context context) {
		StringBuilder ua = new StringBuilder();
		ua.append(getUserAgent()).append(' ');
		String pkgName = context.getPackageName();
		// Stays 0 when the package lookup throws, giving "<package>/0".
		int pkgVersion = 0;
		try {
			pkgVersion = context.getPackageManager().getPackageInfo(
					pkgName, 0).versionCode;
		} catch (Exception e) {
		}
		ua.append(pkgName).append("/").append(pkgVersion);
		return ua.toString();
	}
}
