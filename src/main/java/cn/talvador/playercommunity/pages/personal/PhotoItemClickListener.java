/*
 * Turns a tap on a grid cell into a menu. The PHOTO_ADD placeholder opens the upload-source menu,
 * and any real photo opens the view/delete menu with its JSONObject and grid position.
 */
package cn.talvador.playercommunity.pages.personal;

import android.view.View;
import android.widget.AdapterView;

import org.json.JSONObject;

class PhotoItemClickListener implements AdapterView.OnItemClickListener {
    final PersonalInfoPage page;

    PhotoItemClickListener(PersonalInfoPage page) {
        this.page = page;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        JSONObject photo = (JSONObject) parent.getAdapter().getItem(position);
        if(photo.optString("url").equals("PHOTO_ADD")) {
            page.showAvatarSourceMenu();
        } else {
            page.showAvatarMenu(photo, position);
        }
    }
}
