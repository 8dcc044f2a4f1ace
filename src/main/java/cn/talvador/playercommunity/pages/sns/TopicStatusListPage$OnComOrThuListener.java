package cn.talvador.playercommunity.pages.sns;

import cn.talvador.playercommunity.legacy.lib.util.JsonUtils;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Receives the popup's actions and patches the matching status in place, then redraws, without
 * reloading the list.
 */
class TopicStatusListPage$OnComOrThuListener
  implements SnsOthersStatusCommentOrThumbUpPage.OnCommentOrThumbUpListener
{
  final TopicStatusListPage page;

  TopicStatusListPage$OnComOrThuListener(TopicStatusListPage paramTopicStatusListPage)
  {
    this.page = paramTopicStatusListPage;
  }

  @Override
  public void onComment(JSONObject paramJSONObject) {
    new SnsOthersStatusDetailPage(this.page.y()).setStatus(paramJSONObject.optLong("status_id"), paramJSONObject.optInt("uid")).a(null, true);
  }

  @Override
  public void onThumbUp(JSONObject paramJSONObject1, JSONObject paramJSONObject2) {
    // Only the first status with a matching status_id is changed. If it has no favor array, the
    // put throws; the catch logs it and the list stays as it was.
    for (int i = 0; i < this.page.statuses.size(); i++) {
      JSONObject localJSONObject = (JSONObject)this.page.statuses.get(i);
      if (localJSONObject.optLong("status_id") != paramJSONObject1.optLong("status_id"))
        continue;
      try {
        localJSONObject.optJSONArray("favor").put(paramJSONObject2);
        this.page.adapter.notifyDataSetChanged();
      } catch (Exception localException) {
        localException.printStackTrace();
      }
  
      break;
    }
  }

  @Override
  public void onUnThumbUp(JSONObject paramJSONObject1, JSONObject paramJSONObject2) {
    // Removes only the first favor entry by the same author_id, and only in the first matching
    // status.
    JSONObject localJSONObject = null;
    for (int i = 0; i < this.page.statuses.size(); i++) {
      localJSONObject = (JSONObject)this.page.statuses.get(i);
      if (localJSONObject.optLong("status_id") == paramJSONObject1.optLong("status_id")) {
        JSONArray localJSONArray = localJSONObject.optJSONArray("favor");
        for (int j = 0; j < localJSONArray.length(); j++) {
          if (localJSONArray.optJSONObject(j).optInt("author_id") != paramJSONObject2.optInt("author_id"))
            continue;
          JsonUtils.removeFromArray(localJSONArray, j);
          this.page.adapter.notifyDataSetChanged();
  
          break;
        }
  
        break;
      }
    }
  }
}
