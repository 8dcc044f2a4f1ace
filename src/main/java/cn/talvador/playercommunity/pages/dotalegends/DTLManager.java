/*
 * Per-user holder of one role record as JSON, persisted as the params of a Settings row of type 7
 * keyed by the user's uid. getInstance rebuilds the singleton whenever the logged-in uid differs
 * from the uid it was built for, and each rebuild reloads the Settings row and clears the cached
 * record. cachedData and settings are static, so every instance reads and overwrites the same
 * values. update and clearIfMatch act only on a record whose id matches the cached one.
 */
package cn.talvador.playercommunity.pages.dotalegends;

import cn.talvador.playercommunity.common.http.ApiEndpoints;
import cn.talvador.playercommunity.common.db.SettingsDao;
import cn.talvador.playercommunity.legacy.app.TalvadorApplication;
import cn.talvador.playercommunity.legacy.pojo.UserInfo;
import cn.talvador.playercommunity.pojo.Settings;

import org.json.JSONObject;

public class DTLManager {

  private static DTLManager instance;

  static JSONObject cachedData;
  static Settings settings;

  private UserInfo session;
  /** The user the role was loaded for; another user's login loads theirs. */
  private int uid;

  private DTLManager(){
    loadSettings();
  }

  public static DTLManager getInstance() {
    if (instance == null || instance.uid != TalvadorApplication.getInstance().getUserInfo().uid) {
      synchronized (DTLManager.class) {
        // Checked again inside the lock so that callers who waited on it reuse the instance just
        // built instead of building another.
        if (instance == null || instance.uid != TalvadorApplication.getInstance().getUserInfo().uid) {
          instance = new DTLManager();
        }
      }
    }
    return instance;
  }

  private void loadSettings() {

    session = TalvadorApplication.getInstance().getUserInfo();
    uid = session.uid;

    settings = SettingsDao.get(7, session.uid);
    // A missing row gets an unsaved in-memory Settings for this uid. It is written only when
    // saveData calls save.
    if (settings == null) {
      settings = new Settings();
      settings.type = 7;
      settings.typeId = session.uid;

      cachedData = null;
    } else {
      // The cache is still null at this point, and the fetched role list is handed to
      // ParamsRestoreCallback.
      cachedData = null;
      ApiEndpoints.fetchRoleList(session.uid, false, new ParamsRestoreCallback(this));
    }
  }

  public JSONObject getDataCopy() {

    JSONObject dst = null;
    try {
      // Copies the record by re-parsing its string form, so edits to the copy leave the cache
      // untouched. With no cache, the resulting exception is caught and null is returned.
      dst = new JSONObject(cachedData.toString());
    } catch (Exception e) {
      e.printStackTrace();
    }

    return dst;
  }

  public void update(JSONObject data) {
    // optLong gives 0 for a missing id, so a record without an id matches a cached record that
    // also lacks one.
    if (data != null && cachedData != null && data.optLong("id") == cachedData.optLong("id")) {
      saveData(data);
    }
  }

  public void clearIfMatch(JSONObject data) {
    if (data != null && cachedData != null && data.optLong("id") == cachedData.optLong("id")) {
      cachedData = null;
    }
  }

  public void saveData(JSONObject data) {
    cachedData = data;
    settings.params = data.toString();
    settings.save();
  }

  public boolean isSameStatus(JSONObject dst) {
    // Both id and auth_status must match. For example, cached {id:5, auth_status:1} against {id:5,
    // auth_status:2} returns false, and a null on either side also returns false.
    if (cachedData != null && dst != null) {
      boolean idEqual = cachedData.optInt("id") == dst.optInt("id");
      boolean statusEqual = cachedData.optInt("auth_status") == dst.optInt("auth_status");
      return idEqual && statusEqual;
    } else {
      return false;
    }
  }

  public void refresh(OnRefreshListener refreshListener) {
    ApiEndpoints.fetchRoleList(session.uid, false, new RefreshResultCallback(this, refreshListener));
  }

  public interface OnRefreshListener {
    void onRefreshCompleted(JSONObject roleData);
  }
}
