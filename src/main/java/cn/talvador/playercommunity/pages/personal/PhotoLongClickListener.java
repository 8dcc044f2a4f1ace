/*
 * Starts drag edit mode on a long-press, except on the PHOTO_ADD placeholder, which therefore
 * cannot be picked up.
 */
package cn.talvador.playercommunity.pages.personal;

import android.view.View;
import android.widget.AdapterView;

import org.json.JSONObject;

class PhotoLongClickListener implements AdapterView.OnItemLongClickListener {
    final PersonalInfoPage page;

    PhotoLongClickListener(PersonalInfoPage page) {
        this.page = page;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        if (!((JSONObject) parent.getAdapter().getItem(position)).optString("url").equals("PHOTO_ADD")) {
            page.photoGrid.startEditMode(position);
        }
        // Returning true consumes the long-press even on the placeholder, so the item click does
        // not also fire.
        return true;
    }
}
