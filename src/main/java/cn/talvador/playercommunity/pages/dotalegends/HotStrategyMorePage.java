/*
 * Shows every topic as a grid of equal-width buttons, four per row, inside a header of a list view
 * that has no adapter. buildTopicRows creates hidden buttons whose ids are 888888 plus the topic
 * index. setTopics labels and reveals the first n of those buttons, showContentView resets them to
 * the normal style, and highlight paints one as selected. A click turns the button id back into an
 * index, passes it to the OnTopicSelectListener and restores the normal style of the button last
 * recorded by highlight. buildTopicRows must have run with a size of at least the topic count,
 * because every other method finds buttons by id.
 */
package cn.talvador.playercommunity.pages.dotalegends;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.talvador.playercommunity.R;
import cn.talvador.playercommunity.common.page.CommonInnerPage;
import cn.talvador.playercommunity.legacy.lib.log.Logger;
import cn.talvador.playercommunity.legacy.lib.ui.OverScrollListView;
import cn.talvador.playercommunity.legacy.utils.DensityUtils;

import java.util.ArrayList;
import java.util.List;

import net.solrilor.android.lib.paginize.ViewWrapper;
import net.solrilor.android.lib.paginize.annotation.InjectView;
import net.solrilor.android.lib.paginize.annotation.InsertPageLayout;

import org.json.JSONObject;

@InsertPageLayout(a = R.layout.talvador_page_dota_legend_hot_strategy_more, b = R.id.container)
public class HotStrategyMorePage extends CommonInnerPage implements View.OnClickListener {
    /**
     * Receives the index of the clicked button, which is its position in the list last given to
     * setTopics.
     */
    public static interface OnTopicSelectListener {
        void onTopicSelect(int index);
    }

    /**
     * Holds the button rows; sits below the divider inside the list header.
     */
    private LinearLayout container2;
    /**
     * Raw list of JSONObject entries copied in setTopics; its size bounds the indexes used by
     * showContentView, highlight and onClick.
     */
    private List topics;
    /**
     * Index last painted as selected by highlight, -1 before the first call; onClick reads it but
     * never changes it.
     */
    private int selectedIndex = -1;

    private int verticalPadding;
    private int horizontalPadding;
    private int spacing;

    private GradientDrawable selectedDrawable;
    private GradientDrawable normalDrawable;
    private int selectedBackgroundColor;
    private int normalBackgroundColor;
    private int selectedTextColor;
    private int textColor;
    private int strokeColor;

    @InjectView(a = R.id.listview_dota_legend_hot_strategy_more)
    private OverScrollListView listView;

    private OnTopicSelectListener listener;

    public HotStrategyMorePage setOnTopicSelectListener(OnTopicSelectListener listener) {
        this.listener = listener;
        return this;
    }

    public HotStrategyMorePage(ViewWrapper viewWrapper) {
        super(viewWrapper);

        container2 = new LinearLayout(y());
        container2.setOrientation(LinearLayout.VERTICAL);

        // A 16dp strip is placed above the button grid inside the header.
        int headerDivHeight = DensityUtils.dpToPx(y(), 16.0f);
        View headerDiv = new View(y());
        headerDiv.setBackgroundColor(A().getColor(R.color.color_ebe));

        LinearLayout header = new LinearLayout(y());
        header.setOrientation(LinearLayout.VERTICAL);
        header.setBackgroundColor(A().getColor(R.color.color_ff));
        header.addView(headerDiv, ViewGroup.LayoutParams.MATCH_PARENT, headerDivHeight);
        header.addView(container2, -1, -1);

        // add it to the ListView with no adapter
        listView.addHeaderView(header);
        // The header is added before the adapter is set, since older ListView versions reject
        // headers added after an adapter; with a null adapter the list shows only the header.
        listView.setAdapter(null);

        verticalPadding = DensityUtils.dpToPx(y(), 9.0f);
        horizontalPadding = DensityUtils.dpToPx(y(), 12.0f);
        spacing = DensityUtils.dpToPx(y(), 16.0f);

        selectedBackgroundColor = A().getColor(R.color.color_e0);
        strokeColor = A().getColor(R.color.color_aa);
        normalBackgroundColor = Color.parseColor("#f4f4f4");
        textColor = A().getColor(R.color.color_35);
        selectedTextColor = A().getColor(R.color.color_ff);

        // The 2dp radius is shared by both drawables; the stroke width of 1 passed below is in
        // pixels, not dp.
        int radius = DensityUtils.dpToPx(y(), 2.0f);
        selectedDrawable = new GradientDrawable();
        selectedDrawable.setColor(selectedBackgroundColor);
        selectedDrawable.setCornerRadius(radius);

        normalDrawable = new GradientDrawable();
        normalDrawable.setColor(normalBackgroundColor);
        normalDrawable.setCornerRadius(radius);
        normalDrawable.setStroke(1, strokeColor);

        topics = new ArrayList();
    }

    /**
     * Example: size 10 gives ceil(10 / 4) = 3 rows and 12 buttons with ids 888888 to 888899. The
     * last two stay INVISIBLE rather than GONE, so they keep their width and the short last row
     * stays aligned with the full rows above it.
     */
    public void buildTopicRows(int size) {
        container2.removeAllViews();
        // The bottom padding leaves one spacing gap below the last row.
        container2.setPadding(0, 0, 0, spacing);

        if (container2.getOrientation() != LinearLayout.VERTICAL) {
            container2.setOrientation(LinearLayout.VERTICAL);
        }

        // Width 0 with weight 1 makes the four buttons split whatever row width the spacers leave;
        // one params object is reused for every button.
        LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
        int rowCount = (int) Math.ceil(1.0 * size / 4);

        for (int i = 0; i < rowCount; ++i) {
            LinearLayout row = new LinearLayout(y());
            row.setPadding(horizontalPadding, horizontalPadding, horizontalPadding, 0);

            for (int j = 0; j < 4; ++j) {
                TextView button = new TextView(y());
                button.setGravity(Gravity.CENTER);
                button.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14.0f);
                // Row i, column j maps to index i * 4 + j, so the id minus 888888 equals the topic
                // index.
                button.setId(888888 + i * 4 + j);
                button.setPadding(0, verticalPadding, 0, verticalPadding);
                button.setVisibility(View.INVISIBLE);
                button.setOnClickListener(this);
                row.addView(button, buttonParams);

                // Spacers go only between neighbours, giving three per row.
                if (j + 1 != 4) {
                    row.addView(new View(y()), spacing, ViewGroup.LayoutParams.MATCH_PARENT);
                }
            }

            container2.addView(row, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    /**
     * A null or empty list is logged and ignored, leaving the earlier topics and labels in place.
     * Each entry must be a JSONObject; a missing label_name gives an empty label, as optString
     * does. Buttons past the new size keep whatever state they had before.
     */
    public void setTopics(List list) {
        if (list == null || list.size() == 0) {
            Logger.warn("list item is empty");
            return;
        }

        topics.clear();
        topics.addAll(list);

        String label;
        int size = topics.size();
        TextView button;
        for (int i = 0; i < size; ++i) {
            label = ((JSONObject) topics.get(i)).optString("label_name");
            button = (TextView) container2.findViewById(888888 + i);
            button.setVisibility(View.VISIBLE);
            button.setText(label);
            button.setBackgroundDrawable(normalDrawable);
            button.setTextColor(textColor);
        }
    }

    /**
     * Resets every topic button to the normal style, so a following highlight leaves exactly one
     * button selected.
     */
    public void showContentView() {
        int size = topics.size();
        for (int i = 0; i < size; ++i) {
            TextView button = (TextView) container2.findViewById(888888 + i);
            button.setVisibility(View.VISIBLE);
            button.setBackgroundDrawable(normalDrawable);
            button.setTextColor(textColor);
        }
    }

    /**
     * An index outside the topic list is logged and replaced by 0; with 9 topics, highlight(9)
     * paints button 0.
     */
    public void highlight(int currentIndex) {
        if (currentIndex < 0 || currentIndex >= topics.size()) {
            Logger.error("highlight index must be in [0, %d]", topics.size());
            currentIndex = 0;
        }

        TextView button = (TextView) container2.findViewById(888888 + currentIndex);
        button.setBackgroundDrawable(selectedDrawable);
        button.setTextColor(selectedTextColor);

        selectedIndex = currentIndex;
    }

    @Override
    public void onClick(View v) {
        // Reverses the id scheme from buildTopicRows: id 888893 gives index 5.
        int index = v.getId() - 888888;
        if (listener != null) {
            listener.onTopicSelect(index);
        }

        // The listener runs first, then the button recorded by highlight goes back to normal.
        // selectedIndex is not reset here, so later clicks restore the same button until highlight
        // runs again.
        if (selectedIndex >= 0 && selectedIndex <= topics.size()) {
            TextView button = (TextView) container2.findViewById(selectedIndex + 888888);
            button.setBackgroundDrawable(normalDrawable);
            button.setTextColor(textColor);
        }
    }
}
