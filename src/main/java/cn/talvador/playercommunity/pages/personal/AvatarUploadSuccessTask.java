/*
 * Runs after a successful upload. It clears the loading state in the same way as the failure task,
 * then inserts the new photo into the grid with id 0 just before the trailing placeholder. It
 * refreshes the album prefetch and trims the grid back to eight entries.
 */
package cn.talvador.playercommunity.pages.personal;

import cn.talvador.playercommunity.common.http.ApiEndpoints;
import cn.talvador.playercommunity.common.util.ToastUtil;
import cn.talvador.playercommunity.legacy.pages.general.LoadingPage;

import org.json.JSONException;
import org.json.JSONObject;

class AvatarUploadSuccessTask implements Runnable {
    final AvatarCompressTask task;
    final String url;

    AvatarUploadSuccessTask(AvatarCompressTask task, String url) {
        this.task = task;
        this.url = url;
    }

    @Override
    public void run() {
        if ((task.page.v().f()) instanceof LoadingPage) {
            task.page.B();
        }
        try {
            JSONObject newItem = new JSONObject();
            // Id 0 marks a photo the server has not yet numbered, and savePhotoOrder refuses to
            // save while such an entry exists.
            newItem.put("id", 0);
            newItem.put("url", url);
            // Inserting at size minus one keeps the PHOTO_ADD placeholder last, which viewPhoto
            // and o() depend on.
            task.page.photoAdapter.insertItem(task.page.photoAdapter.getItems().size() - 1, newItem);
            ApiEndpoints.prefetch(ApiEndpoints.albumPicList, task.page.userInfo.uid, 1, 0, 1, 8);
            // Example: seven photos plus the placeholder are eight items; the insert makes nine,
            // and index 8 is the placeholder, so it is removed and the grid holds eight photos.
            if (task.page.photoAdapter.getItems().size() >= 9) {
                task.page.photoAdapter.removeItem(task.page.photoAdapter.getItem(8));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ToastUtil.show("上传头像成功");
    }
}
