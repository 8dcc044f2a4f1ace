/*
 * Restores the saved user and logs in when one exists, then starts MainActivity with "register"
 * set to false and finishes the current activity, so Back does not return to it.
 */
package cn.talvador.playercommunity.legacy.pages.startup;

import android.content.Intent;

import cn.talvador.playercommunity.legacy.activities.MainActivity;
import cn.talvador.playercommunity.legacy.app.TalvadorApplication;
import cn.talvador.playercommunity.legacy.pojo.UserInfo;
import cn.talvador.playercommunity.legacy.utils.AppHelper;

class SplashNavigator implements Runnable {
    final SplashPage page;

    SplashNavigator(SplashPage page) {
        this.page = page;
    }

    @Override
    public void run() {
        UserInfo userInfo = AppHelper.loadUserInfo(page.y());
        // When nothing is saved, MainActivity still starts, just without a login.
        if (userInfo != null) {
            TalvadorApplication.getInstance().login(userInfo);
        }

        Intent intent = new Intent(page.y(), MainActivity.class);
        intent.putExtra("register", false);
        page.y().startActivity(intent);
        page.y().finish();
    }
}
