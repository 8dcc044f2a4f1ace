package cn.talvador.playercommunity.common.page;

import android.widget.AdapterView;

import cn.talvador.playercommunity.R;
import cn.talvador.playercommunity.common.util.ToastUtil;
import cn.talvador.playercommunity.legacy.common.ui.OverScrollListViewWrapper;
import cn.talvador.playercommunity.legacy.lib.ui.OverScrollListView;

import net.solrilor.android.lib.paginize.PageActivity;
import net.solrilor.android.lib.paginize.annotation.InjectView;
import net.solrilor.android.lib.paginize.annotation.InsertPageLayout;

/**
 * A page with CommonPage and a ListView(implemented by OverScrollListView) inside
 */
@InsertPageLayout(a = R.layout.talvador_page_common_listview, b = R.id.container)
public abstract class ListPage extends CommonPage implements AdapterView.OnItemClickListener {
    @InjectView(a = R.id.lv_general_list, b = AdapterView.OnItemClickListener.class)
    OverScrollListViewWrapper listWrapper;

    /**
     * One-based. Only a successful load-more in finishLoading advances it.
     */
    private int currentPage = 1;

    public ListPage(PageActivity pageActivity) {
        super(pageActivity);
        // Taps on the header bar title drive the double-tap scroll to top.
        h(R.id.tv_header_bar_title).setOnTouchListener(new ScrollToTopTouchListener(this));
    }
    
    protected void setRefreshListener(OverScrollListView.OnRefreshListener listener) {
        // The refresh header is initialized before its listener is attached; the footer below
        // follows the same order.
        listWrapper.initRefreshHeader();
        listWrapper.setOnRefreshListener(listener);
    }
    
    protected void setLoadMoreListener(OverScrollListView.OnLoadMoreListener listener) {
        listWrapper.initDefaultFooter();
        listWrapper.setOnLoadMoreListener(listener);
    }

    public void loadData(boolean isLoadingMore) {
        // By default this reports an immediate success and shows the content.
        finishLoading(isLoadingMore, true);
    }

    /**
     * Call this when loading has succeeded.
     * Also this will increase the current page number if loadingMore is true
     * @param loadingMore should set this to true if we are loading more page
     * @param showContent show page content if it is not visible
     */
    public void finishLoading(boolean loadingMore, boolean showContent) {
        listWrapper.finishRefresh();
        listWrapper.finishLoadMore();
        // Only a load-more advances the page; for example, page 1 becomes 2 after the first
        // successful load-more. A refresh leaves currentPage unchanged, and callers reset it with
        // setCurrentPage.
        if(loadingMore) {
            ++currentPage;
            listWrapper.setLoadMoreEnabled(true);
        } else {
            listWrapper.setLoadMoreEnabled(false);
        }

        if(showContent && !isContentVisible()) {
            showContent();
        }
    }

    /**
     * Call this when loading has failed. Shows data as an error page if tag is 0,
     * otherwise as a toast
     */
    public void onLoadResult(int tag, String data) {
        listWrapper.finishRefresh();
        listWrapper.finishLoadMore();

        // Tag 0 passes data to showState. Any other tag only shows data as a toast.
        if(tag == 0) {
            showState(data, true, null, null);
        } else {
            ToastUtil.show(data);
        }
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public void setCurrentPage(int page) {
        currentPage = page;
    }

    public OverScrollListView getListView() {
        return listWrapper;
    }
}
