/*
 * Static boolean accessors over the private "main_config" SharedPreferences file; a read returns
 * the caller's default when the key is absent.
 */
package cn.talvador.playercommunity.common.util;

import android.content.Context;

/**
 * Flags kept in the "main_config" preferences.
 */
public class PrefUtils {

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return context.getSharedPreferences("main_config", Context.MODE_PRIVATE).getBoolean(key, defValue);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        // apply() writes to disk asynchronously, but the in-memory preferences change at once, so
        // a following getBoolean already sees the new value.
        context.getSharedPreferences("main_config", Context.MODE_PRIVATE).edit().putBoolean(key, value).apply();
    }
}
