/*
 * The done button on the last guide screen calls a_(true) and opens SplashPage, the same steps
 * taken when the user swipes past the last screen.
 */
package cn.talvador.playercommunity.legacy.pages.startup;

import android.view.View;

class UserGuideDoneListener implements View.OnClickListener {
    final UserGuidePage page;

    UserGuideDoneListener(UserGuidePage page) {
        this.page = page;
    }

    @Override
    public void onClick(View v) {
        page.a_(true);
        new SplashPage(page.y()).a(null, true);
    }
}
