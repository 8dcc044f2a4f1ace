/*
 * A process-wide count of open web pages decides when the shared CookieManager store is flushed. A
 * finished page load always flushes, and stop() wipes every cookie whatever the count.
 */
package cn.talvador.playercommunity.legacy.common.ui;

import android.content.Context;
import android.webkit.CookieManager;

/**
 * The web session shared by the app's web pages: cookies a page sets are written to disk when it
 * finishes loading and when the last open web page closes; logout drops them.
 */
public class PushManager {
    private static PushManager instance;
    private int openPages;

    /**
     * The context is not used; every call returns the one shared instance.
     */
    public static synchronized PushManager getInstance(Context context) {
        if (instance == null) {
            instance = new PushManager();
        }
        return instance;
    }

    /**
     * A web page is shown.
     */
    public synchronized void pause() {
        openPages++;
    }

    /**
     * A web page is closed.
     */
    public synchronized void resume() {
        // The count never goes below zero, so an unmatched call does nothing; with two pages open,
        // the first close leaves 1 and only the second, reaching 0, flushes.
        if (openPages > 0 && --openPages == 0) {
            CookieManager.getInstance().flush();
        }
    }

    public void onPageFinished() {
        CookieManager.getInstance().flush();
    }

    public static void stop() {
        // Static and independent of the counter; the null callback means the outcome of the
        // removal is not reported.
        CookieManager.getInstance().removeAllCookies(null);
    }
}
