/*
 * Static wrappers over android.util.Log that log every message under one fixed tag.
 */
package cn.talvador.playercommunity.legacy.lib.log;

import android.util.Log;

/**
 * printf-style logging; a message without arguments is logged as it is.
 */
public class Logger {

    private static final String TAG = "PlayerCommunity";

    public static void debug(String format, Object... args) {
        Log.d(TAG, format(format, args));
    }

    public static void info(String format, Object... args) {
        Log.i(TAG, format(format, args));
    }

    public static void warn(String format, Object... args) {
        Log.w(TAG, format(format, args));
    }

    public static void error(String format, Object... args) {
        Log.e(TAG, format(format, args));
    }

    private static String format(String format, Object[] args) {
        // With no arguments the text skips String.format, so a literal '%' prints as is and a null
        // message logs as "null".
        return args.length == 0 ? String.valueOf(format) : String.format(format, args);
    }
}
