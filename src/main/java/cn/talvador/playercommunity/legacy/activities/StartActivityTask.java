/*
 * Starts the given intent from the page activity with a fade-in transition;
 * ImageViewerActivity.launch posts it to the UI thread when called from another thread.
 */
package cn.talvador.playercommunity.legacy.activities;

import android.content.Intent;

import cn.talvador.playercommunity.R;

import net.solrilor.android.lib.paginize.PageActivity;

final class StartActivityTask
implements Runnable {
    final PageActivity activity;
    final Intent intent;

    StartActivityTask(PageActivity pageActivity, Intent intent) {
        this.activity = pageActivity;
        this.intent = intent;
    }

    @Override
    public void run() {
        this.activity.startActivity(this.intent);
        this.activity.overridePendingTransition(R.anim.fade_enter, 0);
    }
}
