/*
 * Applies one poll response of friend-status data to the local database and tells SNSBizManager
 * what changed. A failed response clears SNSBizManager.polling and reports no updates at once. A
 * successful one is handed to UpdateResultTask on TaskExecutor, which calls parseUpdates and then
 * reports. parseUpdates stores new statuses from the news list, replays update events as inserts
 * and deletes of comments, thumb-ups and statuses, and advances the high-water marks kept in
 * lastUpdate. Every newly built status, comment or thumb-up starts a fetchUserBasicInfo lookup,
 * and its callback fills names on that same object.
 */
package cn.talvador.playercommunity.pages.sns;

import cn.talvador.playercommunity.common.db.SnsDao;
import cn.talvador.playercommunity.common.http.ApiEndpoints;
import cn.talvador.playercommunity.common.http.ResponseCallback;
import cn.talvador.playercommunity.legacy.lib.executor.TaskExecutor;
import cn.talvador.playercommunity.legacy.lib.log.Logger;
import cn.talvador.playercommunity.legacy.utils.DensityUtils;
import cn.talvador.playercommunity.pojo.SNSComment;
import cn.talvador.playercommunity.pojo.SNSLastUpdate;
import cn.talvador.playercommunity.pojo.SNSStatus;
import cn.talvador.playercommunity.pojo.SNSThumbUp;

import com.activeandroid.query.Delete;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

final class StatusUpdateHandler implements ResponseCallback {
    /**
     * selfUid is the only author whose incoming items are checked against existing rows before
     * insert, and it is passed back with every report.
     */
    final int selfUid;
    /**
     * lastUpdate holds the largest status id and update id seen so far; it is mutated in place and
     * saved once per parse.
     */
    final SNSLastUpdate lastUpdate;

    StatusUpdateHandler(int uid, SNSLastUpdate updateCursor) {
        selfUid = uid;
        lastUpdate = updateCursor;
    }

    @Override
    public void onResult(JSONObject response, int errorCode, String errorMessage) {
        if (errorCode != 0) {
            // The failure path resets the flag and passes no uid list, the same report
            // UpdateResultTask sends when parsing yields nothing.
            SNSBizManager.polling = false;
            SNSBizManager.handleUpdateResult(selfUid, false, null);
            Logger.debug("loading status update failed: %s", new Object[]{
                errorMessage
            });
            return;
        } else {
            TaskExecutor.execute(new UpdateResultTask(this, response));
            return;
        }
    }

    /**
     * Returns a map with two entries. "hasUpdates" is true when a status, comment or thumb-up was
     * added or a removal event was applied. "uidList" holds the authors of notifying comments and
     * thumb-ups in arrival order, one entry per item, so two notifying comments by user 7 put 7 in
     * twice.
     */
    final Map parseUpdates(JSONObject response) {
        JSONArray updateList = null;
        boolean hasUpdates = false;
        List uidList = new ArrayList();
        Map result = new HashMap();
        JSONObject news = response.optJSONObject("/whmp/status.news");
        JSONArray newsList;
        // A missing news section or list leaves newsList null, and status inserts are skipped.
        if (news != null) {
            newsList = news.optJSONArray("list");
        } else {
            newsList = null;
        }
        if (newsList != null && newsList.length() > 0) {
            for (int i = 0; i < newsList.length(); i++) {
                JSONObject statusJson = newsList.optJSONObject(i);
                if (addStatus(statusJson)) {
                    hasUpdates = true;
                }
            }

        }
        JSONObject updatesJson = response.optJSONObject("/whmp/status.updates");
        if (updatesJson != null) {
            updateList = updatesJson.optJSONArray("list");
        }
        if (updateList != null && updateList.length() > 0) {
            for (int j = 0; j < updateList.length(); j++) {
                JSONObject updateJson = updateList.optJSONObject(j);
                int authorId = updateJson.optInt("status_author_id");
                long statusId = updateJson.optLong("status_id");
                long updateId = updateJson.optLong("update_id");
                // The update id is raised before the type is checked, so unknown types and skipped
                // items still move the mark. A stored 120 with incoming 118 and 125 ends at 125.
                lastUpdate.updateId = Math.max(updateId, lastUpdate.updateId);
                // 1 new comment, 2 new thumb-up, 3 removed comment, 4 removed thumb-up, 5 removed status
                switch (updateJson.optInt("update_type")) {
                    case 1 :
                        SNSComment comment = addComment(updateJson, authorId, statusId);
                        if (comment != null) {
                            if (comment.shouldNotify) {
                                uidList.add(Integer.valueOf(updateJson.optInt("comment_author_id")));
                            }
                            hasUpdates = true;
                        }
                        break;
                    case 2 :
                        SNSThumbUp thumbup = addThumbUp(updateJson, authorId, statusId);
                        if (thumbup != null) {
                            if (thumbup.shouldNotify) {
                                uidList.add(Integer.valueOf(updateJson.optInt("favor_author_id")));
                            }
                            hasUpdates = true;
                        }
                        break;
                    case 4 :
                        if (deleteThumbUp(updateJson, authorId, statusId)) {
                            hasUpdates = true;
                        }
                        break;
                    case 3 :
                        if (deleteComment(updateJson, authorId, statusId)) {
                            hasUpdates = true;
                        }
                        break;
                    // A status removal always reports a change, even when no matching row existed.
                    case 5 :
                        deleteStatus(authorId, statusId);
                        hasUpdates = true;
                        break;
                    default:
                        break;
                }
            }
        }
        // A failing save is only printed, so the in-memory marks stay advanced and the result is
        // still returned.
        try {
            lastUpdate.save();
        } catch (Exception e) {
            e.printStackTrace();
        }
        result.put("hasUpdates", Boolean.valueOf(hasUpdates));
        result.put("uidList", uidList);
        return result;
    }

    /**
     * Removes the status row that matches both the server status id and its author; this method
     * deletes no comment or thumb-up rows.
     */
    private void deleteStatus(int authorId, long statusId) {
        (new Delete()).from(SNSStatus.class).where("status_id=? AND uid=?", new Object[] {
            Long.valueOf(statusId), Integer.valueOf(authorId)
        }).execute();
    }

    /**
     * Returns true only when the parent status is stored locally; otherwise the event is dropped
     * and no change is reported.
     */
    private boolean deleteThumbUp(JSONObject updateJson, int authorId, long statusId) {
        boolean handled;
        handled = false;
        SNSStatus status = SnsDao.getStatus(authorId, statusId);
        if (status != null) {
            int favorAuthorId = updateJson.optInt("favor_author_id");
            (new Delete()).from(SNSThumbUp.class).where("uid=? AND sns_post=?", new Object[] {
                Integer.valueOf(favorAuthorId), status.getId()
            }).execute();
            // The delete above removes every thumb-up row by that user on the status, keyed by the
            // local status id. The loop below removes only the first match from the list that
            // loadThumbUps(true) returns.
            List thumbUps = status.loadThumbUps(true);
            if (thumbUps != null) {
                int k = 0;
                do {
                    if (k >= thumbUps.size())
                        break;
                    SNSThumbUp thumbUp = (SNSThumbUp)thumbUps.get(k);
                    if (favorAuthorId == thumbUp.uid && thumbUp.mSnsStatus.getId().equals(status.getId())) {
                        thumbUps.remove(k);
                        break;
                    }
                    k++;
                } while (true);
            }
            handled = true;
        }
        return handled;
    }

    /**
     * Follows the same pattern as deleteThumbUp, but a comment is matched by server comment id,
     * author and local status id together.
     */
    private boolean deleteComment(JSONObject updateJson, int authorId, long statusId) {
        boolean handled;
        handled = false;
        SNSStatus status = SnsDao.getStatus(authorId, statusId);
        if (status != null) {
            long commentId = updateJson.optLong("comment_id");
            int commentAuthorId = updateJson.optInt("comment_author_id");
            (new Delete()).from(SNSComment.class).where("comment_id=? AND uid=? AND sns_post=?", new Object[] {
                Long.valueOf(commentId), Integer.valueOf(commentAuthorId), status.getId()
            }).execute();
            List comments = status.loadComments(true);
            if (comments != null) {
                int k = 0;
                do {
                    if (k >= comments.size())
                        break;
                    SNSComment comment = (SNSComment)comments.get(k);
                    if (commentId == comment.commentId && commentAuthorId == comment.uid && comment.mSnsStatus.getId().equals(status.getId())) {
                        comments.remove(k);
                        break;
                    }
                    k++;
                } while (true);
            }
            handled = true;
        }
        return handled;
    }

    /**
     * Builds, saves and returns a thumb-up from an update event. It returns null when the liker is
     * selfUid and that favor id is already stored; thumb-ups by other users are not checked for
     * duplicates.
     */
    private SNSThumbUp addThumbUp(JSONObject updateJson, int authorId, long statusId) {
        SNSStatus status = SnsDao.getStatus(authorId, statusId);
        int favorAuthorId = updateJson.optInt("favor_author_id");
        long favorId = updateJson.optLong("favor_id");
        if (favorAuthorId == selfUid && SnsDao.getThumbUp(selfUid, favorId) != null)
            return null;
        SNSThumbUp thumbUp = new SNSThumbUp();
        thumbUp.uid = favorAuthorId;
        thumbUp.thumbUpId = favorId;
        thumbUp.timestamp = updateJson.optLong("favor_create_time");
        thumbUp.shouldNotify = updateJson.optBoolean("is_notify");
        JSONObject extra = updateJson.optJSONObject("status_extra_content");
        // When status_extra_content is absent, extra is null, so the put throws, the exception is
        // caught, and setExtraContent receives null.
        try {
            extra.put("status_author_id", authorId);
            extra.put("status_id", statusId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        thumbUp.setExtraContent(extra);
        thumbUp.mSnsStatus = status;
        // The author lookup starts before save, and its callback only sets the nickname and avatar
        // on this object without saving it.
        ApiEndpoints.fetchUserBasicInfo(thumbUp.uid, false, false, new ThumbUpUserCallback(this , thumbUp));
        thumbUp.save();
        // status is null when the status is not stored locally. The thumb-up is still saved,
        // with no status attached.
        if (status != null && status.loadThumbUps(true) != null)
            status.getThumbUps().add(thumbUp);
        return thumbUp;
    }

    /**
     * Works like addThumbUp for comments: an own comment that is already stored returns null, and
     * any other is saved with its reply and extra-content fields. A positive
     * comment_parent_author_id starts a second lookup for the replied-to nickname.
     */
    private SNSComment addComment(JSONObject updateJson, int authorId, long statusId) {
        SNSStatus status = SnsDao.getStatus(authorId, statusId);
        int commentAuthorId = updateJson.optInt("comment_author_id");
        long commentId = updateJson.optLong("comment_id");
        if (commentAuthorId == selfUid && SnsDao.getComment(selfUid, commentId) != null)
            return null;
        SNSComment comment = new SNSComment();
        comment.commentId = commentId;
        comment.uid = commentAuthorId;
        comment.replyToUid = updateJson.optInt("comment_parent_author_id");
        comment.timestamp = updateJson.optLong("comment_create_time");
        comment.shouldNotify = updateJson.optBoolean("is_notify");
        comment.setContent(updateJson.optString("comment_content"));
        JSONObject extra = updateJson.optJSONObject("status_extra_content");
        try {
            extra.put("status_author_id", authorId);
            extra.put("status_id", statusId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        comment.setExtraContent(extra);
        comment.mSnsStatus = status;
        ApiEndpoints.fetchUserBasicInfo(comment.uid, false, false, new CommentAuthorCallback(this , comment));
        if (comment.replyToUid > 0)
            ApiEndpoints.fetchUserBasicInfo(comment.replyToUid, false, false, new ReplyNicknameCallback(this , comment));
        comment.save();
        // loadComments(true) is called twice, once to test for null and once to append.
        if (status != null && status.loadComments(true) != null)
            status.loadComments(true).add(comment);
        return comment;
    }

    /**
     * Turns one news entry into a saved SNSStatus and returns true. It returns false when the
     * author is selfUid and that status id already exists.
     */
    private boolean addStatus(JSONObject statusJson) {
        // uid, status_id, status_type and create_time are removed from the JSON as they are read,
        // so setContent stores only the remaining fields. An absent key yields null, and 0 is the
        // fallback passed to DensityUtils.valueOrDefault.
        int uid = DensityUtils.valueOrDefault((Number)statusJson.remove("uid"), Integer.valueOf(0)).intValue();
        long statusId = DensityUtils.valueOrDefault((Number)statusJson.remove("status_id"), Long.valueOf(0L)).longValue();
        // The status mark rises before the duplicate check, so a skipped own status still advances
        // it.
        lastUpdate.statusId = Math.max(statusId, lastUpdate.statusId);
        if (uid == selfUid && SnsDao.getStatus(selfUid, statusId) != null) {
            return false;
        } else {
            SNSStatus status = new SNSStatus();
            status.statusId = statusId;
            status.uid = uid;
            status.type = DensityUtils.valueOrDefault((Number)statusJson.remove("status_type"), Integer.valueOf(0)).intValue();
            status.timestamp = DensityUtils.valueOrDefault((Number)statusJson.remove("create_time"), Long.valueOf(0L)).longValue();
            status.setContent(statusJson);
            ApiEndpoints.fetchUserBasicInfo(status.uid, false, false, new StatusAuthorCallback(this , status));
            status.save();
            return true;
        }
    }

}
