/*
 * Opens a photo preview for the status whose index is the view's Integer tag, passing the photo
 * index that was fixed at construction.
 */
package cn.talvador.playercommunity.pages.sns;

import android.view.View;

class TopicStatusPositionClickListener implements View.OnClickListener {
    final int index;
    final TopicStatusListPage page;

    TopicStatusPositionClickListener(TopicStatusListPage topicstatuslistpage, int i) {
        this.page = topicstatuslistpage;
        this.index = i;
    }

    @Override
    public void onClick(View view) {
        int i = ((Integer) view.getTag()).intValue();
        page.previewPhotos(i, index);
    }
}
