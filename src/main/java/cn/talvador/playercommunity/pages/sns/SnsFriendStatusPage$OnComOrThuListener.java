package cn.talvador.playercommunity.pages.sns;

import cn.talvador.playercommunity.pojo.SNSComment;
import cn.talvador.playercommunity.pojo.SNSStatus;
import cn.talvador.playercommunity.pojo.SNSThumbUp;

/**
 * Applies comment-menu results to the feed held by the page.
 */
class SnsFriendStatusPage$OnComOrThuListener implements CommentOrThumbUpPage$OnCommentOrThumbUpListener {

    final SnsFriendStatusPage page;

    SnsFriendStatusPage$OnComOrThuListener(SnsFriendStatusPage page) {
        this.page = page;
    }

    @Override
    public void onComment(SNSStatus snsStatus, SNSComment comment) {
        // A comment opens the status detail page instead of updating the row here.
        new SnsOthersStatusDetailPage(page.y()).setStatus(snsStatus.statusId,
                snsStatus.uid).a(null, true);

    }

    @Override
    public void onThumbUp(SNSStatus snsStatus, SNSThumbUp thumbUp) {
        // The status's thumb-up list is changed in place, then the list redraws to show it.
        snsStatus.getThumbUps().add(thumbUp);
        page.adapter.notifyDataSetChanged();
    }

    @Override
    public void onUnThumbUp(SNSStatus snsStatus, SNSThumbUp thumbUp) {
        snsStatus.getThumbUps().remove(thumbUp);
        page.adapter.notifyDataSetChanged();
    }

}
