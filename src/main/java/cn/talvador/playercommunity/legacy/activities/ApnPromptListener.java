/*
 * Reacts to the APN prompt's buttons. Confirming opens the system APN settings screen from the
 * task's activity; cancelling does nothing.
 */
package cn.talvador.playercommunity.legacy.activities;

import android.content.Intent;
import android.provider.Settings;

import cn.talvador.playercommunity.common.page.QuestionAlertPage;

class ApnPromptListener implements QuestionAlertPage.OnButtonClickListener {
    final ApnSwitchTask task;

    ApnPromptListener(ApnSwitchTask task) {
        this.task = task;
    }

    @Override
    public void onConfirmed() {
        Intent intent = new Intent(Settings.ACTION_APN_SETTINGS);
        task.activity.startActivity(intent);
    }

    @Override
    public void onCanceled() {}
}
