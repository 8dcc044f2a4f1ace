/*
 * Checks the current network type when run. Only for the two WAP types does it build a question
 * dialog on the main activity, and that dialog's confirm button leads to APN settings through
 * ApnPromptListener.
 */
package cn.talvador.playercommunity.legacy.activities;

import cn.talvador.playercommunity.common.page.QuestionAlertPage;
import cn.talvador.playercommunity.legacy.common.network.NetworkType;
import cn.talvador.playercommunity.legacy.common.network.NetworkUtils;

class ApnSwitchTask implements Runnable {
    final MainActivity activity;

    ApnSwitchTask(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        NetworkType networkType = NetworkUtils.getNetworkType(activity);
        boolean isWap = networkType == NetworkType.WAP_2G
                || networkType == NetworkType.WAP_3G;

        if (isWap) {
            // The cancel button is hidden, so confirm is the only button offered. Any other
            // network type gets no dialog at all.
            new QuestionAlertPage(activity)
                    .setTitle("更换接入点提示")
                    .setContent("目前网络接入点可能导致游易无法正常联网，请切换至NET接入点。")
                    .setConfirmText("去设置")
                    .hideCancelButton()
                    .setButtonClickListener(new ApnPromptListener(this))
                    .w();
        }
    }
}
