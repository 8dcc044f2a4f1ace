/*
 * Reads statuses, comments and thumb-ups by uid and server id, and lists the ones still waiting to
 * be sent. It also flags all comments, or all thumb-ups, as deleted in one statement each.
 */
package cn.talvador.playercommunity.common.db;

import cn.talvador.playercommunity.pojo.SNSComment;
import cn.talvador.playercommunity.pojo.SNSStatus;
import cn.talvador.playercommunity.pojo.SNSThumbUp;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.Cache;
import com.activeandroid.query.Select;

import java.util.List;

/**
 * Stored statuses, comments and thumb-ups. Server id 0 marks one not yet sent.
 */
public class SnsDao {

    public static SNSStatus getStatus(int uid, long statusId) {
        // With id 0 any unsent status of that uid matches and a single one comes back; getComment
        // and getThumbUp behave the same way.
        return new Select().from(SNSStatus.class).where("uid=? AND status_id=?", uid, statusId).executeSingle();
    }

    public static SNSComment getComment(int uid, long commentId) {
        return new Select().from(SNSComment.class).where("uid=? AND comment_id=?", uid, commentId).executeSingle();
    }

    public static SNSThumbUp getThumbUp(int uid, long thumbUpId) {
        return new Select().from(SNSThumbUp.class).where("uid=? AND thumb_up_id=?", uid, thumbUpId).executeSingle();
    }

    public static List getUnsentStatuses() {
        // Ascending timestamp, so the oldest unsent status comes first.
        return new Select().from(SNSStatus.class).where("status_id=0").orderBy("timestamp").execute();
    }

    public static List getUnsentComments() {
        return new Select().from(SNSComment.class).where("comment_id=0").orderBy("timestamp").execute();
    }

    public static List getUnsentThumbUps() {
        return new Select().from(SNSThumbUp.class).where("thumb_up_id=0").orderBy("timestamp").execute();
    }

    /**
     * Takes every comment off the messages-to-me list, which shows only rows with deleted 0.
     */
    public static void markCommentsDeleted() {
        // Rows are flagged rather than removed, so getComment still finds them by id.
        ActiveAndroid.getDatabase().execSQL("UPDATE " + Cache.getTableName(SNSComment.class) + " SET deleted=1");
    }

    public static void markThumbUpsDeleted() {
        // Flags every thumb-up row at once; the rows stay in the table.
        ActiveAndroid.getDatabase().execSQL("UPDATE " + Cache.getTableName(SNSThumbUp.class) + " SET deleted=1");
    }
}
