/*
 * Cancel hook passed to the loading dialog that uploadAvatar shows; its body is empty, so
 * cancelling does not touch the upload task already submitted.
 */
package cn.talvador.playercommunity.pages.personal;

import cn.talvador.playercommunity.legacy.pages.general.LoadingPage;

class AvatarLoadingCancelListener implements LoadingPage.OnCancelListener {
    final PersonalInfoPage page;

    AvatarLoadingCancelListener(PersonalInfoPage page) {
        this.page = page;
    }

    @Override
    public void onCancel() {

    }
}
