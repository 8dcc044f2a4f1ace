/*
 * Keeps per-type unread counters in a table keyed by the enum's ordinal. get, set and add are
 * synchronized on the class, so their reads and writes do not interleave.
 */
package cn.talvador.playercommunity.common.db;

import cn.talvador.playercommunity.pojo.UnreadCount;
import cn.talvador.playercommunity.pojo.UnreadCountType;

import com.activeandroid.query.Select;

/**
 * One stored counter per UnreadCountType, 0 until first set.
 */
public class UnreadCountDao {

    public static synchronized int get(UnreadCountType type) {
        UnreadCount row = find(type);
        return row == null ? 0 : row.count;
    }

    public static synchronized void set(UnreadCountType type, int count) {
        UnreadCount row = find(type);
        if (row == null) {
            row = new UnreadCount();
            // The type is stored by ordinal, so reordering UnreadCountType's constants would
            // attach stored counts to other types.
            row.type = type.ordinal();
        }
        row.count = count;
        row.save();
    }

    /**
     * The class lock is reentrant, so get and set run inside it and two concurrent adds cannot
     * both read the same old count.
     */
    public static synchronized void add(UnreadCountType type, int count) {
        set(type, get(type) + count);
    }

    public static void reset(UnreadCountType type) {
        set(type, 0);
    }

    private static UnreadCount find(UnreadCountType type) {
        return new Select().from(UnreadCount.class).where("type=?", type.ordinal()).executeSingle();
    }
}
