package cn.talvador.playercommunity.pages.gamelobby;

import cn.talvador.playercommunity.lib.cache.ResultCallback;

import org.json.JSONObject;

class JsonResultCallbackImpl implements ResultCallback {
  final RoleAuthPage page;

  JsonResultCallbackImpl(RoleAuthPage page) {
    this.page = page;
  }

  @Override
  public void onResult(Object result, boolean fromCache, int response, int statusCode, String error) {
    // The result must be a JSONObject, or the cast throws ClassCastException.
    onJsonResult((JSONObject) result, fromCache, response, statusCode, error);
  }

  public void onJsonResult(JSONObject data, boolean fromCache, int response, int statusCode, String error) {

  }
}
