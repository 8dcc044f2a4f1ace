/*
 * Acts on a menu choice for one photo of GroupInfoPage2. Index 0 previews the photo at the stored
 * position, index 1 removes the stored item from photoAdapter, and any other index does nothing.
 */
package cn.talvador.playercommunity.pages.group;

import cn.talvador.playercommunity.common.page.OptionMenuPage.OnOptionMenuItemClickListener;
import cn.talvador.playercommunity.common.util.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

class PhotoMenuListener implements OnOptionMenuItemClickListener {
    final GroupInfoPage2 owner;
    final int position;
    final JSONObject photoItem;

    PhotoMenuListener(GroupInfoPage2 groupInfoPage2, int i, JSONObject jSONObject) {
        this.owner = groupInfoPage2;
        this.position = i;
        this.photoItem = jSONObject;
    }

    @Override
    public void onOptionMenuItemClicked(int i) {
        switch (i) {
            case 0:
                this.owner.previewPhoto(this.position);
                return;
            case 1:
                try {
                    // Removal needs more than two items: [p1, add] only shows a toast, while [p1,
                    // p2, add] drops p2 and leaves [p1, add].
                    if (this.owner.photoAdapter.getItems().size() > 2) {
                        this.owner.photoAdapter.removeItem(this.photoItem);
                        // Keep the "add photo" placeholder as the last item
                        int size = this.owner.photoAdapter.getItems().size() - 1;
                        // If the new last item is not the placeholder, as when [p1, p2, p3] loses
                        // p2, a PHOTO_ADD item is appended. A JSON error from that put is only
                        // printed.
                        if (!((JSONObject)this.owner.photoAdapter.getItem(size)).optString("url").equals("PHOTO_ADD")) {
                            JSONObject jSONObject2 = new JSONObject();
                            jSONObject2.put("url", "PHOTO_ADD");
                            this.owner.photoAdapter.addItem(jSONObject2);
                            return;
                        }
                        return;
                    }
                    ToastUtil.show("至少需要一张头像！");
                    return;
                } catch (JSONException jSONException) {
                    jSONException.printStackTrace();
                    return;
                }
            default:
                return;
        }
    }
}
