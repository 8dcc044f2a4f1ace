/*
 * Fills GroupInfoPage2 from one response that holds the group.info and album.picList results,
 * keyed by their API paths. On success it binds the group info, builds the photo list, sets grid
 * padding and hint views by group_privilege, and shows the content. Error code 600001 shows a
 * fixed state message instead of the retry error.
 */
package cn.talvador.playercommunity.pages.group;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

import cn.talvador.playercommunity.common.http.ResponseCallback;
import cn.talvador.playercommunity.legacy.utils.DensityUtils;

import org.json.JSONArray;
import org.json.JSONObject;

class GroupInfoCallback implements ResponseCallback {
  final GroupInfoPage2 page;

  GroupInfoCallback(GroupInfoPage2 page) {
    this.page = page;
  }

  @Override
  public void onResult(JSONObject json, int errorCode, String errorMessage) {
    try {
      if (errorCode == 0) {
        // The right button is shown only in mode 1; this callback never hides it.
        if (page.mode == 1) {
          page.setRightButtonVisibility(View.VISIBLE);
        }
        page.groupInfo = json.optJSONObject("/whmp/group.info");
        page.bindGroupInfo();

        List<JSONObject> photos = new ArrayList<JSONObject>();
        JSONObject albumImageList = json.optJSONObject("/whmp/album.picList");
        JSONArray images = null == albumImageList ? null : albumImageList.optJSONArray("list");
        if (null != images && images.length() > 0) {
          for (int i = 0; i < images.length(); i++) {
            photos.add(images.optJSONObject(i));
          }
        }

        if (page.groupInfo.optInt("group_privilege") == 2) {
          page.photoGrid.setPadding(DensityUtils.dpToPx(page.y(), 10.0F), DensityUtils.dpToPx(page.y(), 10.0F), DensityUtils.dpToPx(page.y(), 10.0F), 0);
          // With privilege 2, a PHOTO_ADD tile is appended while fewer than 8 photos exist. The
          // grid then holds up to 7 photos plus the tile, or 8 photos alone.
          if (photos.size() < 8) {
            photos.add(new JSONObject().put("url", "PHOTO_ADD"));
          }
        } else {
          page.photoGrid.setPadding(DensityUtils.dpToPx(page.y(), 10.0F),
              DensityUtils.dpToPx(page.y(), 10.0F), DensityUtils.dpToPx(page.y(), 10.0F), DensityUtils.dpToPx(page.y(), 10.0F));
          page.hintInfoText.setVisibility(View.GONE);
          // With no photos the whole hint layout is hidden, not just the text.
          if (photos.size() <= 0) {
            page.hintInfoLayout.setVisibility(View.GONE);
          }
        }
        page.photoAdapter.replaceItems(photos);

        if (!page.isContentVisible()) {
          page.showContent();
        }
      } else {
        if (errorCode == 600001) {
          page.showState("该群已解散", false, null, null);
        } else {
          page.showRetryError();
        }
      }
    } catch (Exception e) {
      // Any exception, including optInt on a null groupInfo when the response lacks group.info,
      // ends in the retry error rather than a half-filled page.
      page.showRetryError();
    }
  }
}
