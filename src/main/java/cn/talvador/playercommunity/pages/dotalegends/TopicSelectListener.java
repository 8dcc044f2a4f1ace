/*
 * Passes the index chosen on the more page to the hot-strategy page, which selects it in
 * WHOLE_TOPIC mode.
 */
package cn.talvador.playercommunity.pages.dotalegends;

class TopicSelectListener implements HotStrategyMorePage.OnTopicSelectListener {
    final HotStrategyPage page;

    TopicSelectListener(HotStrategyPage page) {
        this.page = page;
    }

    @Override
    public void onTopicSelect(int index) {
        page.selectTopic(index, TopicLoadMode.WHOLE_TOPIC);
    }
}
