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

/**
 * Handles one status-update poll for selfUid. It stores new statuses, comments and thumb-ups and
 * moves the lastUpdate cursors forward.
 */
final class StatusUpdateHandler implements ResponseCallback {
    final int selfUid;
    final SNSLastUpdate lastUpdate;

    StatusUpdateHandler(int i, SNSLastUpdate snslastupdate) {
        selfUid = i;
        lastUpdate = snslastupdate;
    }

    @Override
    public void onResult(JSONObject obj, int errorCode, String errorMessage) {
        // On failure the polling flag is cleared here. On success UpdateResultTask clears it after
        // parsing in the background.
        if (errorCode != 0) {
            SNSBizManager.polling = false;
            SNSBizManager.handleUpdateResult(selfUid, false, null);
            Logger.debug("loading status update failed: %s", new Object[]{
                errorMessage
            });
            return;
        } else {
            TaskExecutor.execute(new UpdateResultTask(this, obj));
            return;
        }
    }

    /**
     * News is processed before updates. The map always holds "hasUpdates" and "uidList", and
     * UpdateResultTask needs both.
     */
    final Map parseUpdates(JSONObject jsonobject) {
        JSONArray jsonarray = null;
        boolean flag = false;
        List list = new ArrayList();
        Map map = new HashMap();
        JSONObject news = jsonobject.optJSONObject("/whmp/status.news");
        JSONArray jsonarray1;
        if (news != null) {
            jsonarray1 = news.optJSONArray("list");
        } else {
            jsonarray1 = null;
        }
        if (jsonarray1 != null && jsonarray1.length() > 0) {
            for (int i = 0; i < jsonarray1.length(); i++) {
                JSONObject jsonobject2 = jsonarray1.optJSONObject(i);
                if (addStatus(jsonobject2)) {
                    flag = true;
                }
            }

        }
        JSONObject jsonobject1 = jsonobject.optJSONObject("/whmp/status.updates");
        if (jsonobject1 != null) {
            jsonarray = jsonobject1.optJSONArray("list");
        }
        if (jsonarray != null && jsonarray.length() > 0) {
            for (int j = 0; j < jsonarray.length(); j++) {
                JSONObject jsonobject3 = jsonarray.optJSONObject(j);
                int k = jsonobject3.optInt("status_author_id");
                long l = jsonobject3.optLong("status_id");
                long l1 = jsonobject3.optLong("update_id");
                // The cursor only moves forward: stored 6 and update ids 9 then 5 leave it at 9.
                lastUpdate.updateId = Math.max(l1, lastUpdate.updateId);
                // 1 new comment, 2 new thumb-up, 3 removed comment, 4 removed thumb-up, 5 removed status
                switch (jsonobject3.optInt("update_type")) {
                    case 1 :
                        SNSComment comment = addComment(jsonobject3, k, l);
                        if (comment != null) {
                            if (comment.shouldNotify) {
                                // uidList holds only the authors of additions that should notify,
                                // and a uid may repeat.
                                list.add(Integer.valueOf(jsonobject3.optInt("comment_author_id")));
                            }
                            flag = true;
                        }
                        break;
                    case 2 :
                        SNSThumbUp thumbup = addThumbUp(jsonobject3, k, l);
                        if (thumbup != null) {
                            if (thumbup.shouldNotify) {
                                list.add(Integer.valueOf(jsonobject3.optInt("favor_author_id")));
                            }
                            flag = true;
                        }
                        break;
                    case 4 :
                        if (deleteThumbUp(jsonobject3, k, l)) {
                            flag = true;
                        }
                        break;
                    case 3 :
                        if (deleteComment(jsonobject3, k, l)) {
                            flag = true;
                        }
                        break;
                    // Counts as an update even when no matching status row exists.
                    case 5 :
                        deleteStatus(k, l);
                        flag = true;
                        break;
                    default:
                        break;
                }
            }
        }
        // A failed save is only printed; the parsed result is still returned.
        try {
            lastUpdate.save();
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        map.put("hasUpdates", Boolean.valueOf(flag));
        map.put("uidList", list);
        return map;
    }

    /**
     * Deletes only the status row matching both ids, not its comments or thumb-ups.
     */
    private void deleteStatus(int i, long l) {
        (new Delete()).from(SNSStatus.class).where("status_id=? AND uid=?", new Object[] {
            Long.valueOf(l), Integer.valueOf(i)
        }).execute();
    }

    /**
     * Deletes rows by author and local status id, then drops the first matching item from the
     * loaded thumb-up list so memory agrees. Returns true whenever the status is stored locally,
     * even if no row matched.
     */
    private boolean deleteThumbUp(JSONObject jsonobject, int i, long l) {
        boolean flag;
        flag = false;
        SNSStatus snsstatus = SnsDao.getStatus(i, l);
        if (snsstatus != null) {
            int j = jsonobject.optInt("favor_author_id");
            (new Delete()).from(SNSThumbUp.class).where("uid=? AND sns_post=?", new Object[] {
                Integer.valueOf(j), snsstatus.getId()
            }).execute();
            List list = snsstatus.loadThumbUps(true);
            if (list != null) {
                int k = 0;
                do {
                    if (k >= list.size())
                        break;
                    SNSThumbUp snsthumbup = (SNSThumbUp)list.get(k);
                    if (j == snsthumbup.uid && snsthumbup.mSnsStatus.getId().equals(snsstatus.getId())) {
                        list.remove(k);
                        break;
                    }
                    k++;
                } while (true);
            }
            flag = true;
        }
        return flag;
    }

    /**
     * Works like deleteThumbUp, but also matches comment_id.
     */
    private boolean deleteComment(JSONObject jsonobject, int i, long l) {
        boolean flag;
        flag = false;
        SNSStatus snsstatus = SnsDao.getStatus(i, l);
        if (snsstatus != null) {
            long l1 = jsonobject.optLong("comment_id");
            int j = jsonobject.optInt("comment_author_id");
            (new Delete()).from(SNSComment.class).where("comment_id=? AND uid=? AND sns_post=?", new Object[] {
                Long.valueOf(l1), Integer.valueOf(j), snsstatus.getId()
            }).execute();
            List list = snsstatus.loadComments(true);
            if (list != null) {
                int k = 0;
                do {
                    if (k >= list.size())
                        break;
                    SNSComment snscomment = (SNSComment)list.get(k);
                    if (l1 == snscomment.commentId && j == snscomment.uid && snscomment.mSnsStatus.getId().equals(snsstatus.getId())) {
                        list.remove(k);
                        break;
                    }
                    k++;
                } while (true);
            }
            flag = true;
        }
        return flag;
    }

    private SNSThumbUp addThumbUp(JSONObject jsonobject, int i, long l) {
        SNSStatus snsstatus = SnsDao.getStatus(i, l);
        int j = jsonobject.optInt("favor_author_id");
        long l1 = jsonobject.optLong("favor_id");
        // Our own thumb-up that is already stored is skipped: it returns null and adds no update
        // and no uid.
        if (j == selfUid && SnsDao.getThumbUp(selfUid, l1) != null)
            return null;
        SNSThumbUp snsthumbup = new SNSThumbUp();
        snsthumbup.uid = j;
        snsthumbup.thumbUpId = l1;
        snsthumbup.timestamp = jsonobject.optLong("favor_create_time");
        snsthumbup.shouldNotify = jsonobject.optBoolean("is_notify");
        // If status_extra_content is absent, the put throws and is only printed, so
        // setExtraContent receives null.
        JSONObject jsonobject1 = jsonobject.optJSONObject("status_extra_content");
        try {
            jsonobject1.put("status_author_id", i);
            jsonobject1.put("status_id", l);
        } catch (Exception exception1) {
            exception1.printStackTrace();
        }
        snsthumbup.setExtraContent(jsonobject1);
        snsthumbup.mSnsStatus = snsstatus;
        // The author callback never saves, so the names reach the row saved here only if it runs
        // before save().
        ApiEndpoints.fetchUserBasicInfo(snsthumbup.uid, false, false, new ThumbUpUserCallback(this , snsthumbup));
        snsthumbup.save();
        // snsstatus is null when the status is not stored locally. The thumb-up is still saved,
        // with no status attached.
        if (snsstatus != null && snsstatus.loadThumbUps(true) != null)
            snsstatus.getThumbUps().add(snsthumbup);
        return snsthumbup;
    }

    private SNSComment addComment(JSONObject jsonobject, int i, long l) {
        SNSStatus snsstatus = SnsDao.getStatus(i, l);
        int j = jsonobject.optInt("comment_author_id");
        long l1 = jsonobject.optLong("comment_id");
        // Our own comment that is already stored is skipped, as in addThumbUp.
        if (j == selfUid && SnsDao.getComment(selfUid, l1) != null)
            return null;
        SNSComment snscomment = new SNSComment();
        snscomment.commentId = l1;
        snscomment.uid = j;
        snscomment.replyToUid = jsonobject.optInt("comment_parent_author_id");
        snscomment.timestamp = jsonobject.optLong("comment_create_time");
        snscomment.shouldNotify = jsonobject.optBoolean("is_notify");
        snscomment.setContent(jsonobject.optString("comment_content"));
        JSONObject jsonobject1 = jsonobject.optJSONObject("status_extra_content");
        try {
            jsonobject1.put("status_author_id", i);
            jsonobject1.put("status_id", l);
        } catch (Exception exception1) {
            exception1.printStackTrace();
        }
        snscomment.setExtraContent(jsonobject1);
        snscomment.mSnsStatus = snsstatus;
        ApiEndpoints.fetchUserBasicInfo(snscomment.uid, false, false, new CommentAuthorCallback(this , snscomment));
        // The reply nickname is fetched only for a positive parent author id.
        if (snscomment.replyToUid > 0)
            ApiEndpoints.fetchUserBasicInfo(snscomment.replyToUid, false, false, new ReplyNicknameCallback(this , snscomment));
        snscomment.save();
        if (snsstatus != null && snsstatus.loadComments(true) != null)
            snsstatus.loadComments(true).add(snscomment);
        return snscomment;
    }

    private boolean addStatus(JSONObject jsonobject) {
        // remove() strips uid, status_id, status_type and create_time, so the rest of the object
        // becomes the stored content. Missing values default to 0.
        int i = DensityUtils.valueOrDefault((Number)jsonobject.remove("uid"), Integer.valueOf(0)).intValue();
        long l = DensityUtils.valueOrDefault((Number)jsonobject.remove("status_id"), Long.valueOf(0L)).longValue();
        // The cursor advances before the duplicate check, so a skipped own status still moves it.
        lastUpdate.statusId = Math.max(l, lastUpdate.statusId);
        if (i == selfUid && SnsDao.getStatus(selfUid, l) != null) {
            return false;
        } else {
            SNSStatus snsstatus = new SNSStatus();
            snsstatus.statusId = l;
            snsstatus.uid = i;
            snsstatus.type = DensityUtils.valueOrDefault((Number)jsonobject.remove("status_type"), Integer.valueOf(0)).intValue();
            snsstatus.timestamp = DensityUtils.valueOrDefault((Number)jsonobject.remove("create_time"), Long.valueOf(0L)).longValue();
            snsstatus.setContent(jsonobject);
            ApiEndpoints.fetchUserBasicInfo(snsstatus.uid, false, false, new StatusAuthorCallback(this , snsstatus));
            snsstatus.save();
            return true;
        }
    }

}
