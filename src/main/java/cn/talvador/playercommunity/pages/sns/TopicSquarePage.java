package cn.talvador.playercommunity.pages.sns;

import android.view.View;
import android.widget.AdapterView;

import cn.talvador.playercommunity.common.http.ApiClient;
import cn.talvador.playercommunity.common.page.ListPage;
import cn.talvador.playercommunity.legacy.pages.general.LoadingPage;

import java.util.ArrayList;
import java.util.List;

import net.solrilor.android.lib.paginize.PageActivity;

import org.json.JSONObject;

/**
 * Paged list of topics. Each request asks for 40 items, and that number is also what the load
 * callback compares against.
 */
public class TopicSquarePage extends ListPage {
    TopicListAdapter adapter;
    List topics;

    public TopicSquarePage(PageActivity pageactivity) {
        super(pageactivity);
        showContentDirectly();
    }

    private void showContentDirectly() {
        showLoading();
        setTitleText("\u8BDD\u9898\u5E7F\u573A");
        setLeftButtonVisibility(View.VISIBLE);
        setRefreshListener(new TopicSquareRefreshListener(this));
        setLoadMoreListener(new TopicSquareLoadMoreListener(this));
        // This list is shared with the adapter and the load callback, which fill and clear it in
        // place.
        topics = new ArrayList<JSONObject>();

        adapter = new TopicListAdapter(this, y(), topics);

        getListView().setAdapter(adapter);
    }

    /**
     * Requests the current page of topics. The list is replaced or appended in
     * TopicSquareLoadCallback.
     */
    final void loadTopics() {
        try {
            JSONObject obj = new JSONObject();

            obj.put("page", this.getCurrentPage());
            // Keep equal to the 40 in TopicSquareLoadCallback, where a reply of exactly this size
            // counts as a full page.
            obj.put("page_size", 40);

            ApiClient.sendRequest("/whmp/topic.list", obj.toString(),
                    new TopicSquareLoadCallback(this));
        } catch (Exception ex) {
            ex.printStackTrace();
            LoadingPage.dismiss(y());
            onLoadResult(topics.size(), "获取话题列表失败");
        }
    }

    @Override
    public void d(Object obj) {
        loadTopics();
    }

    /**
     * Shows the loading overlay before loading. TopicSquareLoadCallback closes it on every reply.
     */
    @Override
    protected boolean onRetryClick() {
        LoadingPage.show(y());
        loadTopics();
        return true;
    }

    /**
     * The list position includes header rows, so the header count is subtracted to index topics.
     * With one header, position 1 is topics[0].
     */
    @Override
    public void onItemClick(AdapterView adapterview, View view, int position, long id) {
        new TopicStatusListPage(y())
                .setTopic((JSONObject) topics.get(position - getListView().getHeaderViewsCount()))
                .a((Object) null, true);
    }
}
