/*
 * Counts started page activities in one static counter to report foreground and background changes
 * to TalvadorApplication.
 */
package cn.talvador.playercommunity.legacy.activities;

import cn.talvador.playercommunity.legacy.app.TalvadorApplication;

import net.solrilor.android.lib.paginize.PageActivity;

/**
 * Page host that tells the application when it comes to the foreground and leaves it: the first of
 * its activities to start brings it to the front, the last to stop sends it to the background (the
 * next one starts before the one it covers stops).
 */
public class BasePageActivity extends PageActivity {
    /**
     * Shared by every instance; lifecycle callbacks run on the main thread, so it is only changed
     * there.
     */
    private static int started;

    @Override
    protected void onStart() {
        super.onStart();
        // Post-increment compares the old value, so only the 0 to 1 step reports foreground.
        if (started++ == 0) {
            TalvadorApplication.enterForeground();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Pre-decrement compares the new value, so only the 1 to 0 step reports background.
        if (--started == 0) {
            TalvadorApplication.enterBackground();
        }
    }
}
