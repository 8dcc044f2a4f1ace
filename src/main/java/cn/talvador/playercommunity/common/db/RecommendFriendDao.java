/*
 * Checks, inserts and updates recommended-friend rows by uid.
 */
package cn.talvador.playercommunity.common.db;

import cn.talvador.playercommunity.pojo.RecommendFriend;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.Cache;
import com.activeandroid.query.Select;

/**
 * Friends the server recommended, one row per uid.
 */
public class RecommendFriendDao {

    public static boolean exists(int uid) {
        // True when at least one row with the uid exists.
        return new Select().from(RecommendFriend.class).where("uid=?", uid).executeSingle() != null;
    }

    public static void save(RecommendFriend friend) {
        // Writes the row without consulting exists.
        friend.save();
    }

    public static void updateFollowed(int uid, int followed) {
        // Sets followed on every row with this uid; a uid with no row changes nothing.
        ActiveAndroid.getDatabase().execSQL("UPDATE " + Cache.getTableName(RecommendFriend.class) + " SET followed=? WHERE uid=?",
                new Object[] { followed, uid });
    }
}
