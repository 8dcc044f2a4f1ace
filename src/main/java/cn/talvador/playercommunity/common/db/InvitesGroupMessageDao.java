/*
 * Saves group invite notices, reads them back by timestamp, and sets the agreement flag of the
 * notices for one user and group.
 */
package cn.talvador.playercommunity.common.db;

import cn.talvador.playercommunity.pojo.InvitesGroupMessage;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.Cache;
import com.activeandroid.query.Select;

import java.util.List;

/**
 * Group invite and join notices, newest first.
 */
public class InvitesGroupMessageDao {

    public static void save(InvitesGroupMessage message) {
        message.save();
    }

    public static List getAll() {
        return new Select().from(InvitesGroupMessage.class).orderBy("timestamp DESC").execute();
    }

    public static InvitesGroupMessage getLatest() {
        // Uses the same descending order as getAll, so the single row is the newest one; null when
        // the table is empty.
        return new Select().from(InvitesGroupMessage.class).orderBy("timestamp DESC").executeSingle();
    }

    public static void updateAgreed(int isAgreed, int uid, int groupId) {
        // Every row with that uid and group id gets the value, not just the latest one.
        ActiveAndroid.getDatabase().execSQL("UPDATE " + Cache.getTableName(InvitesGroupMessage.class) + " SET isagreed=? WHERE uid=? AND group_id=?",
                new Object[] { isAgreed, uid, groupId });
    }
}
