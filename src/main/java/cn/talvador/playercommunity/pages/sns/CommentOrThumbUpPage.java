/*
 * A dialog-type page offering thumb-up (or cancel) and comment actions for one SNSStatus. The
 * caller builds it, then calls show with the status, layout params for the content panel and a
 * listener. show scans the status's thumb-ups for the current user to choose the label and enables
 * or disables the actions. onClick plays a scale animation and either submits or removes the
 * thumb-up through SNSBizManager, or passes the comment action to the listener. Results reach the
 * caller through OnCommentOrThumbUpListener.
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
import cn.talvador.playercommunity.legacy.app.TalvadorApplication;
import cn.talvador.playercommunity.legacy.common.event.EventBus;
import cn.talvador.playercommunity.legacy.common.event.EventType;
import cn.talvador.playercommunity.legacy.pojo.UserInfo;
import cn.talvador.playercommunity.pojo.SNSComment;
import cn.talvador.playercommunity.pojo.SNSStatus;
import cn.talvador.playercommunity.pojo.SNSThumbUp;

import net.solrilor.android.lib.paginize.Page;
import net.solrilor.android.lib.paginize.PageActivity;
import net.solrilor.android.lib.paginize.annotation.InjectView;
import net.solrilor.android.lib.paginize.annotation.ListenerDefs;
import net.solrilor.android.lib.paginize.annotation.PageLayout;
import net.solrilor.android.lib.paginize.annotation.SetListeners;

@PageLayout(a=R.layout.talvador_comment_or_thumb_up_page)
public class CommentOrThumbUpPage extends Page implements View.OnClickListener {
    /**
     * Set in show when the current user's uid is among the status's thumb-ups; onClick uses it to
     * choose between cancel and submit.
     */
    private boolean thumbedUp;
    private Animation scaleAnim;
    private UserInfo user;
    @InjectView(a=R.id.layout_content)
    private LinearLayout contentLayout;
    @InjectView(a=R.id.layout_thumb_up)
    private View thumbUpLayout;
    @InjectView(a=R.id.layout_comment)
    private View commentLayout;
    @InjectView(a=R.id.iv_thumb_up)
    private ImageView thumbUpIcon;
    @InjectView(a=R.id.tv_thumb_up)
    private TextView thumbUpText;
    @InjectView(a=R.id.tv_comment)
    private TextView commentText;

    private SNSStatus status;
    private FrameLayout.LayoutParams layoutParams;
    OnCommentOrThumbUpListener listener;
    /**
     * The current user's thumb-up on the status: either the one found in show or a new one built
     * in submitThumbUp. cancelThumbUp removes it.
     */
    private SNSThumbUp myThumbUp;

    @ListenerDefs(a={
        @SetListeners(a=R.id.layout_thumb_up, b=View.OnClickListener.class),
        @SetListeners(a=R.id.layout_comment, b=View.OnClickListener.class)
    })
    public CommentOrThumbUpPage(PageActivity activivy) {
        super(activivy);

        thumbedUp = false;
        a(Page.TYPE.TYPE_DIALOG);
        setupTouchDismiss();
        // Loaded once and shared by every thumb-up click.
        scaleAnim = AnimationUtils.loadAnimation(y(), R.anim.wathog_scale_anim);
    }

    public CommentOrThumbUpPage show(SNSStatus status_, FrameLayout.LayoutParams params_, OnCommentOrThumbUpListener listener_) {
        user = TalvadorApplication.getInstance().getUserInfo();
        status = status_;
        if (status_ != null) {
            for (int i = 0; i < status_.getThumbUps().size(); ++i) {
                // The scan compares uids and stops at the first match.
                if (user.uid == ((SNSThumbUp)status_.getThumbUps().get(i)).uid) {
                    myThumbUp = (SNSThumbUp)status_.getThumbUps().get(i);
                    thumbedUp = true;
                    break;
                }
            }
        }

        layoutParams = params_;
        // The caller decides where the content panel sits through these params.
        contentLayout.setLayoutParams(layoutParams);
        if (thumbedUp) {
            thumbUpText.setText("取消");
        } else {
            thumbUpText.setText("点赞");
        }

        // A status with id 0 gets both actions and their labels disabled, so it can be neither
        // thumbed up nor commented on.
        if (status_.statusId == 0L) {
            thumbUpLayout.setEnabled(false);
            commentLayout.setEnabled(false);
            thumbUpText.setEnabled(false);
            commentText.setEnabled(false);
        } else {
            thumbUpLayout.setEnabled(true);
            commentLayout.setEnabled(true);
            thumbUpText.setEnabled(true);
            commentText.setEnabled(true);
        }

        this.listener = listener_;
        return this;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.layout_thumb_up:
            // The layout stays disabled while the animation runs; AnimationEndEnableListener gets
            // the view so it can enable it again, which blocks double taps.
            v.setEnabled(false);

            // The listener is set anew on every click because the one animation object is shared.
            scaleAnim.setAnimationListener(new AnimationEndEnableListener(this, v));
            thumbUpIcon.startAnimation(scaleAnim);

            if (thumbedUp) {
                cancelThumbUp(status);
            } else {
                submitThumbUp(status);
            }
            break;

        case R.id.layout_comment:
            v.setEnabled(false);
            // The view is disabled only around this call and enabled again before the comment
            // action is passed on.
            a_(false);

            v.setEnabled(true);
            comment(status);
            break;
        }
    }

    private void submitThumbUp(SNSStatus status) {
        try {
            // A fresh SNSThumbUp is built from the current user and the current time and linked
            // back to the status. The outcome arrives through ThumbUpActionListener, which gets
            // this page and the status.
            myThumbUp = new SNSThumbUp();
            myThumbUp.uid = user.uid;
            myThumbUp.nickname = user.nickname;
            myThumbUp.avatarUrl = user.avatarUrl;
            myThumbUp.timestamp = System.currentTimeMillis();
            myThumbUp.mSnsStatus = status;
            SNSBizManager.updateThumbUp(myThumbUp, new ThumbUpActionListener(this, status));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void cancelThumbUp(SNSStatus status) {
        try {
            // SNSBizManager removal is tried only when a thumb-up object is known. The delete
            // event and onUnThumbUp are sent in every case, possibly with a null myThumbUp.
            if (myThumbUp != null) {
                SNSBizManager.removeThumbUp(myThumbUp);
            }

            EventBus.getInstance().post(EventType.TALVADOR_SNS_DELETE_THUMBUP, null);

            listener.onUnThumbUp(status, myThumbUp);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void comment(SNSStatus status) {
        // No reply comment is passed, so the comment targets the status itself.
        listener.onComment(status, null);
    }

    private void setupTouchDismiss() {
        OptionMenuTouchListener touchListener = new OptionMenuTouchListener(this);
        z().setOnTouchListener(touchListener);
    }

    @Override
    public boolean i_() {
        // Calls a_(false) and always reports the event as handled.
        a_(false);
        return true;
    }

    /**
     * Implemented by the caller of show; this class calls onComment and onUnThumbUp itself.
     */
    public interface OnCommentOrThumbUpListener {
        void onComment(SNSStatus status, SNSComment replyComment);
        void onThumbUp(SNSStatus status, SNSThumbUp myThumbUp);
        void onUnThumbUp(SNSStatus status, SNSThumbUp myThumbUp);
    }
}
