/*
 * Records a successful share by setting pref_key_is_share_space to true; cancel and error
 * callbacks do nothing.
 */
package cn.talvador.playercommunity.pages.sns;

import cn.talvador.playercommunity.common.util.PrefUtils;
import cn.talvador.playercommunity.legacy.common.share.ShareListener;

class ShareSpaceFlagListener implements ShareListener {
    final ReleaseStatusPage page;

    ShareSpaceFlagListener(ReleaseStatusPage releasestatuspage) {
        this.page = releasestatuspage;
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onError(int i, String s) {
    }

    @Override
    public void onSuccess() {
        // contains checks the main_config preferences; when the key is already there, whatever its
        // value, nothing is written.
        if (!page.y().getSharedPreferences("main_config", 0).contains("pref_key_is_share_space")) {
            PrefUtils.putBoolean(page.y(), "pref_key_is_share_space", true);
        }
    }
}
