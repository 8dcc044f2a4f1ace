/*
 * A dialog-type page that lets the user thumb up (or undo), or comment on, a status given as JSON.
 * bind() must be called before use: it finds the current user's entry in the status's "favor"
 * array, sets the thumb-up label, positions the content and enables both actions only for a
 * nonzero status_id. A thumb-up tap disables the tapped view, plays the scale animation and sends
 * favor.up or favor.undo, with callbacks that hold this page. A comment tap passes the bound
 * status JSON to the listener.
 */
package cn.talvador.playercommunity.pages.sns;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.talvador.playercommunity.R;
import cn.talvador.playercommunity.common.http.ApiClient;
import cn.talvador.playercommunity.legacy.app.TalvadorApplication;
import cn.talvador.playercommunity.legacy.pojo.UserInfo;

import net.solrilor.android.lib.paginize.Page;
import net.solrilor.android.lib.paginize.Page.TYPE;
import net.solrilor.android.lib.paginize.PageActivity;
import net.solrilor.android.lib.paginize.annotation.InjectView;
import net.solrilor.android.lib.paginize.annotation.ListenerDefs;
import net.solrilor.android.lib.paginize.annotation.PageLayout;
import net.solrilor.android.lib.paginize.annotation.SetListeners;

import org.json.JSONObject;

@PageLayout(a = R.layout.talvador_comment_or_thumb_up_page)
public class SnsOthersStatusCommentOrThumbUpPage extends Page implements View.OnClickListener {

    @ListenerDefs(a = {
            @SetListeners(a = R.id.layout_thumb_up, b = View.OnClickListener.class),
            @SetListeners(a = R.id.layout_comment, b = View.OnClickListener.class)
    })
    public SnsOthersStatusCommentOrThumbUpPage(PageActivity pageActivity) {
        super(pageActivity);
        this.a(TYPE.TYPE_DIALOG);
        // The single animation instance is reused on every tap; its listener is replaced each
        // time.
        scaleAnim = AnimationUtils.loadAnimation(y(),R.anim.wathog_scale_anim);

        // The touch listener is given this page so that touches outside the content can act on it.
        OutsideTouchListener outsideTouchListener = new OutsideTouchListener(this);
        z().setOnTouchListener(outsideTouchListener);
    }

    @InjectView(a = R.id.tv_thumb_up)
    private TextView thumbUpText;
    @InjectView(a = R.id.tv_comment)
    private TextView commentText;
    @InjectView(a = R.id.layout_content)
    private LinearLayout contentLayout;
    @InjectView(a = R.id.iv_thumb_up)
    private ImageView thumbUpIcon;
    @InjectView(a = R.id.layout_thumb_up)
    private View thumbUpLayout;
    @InjectView(a = R.id.layout_comment)
    private View commentLayout;

    JSONObject statusJson;
    UserInfo currentUser;
    /**
     * The current user's own entry from the status's favor array, or null. sendUnThumbUp sends
     * nothing while it is null.
     */
    JSONObject myFavor;
    private boolean thumbedUp = false;
    OnCommentOrThumbUpListener listener;
    private Animation scaleAnim;

    /**
     * Scans favor entries for an author_id equal to the current uid and stops at the first match.
     * For example, with entries for authors 7 and 12 and a current uid of 12, the second entry
     * becomes myFavor, thumbedUp becomes true and the cancel label is shown.
     */
    public SnsOthersStatusCommentOrThumbUpPage bind(JSONObject statusJson, FrameLayout.LayoutParams layoutParams, OnCommentOrThumbUpListener listener) {
        currentUser = TalvadorApplication.getInstance().getUserInfo();
        this.statusJson = statusJson;
        if(statusJson != null){
            if(statusJson.optJSONArray("favor") != null) {
                for(int i = 0 ; i < statusJson.optJSONArray("favor").length() ; i++){
                    if(currentUser.uid == statusJson.optJSONArray("favor").optJSONObject(i).optInt("author_id")){
                        this.myFavor = statusJson.optJSONArray("favor").optJSONObject(i);
                        thumbedUp = true;
                        break;
                    }
                }
            }
        }

        contentLayout.setLayoutParams(layoutParams);
        if(thumbedUp){
            thumbUpText.setText("取消");
        }else{
            thumbUpText.setText("点赞");
        }
        // A missing or zero status_id disables both actions and their labels; any other value
        // enables them again, because the page can be bound more than once.
        if(statusJson.optInt("status_id") == 0){
            thumbUpLayout.setEnabled(false);
            commentLayout.setEnabled(false);
            thumbUpText.setEnabled(false);
            commentText.setEnabled(false);
        }else{
            thumbUpLayout.setEnabled(true);
            commentLayout.setEnabled(true);
            thumbUpText.setEnabled(true);
            commentText.setEnabled(true);
        }
        this.listener = listener;
        return this;
    }

    @Override
    public boolean i_() {
        a_(false);
        return true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_thumb_up:
                // The tapped view is disabled before the request is sent and is handed to
                // ThumbUpAnimationEndListener together with this page.
                v.setEnabled(false);
                scaleAnim.setAnimationListener(new ThumbUpAnimationEndListener(this,v));
                thumbUpIcon.startAnimation(scaleAnim);
                // Which request is sent depends on thumbedUp as set by bind.
                if(thumbedUp){
                    sendUnThumbUp();
                }else{
                    sendThumbUp();
                }
                break;
            case R.id.layout_comment:
                v.setEnabled(false);
                a_(false);
                v.setEnabled(true);
                // Passes the JSON stored by bind, so the listener gets the same object it
                // supplied.
                notifyComment(statusJson);
                break;
        }
    }

    /**
     * Sends the same fields as SNSBizManager.postThumbUp, but reads them from the status JSON:
     * status_id as a long and the author uid as an int.
     */
    private void sendThumbUp() {
        try {
            JSONObject params = new JSONObject();
            params.put("uid", currentUser.uid);
            params.put("obj_id", statusJson.optLong("status_id"));
            params.put("obj_type", 1);
            params.put("obj_author_id", statusJson.optInt("uid"));
            ApiClient.sendRequest("/whmp/favor.up", params.toString(), true, new ThumbUpCallback(this));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void sendUnThumbUp() {
        try {
            // Only a matching favor entry found by bind allows the undo request.
            if(myFavor != null) {
                JSONObject params = new JSONObject();
                params.put("uid", currentUser.uid);
                params.put("obj_id", statusJson.optLong("status_id"));
                params.put("obj_type", 1);
                params.put("obj_author_id", statusJson.optInt("uid"));

                ApiClient.sendRequest("/whmp/favor.undo", params.toString(), true, new UnThumbUpCallback(this));
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void notifyComment(JSONObject statusJson) {
        listener.onComment(statusJson);
    }

    public interface OnCommentOrThumbUpListener {
        /**
         * favorJson is meant to be the user's favor entry concerned by the thumb-up or its undo;
         * statusJson is the bound status.
         */
        public void onThumbUp(JSONObject statusJson, JSONObject favorJson);
        public void onUnThumbUp(JSONObject statusJson, JSONObject favorJson);
        public void onComment(JSONObject statusJson);
    }

}
