/*
 * Drives a tabbed strategy screen: a bar of seven topic tabs above a container holding seven
 * ExpStatusListPage children, fed by a topics list of JSONObject entries. Tab clicks, page
 * callbacks, id lookups and the i_ override all funnel into selectTopic. selectTopic uses
 * updateHighlight to restyle tabs and keep currentIndex, then passes the chosen index to super.a.
 * With more than seven topics, the seventh tab refreshes HotStrategyMorePage, and choosing a topic
 * beyond the sixth moves it to the front of topics and relabels the tabs. showLoading,
 * showErrorView and hideStatus swap two lazily inflated status views, and loadTopics sends the
 * request whose result goes to HotStrategyCallback.
 */
package cn.talvador.playercommunity.pages.dotalegends;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.talvador.playercommunity.R;
import cn.talvador.playercommunity.common.animation.AnimationCache;
import cn.talvador.playercommunity.common.http.ApiClient;
import cn.talvador.playercommunity.legacy.common.network.NetworkType;
import cn.talvador.playercommunity.legacy.common.network.NetworkUtils;
import cn.talvador.playercommunity.legacy.lib.log.Logger;
import cn.talvador.playercommunity.legacy.utils.DensityUtils;
import cn.talvador.playercommunity.pages.sns.ReleaseStatusPage;

import java.util.ArrayList;
import java.util.List;

import net.solrilor.android.lib.paginize.PageActivity;
import net.solrilor.android.lib.paginize.ViewPagerPage;
import net.solrilor.android.lib.paginize.annotation.InjectView;
import net.solrilor.android.lib.paginize.annotation.InnerPageContainerLayoutResId;
import net.solrilor.android.lib.paginize.annotation.ListenerMarker;
import net.solrilor.android.lib.paginize.annotation.PageLayout;

import org.json.JSONException;
import org.json.JSONObject;

@InnerPageContainerLayoutResId(a = R.id.layout_hot_strategy_container)
@PageLayout(a = R.layout.talvador_page_dota_legend_hot_strategy)
public class HotStrategyPage extends ViewPagerPage implements View.OnClickListener {
    @InjectView(a = R.id.layout_hot_strategy_hot_topic)
    private LinearLayout topicContainer;
    @InjectView(a = R.id.layout_hot_strategy_container)
    private FrameLayout pageContainer;
    @InjectView(a = R.id.layout_strategy_contribute, b = View.OnClickListener.class)
    private View contribute;

    private View loadingView;
    private View errorView;
    private int selectedTextColor;
    private int normalTextColor;
    private int normalBackgroundColor;
    private GradientDrawable normalDrawable;
    private GradientDrawable selectedDrawable;
    private GradientDrawable underlineDrawable;
    private LinearLayout.LayoutParams topicParams;

    /**
     * Created once by ensureMorePage. selectTopic uses it whenever there are more than seven
     * topics and the target index is 6 or more, so it must exist before then.
     */
    HotStrategyMorePage morePage;
    /**
     * Tab index currently styled as selected; it starts at 0 and only updateHighlight assigns it.
     */
    int currentIndex;
    private int lastIndex;
    /**
     * Order matches the tabs and the pages; selectTopic reorders it by moving a chosen topic to
     * position 0.
     */
    List<JSONObject> topics = new ArrayList();
    /**
     * Holds the seven ExpStatusListPage children in constructor order, so pages.get(i) belongs to
     * tab i.
     */
    List pages = new ArrayList();
    /**
     * True only around the super.a calls inside selectTopic, so a(int) does not re-enter
     * selectTopic while those calls run.
     */
    private boolean suppressPageSelect = false;

    long topicId = -1;

    /**
     * The left button is routed to this page's onClick, which dispatches on its id.
     */
    private void initHeaderBar() {
        TextView tvLeftButton = (TextView) z().findViewById(R.id.tv_header_bar_lbtn);
        View vLeftButtonDivider = z().findViewById(R.id.view_lbtn_divider);
        TextView tvTitle = (TextView) z().findViewById(R.id.tv_header_bar_title);

        tvLeftButton.setVisibility(View.VISIBLE);
        tvLeftButton.setOnClickListener(this);
        vLeftButtonDivider.setVisibility(View.VISIBLE);
        tvTitle.setText("热门攻略");
    }

    private void initStyles() {
        // Width 0, height MATCH_PARENT and weight 1 make the flexible spacers of the topic bar;
        // this must exist before initTopicBar runs.
        topicParams = new LinearLayout.LayoutParams(0, -1, 1);

        selectedTextColor = A().getColor(R.color.color_e0);
        normalTextColor = A().getColor(R.color.color_aa);
        normalBackgroundColor = Color.parseColor("#f4f4f4");

        underlineDrawable = new GradientDrawable();
        underlineDrawable.setColor(selectedTextColor);
        int thickness = DensityUtils.dpToPx(y(), 1.0f);
        // setCompoundDrawables uses the drawable's bounds as given, so they are set here to 25dp
        // by 1dp; without them the underline would have no size.
        underlineDrawable.setBounds(0, 0, DensityUtils.dpToPx(y(), 25.0f), thickness);

        selectedDrawable = new GradientDrawable();
        selectedDrawable.setColor(selectedTextColor);
        selectedDrawable.setCornerRadius(8);

        normalDrawable = new GradientDrawable();
        normalDrawable.setColor(normalBackgroundColor);
        normalDrawable.setCornerRadius(8);
        normalDrawable.setStroke(1, normalTextColor);
    }

    /**
     * Lays out spacer, tab, spacer, tab and so on, with one more spacer after the seventh tab. The
     * eight weighted spacers split the leftover width equally, so the wrap-content tabs end up
     * evenly spaced. The tag i is read by OnTopTopicClickListener, and the id 2015 + i is what
     * updateHighlight and showTopicLabels look up.
     */
    private void initTopicBar() {
        OnTopTopicClickListener listener = new OnTopTopicClickListener(this);
        topicContainer.removeAllViews();

        View leftDiv, rightDiv;
        for (int i = 0; i < 7; ++i) {
            TextView topic = new TextView(y());
            topic.setOnClickListener(listener);
            topic.setTag(i);
            topic.setSingleLine(true);
            topic.setGravity(Gravity.CENTER);
            topic.setId(i + 2015);
            topic.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16.0f);
            // Placeholder text, replaced by showTopicLabels.
            topic.setText("占位");

            leftDiv = new View(y());
            topicContainer.addView(leftDiv, topicParams);
            topicContainer.addView(topic, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);

            if (i + 1 == 7) {
                rightDiv = new View(y());
                topicContainer.addView(rightDiv, topicParams);
            }
        }
    }

    /**
     * Highlights tab index and switches to its page. lastIndex keeps the tab shown before the
     * last move to another tab, which back navigation returns to.
     */
    void selectTopic(int index, TopicLoadMode mode) {
        boolean canDoSwitch = true;
        int size = topics.size();

        // lastIndex moves only when the index changes, so reselecting the current tab keeps the
        // earlier return point.
        if (index != currentIndex) {
            lastIndex = currentIndex;
        }
        // An index past the list falls back to tab 0; canDoSwitch stays true, so the final block
        // still runs for index 0.
        if (index >= size) {
            Logger.warn("the index(%d) is larger than list size(%d)", index, size);
            updateHighlight(0, mode);
            index = 0;
        } else {
            // scroll to the designated page and update the highlighted tab
            if (size <= 7) {
                // if there are at most 7 topics, just simply scroll to the page and update highlighted tab
                if (!updateHighlight(index, mode)) {
                    // The tab is already selected and not being loaded, so there is nothing to
                    // switch.
                    canDoSwitch = false;
                }
            } else {
                // more than or equal to 8 topics
                if (index >= 6) {
                    if (index == 6 && mode != TopicLoadMode.WHOLE_TOPIC) {
                        // Example: with ten topics, clicking tab 6 while tab 6 is active does
                        // nothing. Any other arrival at index 6 refreshes morePage, moves the
                        // highlight to tab 6, calls super.a without animation and returns before
                        // the label step.
                        if (mode == TopicLoadMode.TOP_TOPIC && currentIndex == 6) {
                            canDoSwitch = false;
                        } else {
                            // the last tab displays the list of all the topics
                            morePage.showContentView();
                            // currentIndex still holds the tab being left here, because
                            // updateHighlight runs on the next line.
                            morePage.highlight(currentIndex);

                            canDoSwitch = updateHighlight(index, mode);

                            suppressPageSelect = true;
                            super.a(index, false);
                            suppressPageSelect = false;
                            return;
                        }
                    }

                    // Reached with index above 6, or with index 6 in WHOLE_TOPIC mode. Example:
                    // ten topics and index 8. Topic 8 moves to position 0 and the old 0 to 7 shift
                    // to 1 to 8. The tabs are relabelled, tab 0 is highlighted, the morePage list
                    // is replaced and page 0 is used below.
                    if (canDoSwitch) {
                        // re-order the list and display the re-ordered list in the segmented control
                        JSONObject topic = topics.remove(index);
                        topics.add(0, topic);

                        showTopicLabels(topics);
                        // Needed because showTopicLabels has just cleared every tab's style.
                        updateHighlight(0, mode);

                        // update the list of all the topic
                        morePage.setTopics(topics);
                        index = 0;
                    }
                } else {
                    // just simply scroll to the page and update the highlighted item
                    if (!updateHighlight(index, mode)) {
                        canDoSwitch = false;
                    }
                }
            }
        }

        // Every path that reaches here has left currentIndex equal to index, so setLabel receives
        // the topic of the page being shown.
        if (canDoSwitch) {
            suppressPageSelect = true;
            // LOAD_TOPIC switches without animation; every other mode animates.
            boolean animation = mode != TopicLoadMode.LOAD_TOPIC;
            ((ExpStatusListPage) pages.get(index)).setLabel(topics.get(currentIndex));
            super.a(index, animation);
            suppressPageSelect = false;
        }
    }

    // returns false if the tab is already highlighted, unless the topic is being loaded;
    // returns true if a new tab gets highlighted
    private boolean updateHighlight(int currentIndex, TopicLoadMode mode) {
        boolean ret = true;
        // Indexes outside the seven tabs or the topic list are logged and replaced by 0; with 4
        // topics the log names 3 as the maximum.
        if (currentIndex < 0 || currentIndex >= 7 || currentIndex >= topics.size()) {
            int max = 7 > topics.size() ? topics.size() - 1 : 6;
            Logger.error("highlight index must be in [0, %d]", max);
            currentIndex = 0;
        }

        // LOAD_TOPIC and SHOW_LABEL paint the target even when it equals currentIndex, because the
        // equal-index branch below does no painting and showTopicLabels may have reset every tab.
        if (mode == TopicLoadMode.LOAD_TOPIC || mode == TopicLoadMode.SHOW_LABEL) {
            TextView button = (TextView) topicContainer.findViewById(currentIndex + 2015);
            button.setTextColor(selectedTextColor);
            button.setCompoundDrawables(null, null, null, underlineDrawable);
        }

        if (currentIndex == this.currentIndex) {
            if (mode == TopicLoadMode.LOAD_TOPIC) {
                ret = true;
            } else {
                ret = false;
            }
        } else {
            // The old tab is unstyled before the new one is styled; when the two differ, only one
            // underline is visible.
            TextView button = (TextView) topicContainer.findViewById(this.currentIndex + 2015);
            button.setTextColor(normalTextColor);
            button.setCompoundDrawables(null, null, null, null);

            button = (TextView) topicContainer.findViewById(currentIndex + 2015);
            button.setTextColor(selectedTextColor);
            button.setCompoundDrawables(null, null, null, underlineDrawable);

            this.currentIndex = currentIndex;
        }

        return ret;
    }

    /**
     * Example: 5 topics label tabs 0 to 4 and hide tabs 5 and 6. 9 topics label tabs 0 to 5 and
     * give tab 6 the fixed label on the line below. Exactly 7 topics show all seven names. Every
     * visible tab is reset to the normal style, so callers must reapply the highlight.
     */
    void showTopicLabels(List topics) {
        if (topics == null || topics.size() == 0) {
            Logger.warn("list item is empty");
            return;
        }

        int topicSize = topics.size();
        String label;
        TextView button;

        for (int i = 0; i < 7; ++i) {
            button = (TextView) topicContainer.findViewById(i + 2015);

            try {
                // List.get past the end throws IndexOutOfBoundsException; that is how tabs beyond
                // the topic count get hidden.
                label = ((JSONObject) topics.get(i)).optString("label_name");
            } catch (IndexOutOfBoundsException outOfBoundException) {
                button.setVisibility(View.INVISIBLE);
                continue;
            }

            button.setVisibility(View.VISIBLE);

            // With fewer than seven topics this tab was already hidden above, so the fixed label
            // appears only when there are more than seven.
            if (((i + 1) == 7) && (topicSize != 7)) {
                button.setText("更多");
            } else {
                button.setText(label);
            }

            button.setTextColor(normalTextColor);
            button.setCompoundDrawables(null, null, null, null);
        }
    }

    /**
     * Sends page 0 and page_size -1 to the label.list path; the response goes to a
     * HotStrategyCallback holding this page.
     */
    final void loadTopics() {
        JSONObject parameter = new JSONObject();
        try {
            parameter.put("page", 0);
            parameter.put("page_size", -1);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        ApiClient.sendRequest("/whmp/label.list", parameter.toString(), new HotStrategyCallback(this));
    }

    void showLoading(String msg) {
        // The stub is inflated on the first call only; later calls reuse the same view.
        if (loadingView == null) {
            ViewStub stub = (ViewStub) h(R.id.stub_loading_layout);
            loadingView = stub.inflate();
        }

        if (errorView != null && errorView.getVisibility() != View.GONE) {
            errorView.setVisibility(View.GONE);

            Animation fadeOutAnimation = AnimationCache.getFadeOut();
            errorView.startAnimation(fadeOutAnimation);
        }

        // A null message keeps the loading text shown before.
        if (msg != null) {
            ((TextView) loadingView.findViewById(R.id.tv_loading_text)).setText(msg);
        }

        loadingView.setVisibility(View.VISIBLE);
    }

    void showError(String errorMsg) {
        // View changes must run on the main thread; off it, the message is wrapped in a TipTask
        // and passed to a(...).
        if (y().getMainLooper() == Looper.myLooper()) {
            showErrorView(errorMsg);
        } else {
            a(new TipTask(this, errorMsg));
        }
    }

    void showErrorView(String errorMsg) {
        if (errorView == null) {
            ViewStub stub = (ViewStub) h(R.id.stub_error_layout);
            errorView = stub.inflate();
        }

        if (loadingView != null && loadingView.getVisibility() != View.GONE) {
            loadingView.setVisibility(View.GONE);

            Animation fadeOutAnimation = AnimationCache.getFadeOut();
            loadingView.startAnimation(fadeOutAnimation);
        }

        Button retryButton = (Button) errorView.findViewById(R.id.btn_retry);
        retryButton.setText("重试");
        // A new MoreClickListener is bound to the retry button on every call.
        retryButton.setOnClickListener(new MoreClickListener(this));

        // The no-network text takes priority over errorMsg; when connected and errorMsg is null,
        // the earlier error text stays.
        if (NetworkUtils.getNetworkType(y()) == NetworkType.UNAVAILABLE) {
            ((TextView) errorView.findViewById(R.id.tv_error_text)).setText("未连接网络");
        } else if (errorMsg != null) {
            ((TextView) errorView.findViewById(R.id.tv_error_text)).setText(errorMsg);
        }

        errorView.setVisibility(View.VISIBLE);

        Animation fadeInAnimation = AnimationCache.getFadeIn();
        errorView.startAnimation(fadeInAnimation);
    }

    /**
     * Only views currently VISIBLE are faded out; INVISIBLE ones are left alone, unlike in
     * showLoading and showErrorView, which hide anything not GONE.
     */
    final void hideStatus() {
        if (loadingView != null && loadingView.getVisibility() == View.VISIBLE) {
            loadingView.setVisibility(View.GONE);

            Animation fadeOutAnimation = AnimationCache.getFadeOut();
            loadingView.startAnimation(fadeOutAnimation);
        }

        if (errorView != null && errorView.getVisibility() == View.VISIBLE) {
            errorView.setVisibility(View.GONE);

            Animation fadeOutAnimation = AnimationCache.getFadeOut();
            errorView.startAnimation(fadeOutAnimation);
        }
    }

    final void ensureMorePage() {
        // Repeated calls keep the first instance; its selections reach TopicSelectListener, which
        // holds this page.
        if (morePage == null) {
            morePage = new HotStrategyMorePage(this);
            TopicSelectListener listener = new TopicSelectListener(this);
            morePage.setOnTopicSelectListener(listener);
        }
    }

    public HotStrategyPage setTopicId(long topicId) {
        this.topicId = topicId;
        return this;
    }

    /**
     * Scans in order and takes the first match. optLong returns 0 when id is missing, so such
     * entries match only a topicId of 0. Without a match it returns false and leaves the tabs
     * untouched. Otherwise it selects with SHOW_LABEL, which repaints the tab even if it is
     * already current.
     */
    public boolean selectTopicById(long topicId) {
        boolean success = true;

        int topicSize = topics.size();
        int topicIndex = -1;
        for (int i = 0; i < topicSize; ++i) {
            long id = topics.get(i).optLong("id");
            if (topicId == id) {
                topicIndex = i;
                break;
            }
        }

        if (topicIndex == -1) {
            success = false;
        } else {
            selectTopic(topicIndex, TopicLoadMode.SHOW_LABEL);
        }

        return success;
    }

    @Override
    public void o() {
        ExpStatusListPage.showContentView();
    }

    @Override
    public void d(Object data) {
        // The data argument is not used; loading is shown before the request is sent.
        showLoading("正在加载...");
        loadTopics();
    }

    @Override
    public boolean i_() {
        boolean consumed = true;

        // With more than seven topics, tab 6 is the one that refreshed morePage. Here it returns
        // to lastIndex in WHOLE_TOPIC mode and reports true. WHOLE_TOPIC skips the index-6 branch
        // in selectTopic, so a lastIndex of 6 moves that topic to the front instead.
        if (currentIndex == 6 && topics.size() > 7) {
            selectTopic(lastIndex, TopicLoadMode.WHOLE_TOPIC);
        } else {
            consumed = super.i_();
        }

        return consumed;
    }

    @Override
    protected void a(int index) {
        // Calls raised while selectTopic runs super.a are ignored; all others go through
        // selectTopic in ON_PAGE_SELECT mode.
        if (!suppressPageSelect) {
            selectTopic(index, TopicLoadMode.ON_PAGE_SELECT);
        }
    }

    private void contribute() {
        // Builds a fixed topic with id 14 and a literal name and passes it to a new
        // ReleaseStatusPage. Any exception, including JSONException from put, is printed and
        // dropped.
        try {
            JSONObject topic = new JSONObject();
            topic.put("id", 14);
            topic.put("name", "我要投稿");

            new ReleaseStatusPage(y()).setTopic(topic).a(null, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public HotStrategyPage(PageActivity activity) {
        super(activity);
        // Order matters: initStyles creates topicParams, which initTopicBar uses.
        initHeaderBar();
        initStyles();
        initTopicBar();

        // Seven pages are added in tab order, each passed to a(page) and kept in pages, so page i
        // matches tab i.
        for (int i = 0; i < 7; ++i) {
            ExpStatusListPage page = new ExpStatusListPage(this);
            page.setParentPage(this);
            a(page);
            pages.add(page);
        }
    }

    @ListenerMarker
    class OnTopTopicClickListener implements View.OnClickListener {
        final HotStrategyPage page;

        OnTopTopicClickListener(HotStrategyPage page) {
            this.page = page;
        }

        @Override
        public void onClick(View v) {
            // initTopicBar stores the tag as an Integer, so the unboxing cast holds.
            int index = (Integer) v.getTag();
            page.selectTopic(index, TopicLoadMode.TOP_TOPIC);
        }
    }

    @Override
    public void onClick(View v) {
        // Only the contribute view and the header left button are handled; other ids fall through.
        switch (v.getId()) {
            case R.id.layout_strategy_contribute:
                contribute();
                break;

            case R.id.tv_header_bar_lbtn:
                a_(true);
                break;
        }
    }
}
