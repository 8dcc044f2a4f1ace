/*
 * Turns the login page's menu choice into a new RegisterInfoPage. Item 0 passes 2 and item 1
 * passes 1 into the new page, and other positions do nothing.
 */
package cn.talvador.playercommunity.pages.login;

import cn.talvador.playercommunity.common.page.OptionMenuPage;

class LoginMenuListener implements OptionMenuPage.OnOptionMenuItemClickListener {
    final LoginPage.MyOnClickListener listener;

    LoginMenuListener(LoginPage.MyOnClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onOptionMenuItemClicked(int position) {
        switch (position) {
            case 0: {
                new RegisterInfoPage(listener.page.y()).a(2, true);
                break;
            }
            case 1: {
                new RegisterInfoPage(listener.page.y()).a(1, true);
                break;
            }
        }
    }
}
