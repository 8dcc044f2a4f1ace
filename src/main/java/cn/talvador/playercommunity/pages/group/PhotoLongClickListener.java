/*
 * Long-pressing a photo starts the grid's edit mode only when group_privilege is 2 and the item
 * isn't the PHOTO_ADD tile. It always returns true, consuming the long press so no item click
 * follows it.
 */
package cn.talvador.playercommunity.pages.group;

import android.view.View;
import android.widget.AdapterView;

import org.json.JSONObject;

class PhotoLongClickListener implements AdapterView.OnItemLongClickListener {
  final GroupInfoPage2 page;

  PhotoLongClickListener(GroupInfoPage2 page) {
    this.page = page;
  }

  @Override
  public boolean onItemLongClick(AdapterView<?> parent, View v, int position, long id) {
    if (page.groupInfo.optInt("group_privilege") == 2 &&
        !((JSONObject) parent.getAdapter().getItem(position)).optString("url").equals("PHOTO_ADD")) {
      page.photoGrid.startEditMode(position);
    }
    return true;
  }
}
