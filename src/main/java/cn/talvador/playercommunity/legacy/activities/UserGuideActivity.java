/*
 * First screen before MainActivity. It requests a location fix, then either hands off to the main
 * screen or shows the guide or splash page. If MainActivity is already active, GuideToMainTask
 * runs on a new thread. Otherwise it marks the application foreground, which later lets
 * MainActivity build its pages.
 */
package cn.talvador.playercommunity.legacy.activities;

import android.content.Context;
import android.os.Bundle;

import cn.talvador.playercommunity.R;
import cn.talvador.playercommunity.common.util.LocationUtils;
import cn.talvador.playercommunity.common.util.PrefUtils;
import cn.talvador.playercommunity.legacy.app.TalvadorApplication;
import cn.talvador.playercommunity.legacy.pages.startup.SplashPage;
import cn.talvador.playercommunity.legacy.pages.startup.UserGuidePage;

public class UserGuideActivity
extends BasePageActivity {
    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        LocationUtils.requestLocation((Context)this, (LocationUtils.OnLocateFinishedListener)null);
        if (MainActivity.active) {
            new Thread(new GuideToMainTask(this)).start();
        } else {
            TalvadorApplication.isForeground = true;
            // The flag key includes the guide version string, so a new version shows the guide
            // once more; the flag is cleared before the page opens.
            String prefKey = "pref_key_show_user_guide_flag" + this.getString(R.string.display_user_guide_version, "");
            if (PrefUtils.getBoolean(this, prefKey, true)) {
                PrefUtils.putBoolean(this, prefKey, false);
                UserGuidePage userGuidePage = new UserGuidePage(this);
                userGuidePage.a(null, false);
            } else {
                new SplashPage(this).a(null, false);
            }
        }
    }
}
