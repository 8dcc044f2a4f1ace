/*
 * Builds one page of the notification feed from the local database, merging comments and thumb-ups
 * that should notify and are not deleted, newest first. Each row becomes an SNSComment or
 * SNSThumbUp with its parent status attached, and each one triggers an author lookup through
 * SNSBizManager. The finished list then reaches the callback through FeedDeliverTask on the UI
 * thread.
 */
package cn.talvador.playercommunity.pages.sns;

import android.database.Cursor;

import cn.talvador.playercommunity.legacy.lib.executor.TaskExecutor;
import cn.talvador.playercommunity.lib.callback.ValueCallback2;
import cn.talvador.playercommunity.pojo.SNSComment;
import cn.talvador.playercommunity.pojo.SNSStatus;
import cn.talvador.playercommunity.pojo.SNSThumbUp;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.Cache;
import com.activeandroid.Model;

import java.util.ArrayList;
import java.util.List;

final class FeedLoadTask implements Runnable {
    /**
     * offset and limit are bound into SQLite's "LIMIT offset, count" form, so offset 20 with limit
     * 10 returns the 21st to 30th newest rows.
     */
    final int offset;
    final int limit;
    final ValueCallback2 callback;

    FeedLoadTask(int offset, int limit, ValueCallback2 callback) {
        this.offset = offset;
        this.limit = limit;
        this.callback = callback;
    }

    @Override
    public void run() {
        // Both UNION branches must yield twelve columns in matching positions, so the thumb-up
        // branch pads its tail with 0 and '' placeholders. Its raw_extra_content and should_notify
        // therefore land in columns 6 and 7, not 8 and 9. UNION also drops rows that are identical
        // in every column.
        Cursor c = ActiveAndroid.getDatabase().rawQuery(
                "SELECT * FROM (" +
                        "    SELECT 1, cmt.uid, cmt.nickname, cmt.avatar_url, cmt.sns_post, cmt.timestamp, cmt.comment_id, cmt.raw_data, cmt.raw_extra_content, cmt.should_notify, cmt.reply_to_uid, cmt.reply_to_nickname " +
                        "    FROM sns_comment cmt WHERE cmt.should_notify AND cmt.deleted=0 " +
                        "   UNION " +
                        "    SELECT 2, up.uid, up.nickname, up.avatar_url, up.sns_post, up.timestamp, up.raw_extra_content, up.should_notify, 0, '', 0, ''" +
                        "    FROM sns_thumb_up up WHERE up.should_notify AND up.deleted=0" +
                        ") t ORDER BY t.timestamp DESC LIMIT ?, ?;",
                new String[]{String.valueOf(offset), String.valueOf(limit)}
        );

        try {
            List feeds = new ArrayList();
            // A null cursor yields an empty list, which is passed straight to the callback rather
            // than through runOnUiThread.
            if (c == null) {
                callback.onValue(feeds);
                return;
            }

            // Column 0 tells the row kind: 1 is a comment, anything else a thumb-up
            while (c.moveToNext()) {
                switch (c.getInt(0)) {
                    case 1 :
                        SNSComment comment = new SNSComment();
                        comment.uid = c.getInt(1);
                        comment.nickname = c.getString(2);
                        comment.avatarUrl = c.getString(3);
                        // The sns_post id is looked up in ActiveAndroid's entity cache first and
                        // loaded from the database only on a miss.
                        comment.mSnsStatus = (SNSStatus) Cache.getEntity(SNSStatus.class, c.getInt(4));
                        if (comment.mSnsStatus == null) {
                            comment.mSnsStatus = Model.load(SNSStatus.class, c.getInt(4));
                        }
                        comment.timestamp = c.getLong(5);
                        comment.commentId = c.getInt(6);
                        comment.rawData = c.getBlob(7);
                        comment.rawExtraContent = c.getBlob(8);
                        // Only a stored value of exactly 1 counts as true.
                        comment.shouldNotify = c.getInt(9) == 1;
                        comment.replyToUid = c.getInt(10);
                        comment.replyToNickname = c.getString(11);
                        feeds.add(comment);
                        SNSBizManager.fetchCommentAuthor(comment);
                        break;
                    default :
                        SNSThumbUp up = new SNSThumbUp();
                        up.uid = c.getInt(1);
                        up.nickname = c.getString(2);
                        up.avatarUrl = c.getString(3);
                        up.mSnsStatus = (SNSStatus) Cache.getEntity(SNSStatus.class, c.getInt(4));
                        if (up.mSnsStatus == null) {
                            up.mSnsStatus = Model.load(SNSStatus.class, c.getInt(4));
                        }
                        up.timestamp = c.getLong(5);
                        // Thumb-up rows are read at the positions the second SELECT gives them,
                        // which differ from the comment layout after column 5.
                        up.rawExtraContent = c.getBlob(6);
                        up.shouldNotify = c.getInt(7) == 1;
                        feeds.add(up);
                        SNSBizManager.fetchThumbUpAuthor(up);
                        break;
                }
            }
            TaskExecutor.runOnUiThread(new FeedDeliverTask(this, feeds));
        } finally {
            // The finally block closes the cursor on every exit, including the early return and
            // any exception while rows are built.
            if (c != null) {
                c.close();
            }
        }
    }
}
