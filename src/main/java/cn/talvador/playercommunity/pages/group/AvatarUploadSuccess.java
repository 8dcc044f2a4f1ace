/*
 * Runnable run after an avatar upload succeeds. It adds the returned url as a new photo entry in
 * the owning page's photo adapter, keeps the grid within its size cap and shows a success toast.
 */
package cn.talvador.playercommunity.pages.group;

import cn.talvador.playercommunity.common.util.ToastUtil;
import cn.talvador.playercommunity.legacy.pages.general.LoadingPage;

import org.json.JSONException;
import org.json.JSONObject;

class AvatarUploadSuccess implements Runnable {
  final AvatarUploadTask owner;

  AvatarUploadSuccess(AvatarUploadTask owner, String url) {
    this.owner = owner;
    this.url = url;
  }

  final String url;

  @Override
  public void run() {
    if (owner.page.v().f() instanceof LoadingPage) {
      owner.page.B();
    }

    try {
      JSONObject photo = new JSONObject();
      photo.put("id", 0);
      photo.put("url", url);
      // Inserting at size - 1 keeps the last item at the end. For example, 7 photos plus that item
      // (8 items) become 9, with the old last item at index 8, which the check below then removes.
      owner.page.photoAdapter.insertItem(owner.page.photoAdapter.getItems().size() - 1, photo);
      if (owner.page.photoAdapter.getItems().size() >= 9) {
        owner.page.photoAdapter.removeItem(owner.page.photoAdapter.getItem(8));
      }
    } catch (JSONException e) {
      e.printStackTrace();
    }
    ToastUtil.show("上传头像成功");
  }
}
