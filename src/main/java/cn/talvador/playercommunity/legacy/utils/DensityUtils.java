/*
 * Stateless static helpers. Each method stands alone and reads the system or its arguments on
 * every call, keeping nothing between calls.
 */
package cn.talvador.playercommunity.legacy.utils;

import android.app.ActivityManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Process;
import android.provider.MediaStore;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;
import java.util.Locale;

/**
 * Small helpers shared by the pages: sizes, text checks, package and process facts.
 */
public class DensityUtils {

    public static int dpToPx(Context context, float dp) {
        // Adding 0.5 before the int cast rounds to nearest: 3 dp at density 1.5 is 4.5, plus 0.5
        // gives 5.0, which becomes 5 px.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** True for null, empty, or text made only of (also full-width) spaces. */
    public static boolean isBlank(String text) {
        return text == null || text.replaceAll("[\\s\u3000]", "").length() == 0;
    }

    /** A letter first, then letters or digits, 4 to 20 in all. */
    public static boolean isValidAccount(String account) {
        // matches must cover the whole string: "a123" passes, "1abc" fails on the first character,
        // and "abc" fails for being too short.
        return account != null && account.matches("[A-Za-z][A-Za-z0-9]{3,19}");
    }

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // An empty name stands for a package the manager cannot find.
            return "";
        }
    }

    public static boolean isMainProcess(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Looks for this process's own pid, then compares its name with the package name, because
        // the main process is named after the package and extra processes carry a suffix.
        for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
            if (info.pid == Process.myPid()) {
                return context.getPackageName().equals(info.processName);
            }
        }
        return false;
    }

    public static boolean isServiceRunning(Context context, String className) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Integer.MAX_VALUE asks for every running service, so none is missed through a cap.
        List<ActivityManager.RunningServiceInfo> services = am.getRunningServices(Integer.MAX_VALUE);
        for (ActivityManager.RunningServiceInfo info : services) {
            // Compared with the fully qualified class name, so callers must pass the full name.
            if (info.service.getClassName().equals(className)) {
                return true;
            }
        }
        return false;
    }

    /** 512 gives "512B", 2048 gives "2.0K", 3145728 gives "3.0M". */
    public static String formatSize(int bytes) {
        // Limits are powers of 1024. Locale.US keeps '.' as the decimal mark, so 1536 gives "1.5K"
        // on every device.
        if (bytes < 1024) {
            return bytes + "B";
        } else if (bytes < 1024 * 1024) {
            return String.format(Locale.US, "%.1fK", bytes / 1024f);
        }
        return String.format(Locale.US, "%.1fM", bytes / (1024f * 1024f));
    }

    public static String encode(String text) {
        try {
            // Form encoding: a space becomes '+' and non-ASCII text becomes UTF-8 percent escapes.
            return URLEncoder.encode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return text;
        }
    }

    public static boolean canResolveIntent(Context context, Intent intent) {
        // Only activities are queried; an intent that only a service or receiver handles counts as
        // unresolvable.
        return !context.getPackageManager().queryIntentActivities(intent, 0).isEmpty();
    }

    /** The file path of a file: or media content: uri, null when it has none. */
    public static String getPathFromUri(Context context, Uri uri) {
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        // Any other uri is queried for the media DATA column; uris without that column give no
        // path.
        Cursor cursor = context.getContentResolver().query(uri,
                new String[] {MediaStore.MediaColumns.DATA}, null, null, null);
        if (cursor == null) {
            return null;
        }
        try {
            // The finally block closes the cursor on every path, including an empty result.
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            cursor.close();
        }
    }

    public static Number valueOrDefault(Number value, Number defValue) {
        return value != null ? value : defValue;
    }

    /** Web pages call this through the bridge as common.bazinga; the input comes back as it is. */
    public static String process(String input) {
        return input;
    }
}
