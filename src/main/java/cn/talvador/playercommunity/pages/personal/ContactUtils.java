/*
 * Static helpers that save a list of ActiveAndroid models in one transaction and read back every
 * RecommendFriend row.
 */
package cn.talvador.playercommunity.pages.personal;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.Model;
import com.activeandroid.query.Select;

import cn.talvador.playercommunity.pojo.RecommendFriend;

import java.util.List;

import net.solrilor.android.lib.paginize.PageActivity;

/**
 * Stores the recommended-friend list in its table; the name is that table's ("recommend_friend").
 */
final class ContactUtils {

    private ContactUtils() {
    }

    static void saveList(String table, List list) {
        // All saves share one transaction. If any save throws, setTransactionSuccessful is
        // skipped, and endTransaction in finally still closes the transaction.
        ActiveAndroid.beginTransaction();
        try {
            for (Object item : list) {
                ((Model) item).save();
            }
            ActiveAndroid.setTransactionSuccessful();
        } finally {
            ActiveAndroid.endTransaction();
        }
    }

    static List loadList(String table, PageActivity activity) {
        return new Select().from(RecommendFriend.class).execute();
    }
}
