/*
 * Handles the view/delete menu that showAvatarMenu opens for one grid photo. Index 0 opens the
 * image viewer at the photo's grid position. Index 1 removes that JSONObject from the adapter, as
 * long as more than one real photo would remain, and makes sure the PHOTO_ADD placeholder is back
 * at the end.
 */
package cn.talvador.playercommunity.pages.personal;

import cn.talvador.playercommunity.common.page.OptionMenuPage;
import cn.talvador.playercommunity.common.util.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

class AvatarMenuItemListener implements OptionMenuPage.OnOptionMenuItemClickListener {
    final PersonalInfoPage page;
    final int position;
    final JSONObject photo;

    AvatarMenuItemListener(PersonalInfoPage page, int position, JSONObject photo) {
        this.page = page;
        this.position = position;
        this.photo = photo;
    }

    @Override
    public void onOptionMenuItemClicked(int index) {
        switch (index) {
            case 0:
                page.viewPhoto(position);
                break;
            case 1:
                try {
                    // Counting the trailing placeholder, two items means a single photo, which may
                    // not be deleted. Example: [A, PHOTO_ADD] shows the toast, and [A, B,
                    // PHOTO_ADD] becomes [A, PHOTO_ADD].
                    if (page.photoAdapter.getItems().size() > 2) {
                        page.photoAdapter.removeItem(photo);
                        // A full grid of eight photos has no placeholder, so after a deletion one
                        // is appended: eight photos become seven photos plus PHOTO_ADD.
                        if (!((JSONObject) page.photoAdapter.getItem(page.photoAdapter.getItems().size() - 1))
                                .optString("url").equals("PHOTO_ADD")) {
                            page.photoAdapter.addItem(new JSONObject().put("url", "PHOTO_ADD"));
                        }
                    } else {
                        ToastUtil.show("至少需要一张头像！");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }
    }

}
