/*
 * Context whose base can be swapped after construction, so views built on it can later be pointed
 * away from the activity.
 */
package cn.talvador.playercommunity.legacy.common.webview;

import android.content.Context;
import android.content.MutableContextWrapper;

/**
 * The context a web view is built on: the page activity until release(), then the application,
 * so a destroyed web view no longer holds the activity.
 */
public class WebContextWrapper extends MutableContextWrapper {
    public WebContextWrapper(Context base) {
        super(base);
    }

    public void release() {
        // The application context is read through the current base, so calling this again keeps
        // the application.
        setBaseContext(getApplicationContext());
    }
}
