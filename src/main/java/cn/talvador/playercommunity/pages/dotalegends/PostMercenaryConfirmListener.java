package cn.talvador.playercommunity.pages.dotalegends;

import cn.talvador.playercommunity.common.page.QuestionAlertPage.OnButtonClickListener;

/**
 * Shares the release request for the hero captured when the button was bound.
 */
class PostMercenaryConfirmListener implements OnButtonClickListener {
    final PostMercenaryClickListener parent;

    PostMercenaryConfirmListener(PostMercenaryClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onConfirmed() {
        this.parent.adapter.owner.shareMercenary(this.parent.hero);
    }

    /**
     * Nothing to do on cancel.
     */
    @Override
    public void onCanceled() {
    }
}
