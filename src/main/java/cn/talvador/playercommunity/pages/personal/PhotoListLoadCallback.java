/*
 * Receives the album list requested by loadPhotos. A non-zero code shows the page's retry error,
 * which leads back to loadPhotos via onRetryClick. On success it copies each "list" entry into a
 * new list and appends the PHOTO_ADD placeholder when there are fewer than eight entries. It then
 * replaces the page's adapter and calls bindUserInfo, so the labels are filled only after photos
 * load.
 */
package cn.talvador.playercommunity.pages.personal;

import cn.talvador.playercommunity.R;
import cn.talvador.playercommunity.lib.cache.ResultCallback;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class PhotoListLoadCallback implements ResultCallback {
    final PersonalInfoPage page;

    PhotoListLoadCallback(PersonalInfoPage page) {
        this.page = page;
    }

    @Override
    public void onResult(Object data, boolean isRefresh, int id, int code, String error) {
        onPhotoListLoaded((JSONObject) data, isRefresh, id, code, error);
    }

    public void onPhotoListLoaded(JSONObject response, boolean isRefresh, int requestId, int code, String error) {
        // No adapter or labels change on failure, so the grid keeps its previous contents.
        if (code != 0) {
            page.showRetryError();
        } else {
            try {
                // as JSONObject
                List<JSONObject> jsonObjects = new ArrayList<JSONObject>();
                if (code == 0) {
                    // A missing "list" array leaves the list empty, and the grid then shows just
                    // the placeholder.
                    JSONArray urls = response.optJSONArray("list");
                    if (urls != null) {
                        for (int i = 0; i < urls.length(); i++) {
                            jsonObjects.add(urls.optJSONObject(i));
                        }
                    }
                }
                // Example: three photos become four items with the placeholder last, while eight
                // photos get no placeholder, so no further uploads can start from the grid.
                if (jsonObjects.size() < 8) {
                    jsonObjects.add(new JSONObject().put("url", "PHOTO_ADD"));
                }
                // fill the grid and ensure that there's at least one item
                page.photoAdapter = new PhotoAlbumAdapter(page.y(), jsonObjects, page.A().getInteger(R.integer.column_count));
                // A new adapter is built rather than the old one being refilled, so callbacks must
                // reach it through page.photoAdapter.
                page.photoGrid.setAdapter(page.photoAdapter);
                // sync view with userInfo
                page.bindUserInfo();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

}
