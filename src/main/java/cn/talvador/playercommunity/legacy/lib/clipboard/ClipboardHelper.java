/*
 * Process-wide wrapper that puts plain text on the system clipboard.
 */
package cn.talvador.playercommunity.legacy.lib.clipboard;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

public class ClipboardHelper {

    private static ClipboardHelper instance;

    private final ClipboardManager clipboard;

    private ClipboardHelper(Context context) {
        // Uses the application context, so the singleton keeps no activity.
        clipboard = (ClipboardManager) context.getApplicationContext().getSystemService(Context.CLIPBOARD_SERVICE);
    }

    public static synchronized ClipboardHelper getInstance(Context context) {
        if (instance == null) {
            instance = new ClipboardHelper(context);
        }
        return instance;
    }

    public void copyText(String text) {
        // No label is given, and the text replaces whatever clip was there.
        clipboard.setPrimaryClip(ClipData.newPlainText(null, text));
    }
}
