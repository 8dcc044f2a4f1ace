/*
 * Process-wide cache of role JSON objects keyed by their "role_id" long, plus the id of the
 * selected role. getSelectedRole looks that id up in the map, returning null for a role that was
 * never added or was removed.
 */
package cn.talvador.playercommunity.pages.dotalegends;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class RoleCache {
    private static RoleCache instance;
    private long selectedRoleId;

    private Map roles;

    static {
        instance = null;
    }

    public RoleCache() {
        this.roles = new HashMap();

    }

    /**
     * Created lazily on first call, with the null check repeated under the class lock.
     */
    public static RoleCache getInstance() {
        if (instance == null) {
            synchronized (RoleCache.class) {
                if (instance == null) {
                    instance = new RoleCache();
                }
            }
        }
        return instance;
    }

    public void addRole(JSONObject role) {
        // The first role added for an id is kept, and later roles with the same id are ignored.
        if (!this.roles.containsKey(Long.valueOf(role.optLong("role_id")))) {
            this.roles.put(Long.valueOf(role.optLong("role_id")), role);
        }
    }

    public void removeRole(JSONObject role) {
        if (this.roles.containsKey(Long.valueOf(role.optLong("role_id")))) {
            this.roles.remove(Long.valueOf(role.optLong("role_id")));
        }
    }

    public boolean updateSelectedRole(JSONObject role) {
        // Returns true only when the selected id changes. Since the field starts at 0, a role with
        // id 0 or no id returns false on first use. The role itself is not added to the map.
        if (role.optLong("role_id") == this.selectedRoleId) {
            return false;
        }
        this.selectedRoleId= role.optLong("role_id");
        return true;
    }

    public JSONObject getSelectedRole() {
        return (JSONObject) this.roles.get(Long.valueOf(this.selectedRoleId));
    }
}
