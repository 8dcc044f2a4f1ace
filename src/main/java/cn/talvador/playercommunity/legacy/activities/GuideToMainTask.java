/*
 * Leaves the user guide when run. It starts MainActivity, then finishes the guide activity so that
 * activity leaves the back stack.
 */
package cn.talvador.playercommunity.legacy.activities;

import android.content.Intent;

class GuideToMainTask implements Runnable {
    final UserGuideActivity activity;

    GuideToMainTask(UserGuideActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.startActivity(new Intent(activity, MainActivity.class));
        activity.finish();
    }
}
