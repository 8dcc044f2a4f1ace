/*
 * Routes the avatar option menu's choices to the registration page: position 0 opens the camera
 * and position 1 opens the gallery. Any other position does nothing.
 */
package cn.talvador.playercommunity.pages.login;

import cn.talvador.playercommunity.common.page.OptionMenuPage;

class AvatarMenuListener implements OptionMenuPage.OnOptionMenuItemClickListener {
    final RegisterInfoPage page;

    AvatarMenuListener(RegisterInfoPage page) {
        this.page = page;
    }

    @Override
    public void onOptionMenuItemClicked(int position) {
        // Positions follow the order in which RegisterInfoPage.showAvatarMenu adds its items.
        switch (position) {
            case 0: {
                page.openCamera();
                break;
            }
            case 1: {
                page.openGallery();
                break;
            }
        }
    }
}
