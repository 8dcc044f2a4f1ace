/*
 * Confirm handler for the upgrade dialog. It starts UpgradeService with the download URL in the
 * download_url extra, and cancelling takes no action.
 */
package cn.talvador.playercommunity.legacy.utils;

import android.content.Intent;

import cn.talvador.playercommunity.common.page.QuestionAlertPage.OnButtonClickListener;
import cn.talvador.playercommunity.legacy.service.UpgradeService;

import net.solrilor.android.lib.paginize.PageActivity;

final class UpgradeConfirmListener implements OnButtonClickListener {
    final PageActivity activity;
    final String downloadUrl;

    UpgradeConfirmListener(PageActivity activity, String downloadUrl) {
        this.activity = activity;
        this.downloadUrl = downloadUrl;
    }

    @Override
    public void onConfirmed() {
        Intent intent = new Intent(activity, UpgradeService.class);
        intent.putExtra("download_url", downloadUrl);
        activity.startService(intent);
    }

    @Override
    public void onCanceled() {

    }
}
