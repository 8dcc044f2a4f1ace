/*
 * Manages the social feed on the client through static methods only. Feed and comment loads,
 * update polling and the data-load task run on TaskExecutor. Local saves and deletes go through
 * one lazily built single-thread worker, so they run one at a time in call order. Publish,
 * comment, thumb-up and delete requests are sent to server endpoints through ApiClient. Polling is
 * controlled by three static fields: polling, updatesRequested and lastPollTime. requestUpdates
 * sets the first and last, startPolling sets updatesRequested, and reset() clears all three.
 */
package cn.talvador.playercommunity.pages.sns;

import android.text.TextUtils;
import android.util.Pair;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.talvador.playercommunity.R;
import cn.talvador.playercommunity.common.db.UnreadCountDao;
import cn.talvador.playercommunity.common.http.ApiClient;
import cn.talvador.playercommunity.common.http.ApiEndpoints;
import cn.talvador.playercommunity.legacy.app.TalvadorApplication;
import cn.talvador.playercommunity.legacy.common.event.EventBus;
import cn.talvador.playercommunity.legacy.common.event.EventType;
import cn.talvador.playercommunity.legacy.lib.log.Logger;
import cn.talvador.playercommunity.legacy.lib.executor.TaskExecutor;
import cn.talvador.playercommunity.legacy.lib.util.BitmapUtils;
import cn.talvador.playercommunity.legacy.pojo.UserInfo;
import cn.talvador.playercommunity.legacy.utils.DensityUtils;
import cn.talvador.playercommunity.lib.callback.ValueCallback2;
import cn.talvador.playercommunity.lib.image2.Uploader;
import cn.talvador.playercommunity.pojo.SNSComment;
import cn.talvador.playercommunity.pojo.SNSLastUpdate;
import cn.talvador.playercommunity.pojo.SNSStatus;
import cn.talvador.playercommunity.pojo.SNSThumbUp;
import cn.talvador.playercommunity.pojo.UnreadCountType;

import com.activeandroid.query.Select;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import net.solrilor.android.lib.paginize.PageActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SNSBizManager {
    /**
     * Clears the polling state so the next pollUpdates call starts fresh: a lastPollTime of 0
     * always passes the 60-second check, and a false updatesRequested lets startPolling queue
     * SnsDataLoadTask again.
     */
    public static void reset() {
        lastPollTime = 0;
        polling = false;
        updatesRequested = false;
    }

    /**
     * Created on first use by postToWorker and shared by every save and delete method below.
     */
    private static ExecutorService executor;
    private static void postToWorker(final Runnable runnable) {
        // The second check inside the class lock means two threads racing on first use build only
        // one pool.
        if (executor == null) {
            synchronized (SNSBizManager.class) {
                if (executor == null) {
                    // Core and maximum size are both 1 and the queue is unbounded, so queued tasks
                    // run strictly one after another. The 60-second keep-alive only applies to
                    // threads above the core size, so it has no effect here.
                    executor = new ThreadPoolExecutor(
                            1, 1, 60, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(), Executors.defaultThreadFactory());
                }
            }
        }
        executor.execute(runnable);
    }

    public static void requestStatuses(int uid, int offset, boolean newer, ValueCallback2 callback) {
        // Runs on TaskExecutor, not on the single worker used by the save and delete methods.
        TaskExecutor.execute(new LoadStatusesTask(uid, offset, newer, callback));
    }

    public static void requestComments(int SnsStatusId, int offset, ValueCallback2 callback) {
        TaskExecutor.execute(new FeedLoadTask(SnsStatusId, offset, callback));
    }

    //fetch user basic info of the author

    static void fetchStatusAuthor(final SNSStatus statusToRender) {
        // Uses the same request arguments as the comment and thumb-up variants below; only the
        // callback type differs, and each callback keeps the object it was built for.
        ApiEndpoints.fetchUserBasicInfo(statusToRender.uid, false, true, new StatusProfileCallback(statusToRender));
    }

    public static void fetchCommentAuthor(final SNSComment commentToRender) {
        ApiEndpoints.fetchUserBasicInfo(commentToRender.uid, false, true, new CommentProfileCallback(commentToRender));
    }

    public static void fetchThumbUpAuthor(final SNSThumbUp thumbUpToRender) {
        ApiEndpoints.fetchUserBasicInfo(thumbUpToRender.uid, false, true, new ThumbUpProfileCallback(thumbUpToRender));
    }


    /**
     * Set to true by requestUpdates and cleared by reset(). While it is true, pollUpdates starts
     * no new poll, even when forced.
     */
    static boolean polling = false;
    /**
     * Ensures startPolling queues SnsDataLoadTask at most once until reset() clears the flag.
     */
    static boolean updatesRequested = false;

    /**
     * Time in milliseconds since the epoch at which the last update pipeline was sent, or 0 before
     * any poll or after reset.
     */
    private static long lastPollTime;

    /**
     * Throttles polling to one request a minute unless force is set. For example, with a last poll
     * at 100000 ms and a call at 150000 ms, 50000 < 60000, so nothing is sent. The else branch
     * then calls handleUpdateResult with a null list, which only posts
     * FINISHED_POLLING_FOR_STATUS_UPDATES, so listeners still receive an end-of-poll event.
     */
    public static void pollUpdates(int uid, boolean force) {
        if (!polling && (force || System.currentTimeMillis() - lastPollTime >= 60000)) {
            startPolling();
            TaskExecutor.execute(new BizUpdateTask(uid));
        } else {
            handleUpdateResult(uid, false, null);
        }
    }

    static void requestUpdates(final int uid) {
        // Builds a two-request pipeline: one request for new statuses and one for updates. Each
        // request carries the last id seen for its kind.
        List<Pair<String, JSONObject>> pipelineRequests = new ArrayList<Pair<String, JSONObject>>(2);

        // Reads the single stored SNSLastUpdate row. When no row exists yet, both ids are sent as
        // 0.
        SNSLastUpdate lastUpdate = new Select()
                .from(SNSLastUpdate.class)
                .executeSingle();
        if (lastUpdate == null) {
            lastUpdate = new SNSLastUpdate();
            lastUpdate.updateId = 0L;
            lastUpdate.statusId = 0L;
        }

        try {
            JSONObject params = new JSONObject();
            params.put("uid", uid);
            params.put("last_status_id", lastUpdate.statusId);
            pipelineRequests.add(new Pair<String, JSONObject>("/whmp/status.news", params));

            params = new JSONObject();
            params.put("uid", uid);
            params.put("last_update_id", lastUpdate.updateId);
            pipelineRequests.add(new Pair<String, JSONObject>("/whmp/status.updates", params));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Both fields are set before the pipeline is sent, so pollUpdates calls made while it is
        // in flight fall into the skip branch. StatusUpdateHandler receives the same lastUpdate
        // object whose ids were sent.
        polling = true;
        lastPollTime = System.currentTimeMillis();
        ApiClient.sendPipeline(pipelineRequests, new StatusUpdateHandler(uid, lastUpdate));
    }

    /**
     * With a null or empty uidList, this only posts the finished event, carrying isJpush as its
     * payload.
     */
    static void handleUpdateResult(int uid, boolean isJpush, List<Integer> uidList) {
        if (uidList != null && uidList.size() > 0) {
            //fetch the basic info of the last user in the list
            ApiEndpoints.fetchUserBasicInfo(uidList.get(uidList.size() - 1), false, true, new AvatarSettingsCallback(uid));

            // Read-modify-write of the stored unread count. For example, a stored 3 plus a list of
            // 2 uids gives 5. The count event is then posted with no payload.
            int unreadCount = UnreadCountDao.get(UnreadCountType.SNS_STATUS_MESSAGE_COUNT);
            unreadCount += uidList.size();
            UnreadCountDao.set(UnreadCountType.SNS_STATUS_MESSAGE_COUNT, unreadCount);
            EventBus.getInstance().post(EventType.TALVADOR_SNS_STATUS_UNREAD_MESSAGE_COUNT_UPDATE, null);
        }

        EventBus.getInstance().post(EventType.FINISHED_POLLING_FOR_STATUS_UPDATES, isJpush);
    }

    private static void startPolling() {
        // Guarded by updatesRequested, so repeated polls queue the data-load task only once per
        // reset.
        if (!updatesRequested) {
            updatesRequested = true;
            TaskExecutor.execute(new SnsDataLoadTask());
        }
    }

    final static Object lock = new Object();

    /**
     * This method and the five below it only queue a task on the single worker, so local writes
     * and deletes are applied in the order they are called.
     */
    public static void updateStatus(SNSStatus statusToRender, boolean loadAllFeeds, OnSnsActionListener listener) {
        postToWorker(new StatusSaveTask(statusToRender, loadAllFeeds, listener));
    }

    public static void updateComment(SNSComment commentToRender, OnSnsActionListener listener) {
        postToWorker(new CommentSaveTask(commentToRender, listener));
    }

    public static void updateThumbUp(SNSThumbUp thumbUpToRender, OnSnsActionListener listener) {
        postToWorker(new ThumbUpSaveTask(thumbUpToRender, listener));
    }

    public static void removeStatus(SNSStatus statusToRemove) {
        postToWorker(new StatusDeleteTask(statusToRemove));
    }

    public static void removeComment(SNSComment commentToRemove) {
        postToWorker(new CommentDeleteTask(commentToRemove));
    }

    public static void removeThumbUp(SNSThumbUp thumbUpToRemove) {
        postToWorker(new ThumbUpDeleteTask(thumbUpToRemove));
    }


    /**
     * Publishes only when a user is logged in and the status has no server id yet (statusId 0).
     * Type 1 posts text and photos to status.post; any other type posts to the share-link
     * endpoint. Image uploads run synchronously before the request. Any exception is printed and
     * swallowed, and then the listener is not called.
     */
    static void publishStatus(SNSStatus statusToPublish, OnSnsActionListener listener) {
        UserInfo userInfo = TalvadorApplication.getInstance().getUserInfo();
        if (userInfo != null && statusToPublish.statusId == 0) {
            try {
                String api = statusToPublish.type == 1 ? "/whmp/status.post" : "/whmp/status.postShareLink";
                JSONObject params = new JSONObject();
                params.put("uid", statusToPublish.uid);

                //status content
                JSONObject contentJSON = statusToPublish.getContent();
                if (contentJSON != null) {
                    params.put("text", contentJSON.optString("text"));
                    params.put("location", contentJSON.optJSONObject("location"));
                    // topic_id is sent only when the content has a non-null value for it.
                    if (!contentJSON.isNull("topic_id"))
                        params.put("topic_id", contentJSON.optLong("topic_id"));

                    if (statusToPublish.type == 1) {
                        // A failed upload aborts the publish: no request is sent and the listener
                        // is not called.
                        if (!uploadStatusImages(statusToPublish, userInfo, params, contentJSON))
                            return;
                    } else {
                        params.put("share_link_text", contentJSON.optString("share_link_text"));
                        params.put("share_link_logo", contentJSON.optString("share_link_logo"));
                        params.put("share_link_url", contentJSON.optString("share_link_url"));
                    }
                }

                ApiClient.sendRequest(api, params.toString(), false, new StatusPostCallback(statusToPublish, listener));
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * upload images bundled with a status to be published
     */
    private static boolean uploadStatusImages(final SNSStatus statusToPublish, final UserInfo userInfo, final JSONObject params,
                                              final JSONObject statusContent) throws JSONException {
        // Entries that start with "/" are treated as local files: each is uploaded, and its array
        // slot is replaced by the uploaded image URL. Other entries are passed through unchanged.
        // For example, a local path followed by a remote address gives "uploadedUrl,remoteAddress"
        // in photo_urls.
        JSONArray photoUrls = statusContent.optJSONArray("photo_urls");
        if (photoUrls != null && photoUrls.length() > 0) {
            StringBuilder photoUrlStr = new StringBuilder();
            int imagesUploaded = 0;
            File imageFile;
            String photoUrl;
            for (int i = 0; i < photoUrls.length(); ++i) {
                photoUrl = photoUrls.optString(i);
                if (photoUrl.startsWith("/")) {
                    imageFile = new File(photoUrl);
                    // A missing local file is skipped. It is left out of the photo_urls parameter,
                    // and publishing continues with the remaining entries.
                    if (!imageFile.exists() || !imageFile.isFile()) {
                        Logger.warn("image file not found while publishing SNS status: %s", photoUrl);
                        continue;
                    }

                    String imagePath = Uploader.buildImagePath(userInfo.uid, BitmapUtils.getImageSize(photoUrl));
                    if (!Uploader.uploadImageFile(imagePath, imageFile)) {
                        Logger.warn("uploading image file failed, quit publishing SNS status, %s", photoUrl);
                        // Because photoUrls is the array held inside statusContent, saving here
                        // stores the slots already rewritten to uploaded URLs before the method
                        // gives up.
                        if (imagesUploaded > 0) {
                            statusToPublish.setContent(statusContent);
                            statusToPublish.save();
                        }
                        return false;
                    } else {
                        //replace the local path with the URL of the uploaded image
                        photoUrl = Uploader.imageUrl(imagePath);
                        photoUrls.put(i, photoUrl);
                        ++imagesUploaded;
                    }
                }

                photoUrlStr.append(photoUrl).append(',');
            }

            // Drops the trailing comma. If every entry was skipped, the builder is empty and no
            // photo_urls parameter is sent.
            if (photoUrlStr.length() > 0) {
                photoUrlStr.delete(photoUrlStr.length() - 1, photoUrlStr.length());
                params.put("photo_urls", photoUrlStr.toString());
            }

            // The status is saved only when at least one local path was replaced by an uploaded
            // URL.
            if (imagesUploaded > 0) {
                statusToPublish.setContent(statusContent);
                statusToPublish.save();
            }
        }

        return true;
    }

    static void postComment(final SNSComment commentToPublish) {
        // Requires a logged-in user and a comment with no server id yet. mSnsStatus must be set,
        // because its statusId and uid identify the target status and its author.
        if (TalvadorApplication.getInstance().getUserInfo() != null && commentToPublish.commentId == 0) {
            try {
                JSONObject params = new JSONObject();
                params.put("uid", commentToPublish.uid);
                params.put("obj_id", commentToPublish.mSnsStatus.statusId);
                params.put("obj_type", 1);
                params.put("obj_author_id", commentToPublish.mSnsStatus.uid);
                params.put("content", commentToPublish.getContent());
                // parent_id carries replyToCommentId, linking a reply to the comment it answers.
                params.put("parent_id", commentToPublish.replyToCommentId);
                ApiClient.sendRequest("/whmp/comment.post", params.toString(), false, new CommentPostCallback(commentToPublish));
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    static void postThumbUp(final SNSThumbUp thumbUpToPublish) {
        // Unlike postComment, this does not check for a logged-in user; only an unset thumbUpId
        // gates the request.
        if (thumbUpToPublish.thumbUpId == 0) {
            try {
                JSONObject params = new JSONObject();
                params.put("uid", thumbUpToPublish.uid);
                params.put("obj_id", thumbUpToPublish.mSnsStatus.statusId);
                params.put("obj_type", 1);
                params.put("obj_author_id", thumbUpToPublish.mSnsStatus.uid);
                ApiClient.sendRequest("/whmp/favor.up", params.toString(), false, new ThumbUpPostCallback(thumbUpToPublish));
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    static void deleteStatusOnServer(SNSStatus statusToDelete) {
        UserInfo userInfo = TalvadorApplication.getInstance().getUserInfo();
        // Deletes only the logged-in user's own status, and only once it has a server id.
        // Otherwise the call does nothing.
        if (userInfo != null && userInfo.uid == statusToDelete.uid && statusToDelete.statusId != 0) {
            try {
                JSONObject params = new JSONObject();
                params.put("uid", statusToDelete.uid);
                params.put("status_id", statusToDelete.statusId);
                ApiClient.sendRequest("/whmp/status.delete", params.toString(), true, new StatusDeleteCallback(statusToDelete));
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    static void deleteComment(SNSComment commentToDelete) {
        UserInfo userInfo = TalvadorApplication.getInstance().getUserInfo();
        // Returns silently when no user is logged in, the comment belongs to someone else, or it
        // has no server id yet.
        if (userInfo == null || userInfo.uid != commentToDelete.uid || commentToDelete.commentId == 0)
            return;

        try {
            JSONObject params = new JSONObject();
            params.put("uid", commentToDelete.uid);
            params.put("obj_id", commentToDelete.mSnsStatus.statusId);
            params.put("comment_id", commentToDelete.commentId);
            ApiClient.sendRequest("/whmp/comment.delete", params.toString(), true, new CommentDeleteCallback(commentToDelete));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    static void undoThumbUp(final SNSThumbUp thumbUpToDelete) {
        UserInfo userInfo = TalvadorApplication.getInstance().getUserInfo();
        // Checks only login and ownership. Unlike the comment delete, there is no check for a
        // server id.
        if (userInfo == null || userInfo.uid != thumbUpToDelete.uid)
            return;

        try {
            JSONObject params = new JSONObject();
            params.put("uid", thumbUpToDelete.uid);
            params.put("obj_id", thumbUpToDelete.mSnsStatus.statusId);//SNS状态id
            params.put("obj_type", 1);
            params.put("obj_author_id", thumbUpToDelete.mSnsStatus.uid);
            ApiClient.sendRequest("/whmp/favor.undo", params.toString(), true, new ThumbUpCancelCallback(thumbUpToDelete));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    /**
     * Builds a wrap-content TextView with an 8dp right margin, 4dp/2dp padding, 12dip text and a
     * single ellipsized line. The margin set through LinearLayout.LayoutParams takes effect only
     * when the view is added to a LinearLayout.
     */
    public static TextView createActionButton(PageActivity pageActivity) {
        TextView actionBtn = new TextView(pageActivity);

        int verticalPadding  = DensityUtils.dpToPx(pageActivity, 2);
        int horizontalPadding = DensityUtils.dpToPx(pageActivity, 4);
        int rightMargin = DensityUtils.dpToPx(pageActivity, 8);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0, 0, rightMargin, 0);
        actionBtn.setLayoutParams(layoutParams);
        actionBtn.setTextColor(pageActivity.getResources().getColor(R.color.color_e0));
        actionBtn.setBackgroundResource(R.drawable.talvador_btn_bg_selector);
        actionBtn.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
        actionBtn.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        actionBtn.setSingleLine(true);
        actionBtn.setEllipsize(TextUtils.TruncateAt.END);
        return actionBtn;
    }

    /**
     * Passed to updateStatus, updateComment, updateThumbUp and publishStatus, which hand it on to
     * their tasks and callbacks; it receives one untyped result.
     */
    public interface OnSnsActionListener {
        public void onActionFinished(Object result);
    }
}
