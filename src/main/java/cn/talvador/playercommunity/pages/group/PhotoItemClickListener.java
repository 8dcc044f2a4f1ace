/*
 * Routes taps on the photo grid. With group_privilege other than 2, a tap previews the photo at
 * its position. With 2, the PHOTO_ADD tile opens the upload menu and any other photo opens the
 * avatar menu with that photo and its position.
 */
package cn.talvador.playercommunity.pages.group;

import android.view.View;
import android.widget.AdapterView;

import org.json.JSONObject;

class PhotoItemClickListener implements AdapterView.OnItemClickListener {
  final GroupInfoPage2 page;

  PhotoItemClickListener(GroupInfoPage2 page) {
    this.page = page;
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
    if (page.groupInfo.optInt("group_privilege") != 2) {
      page.previewPhoto(position);
    } else {
      JSONObject selectedPhoto = (JSONObject) parent.getAdapter().getItem(position);
      if (selectedPhoto.optString("url").equals("PHOTO_ADD")) {
        page.showAvatarUploadMenu();
      } else {
        page.showAvatarMenu(selectedPhoto, position);
      }
    }
  }
}
