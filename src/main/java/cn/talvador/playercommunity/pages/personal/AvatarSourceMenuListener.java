/*
 * Routes the upload-source menu built by showAvatarSourceMenu: index 0 calls takePhoto and index 1
 * calls pickFromAlbum. Any other index does nothing.
 */
package cn.talvador.playercommunity.pages.personal;

import cn.talvador.playercommunity.common.page.OptionMenuPage;

class AvatarSourceMenuListener implements OptionMenuPage.OnOptionMenuItemClickListener {
    final PersonalInfoPage page;

    AvatarSourceMenuListener(PersonalInfoPage page) {
        this.page = page;
    }

    @Override
    public void onOptionMenuItemClicked(int index) {
        switch (index) {
            case 0:
                page.takePhoto();
                break;
            case 1:
                page.pickFromAlbum();
                break;
        }
    }

}
