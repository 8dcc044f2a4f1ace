/*
 * Looks up, saves and removes Settings rows matched by type and type id.
 */
package cn.talvador.playercommunity.common.db;

import cn.talvador.playercommunity.pojo.Settings;

import com.activeandroid.query.Select;

/**
 * Settings rows, one per type and type id (saving a second one replaces the first).
 */
public class SettingsDao {

    public static Settings get(int type, long typeId) {
        return new Select().from(Settings.class).where("type=? AND type_id=?", type, typeId).executeSingle();
    }

    public static Settings query(int type, long typeId, int value) {
        // Null both when no row exists and when the stored value differs, so a non-null result
        // means exactly that value is set.
        return new Select().from(Settings.class).where("type=? AND type_id=? AND value=?", type, typeId, value).executeSingle();
    }

    public static void save(Settings settings) {
        settings.save();
    }

    public static void remove(Settings settings) {
        settings.delete();
    }
}
