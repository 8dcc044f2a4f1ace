/*
 * Cancel listener for RegisterInfoPage's loading page. onCancel has an empty body, so a cancel
 * triggers no further work.
 */
package cn.talvador.playercommunity.pages.login;

import cn.talvador.playercommunity.legacy.pages.general.LoadingPage;

class RegisterCancelListener implements LoadingPage.OnCancelListener {
    final RegisterInfoPage page;

    RegisterCancelListener(RegisterInfoPage page) {
        this.page = page;
    }

    @Override
    public void onCancel() {
    }
}
