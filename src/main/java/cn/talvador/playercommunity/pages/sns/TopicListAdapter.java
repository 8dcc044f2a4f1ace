/*
 * Renders one topic row of TopicSquarePage: an icon, a "#name#" title, intro text with links and
 * emotion spans, an optional participant count, and a divider that is hidden on the last row. Rows
 * are read from page.topics by position, the same list that was handed to the base adapter.
 */
package cn.talvador.playercommunity.pages.sns;

import android.content.Context;
import android.text.Spannable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.talvador.playercommunity.R;
import cn.talvador.playercommunity.common.image.ImageCacheManager;
import cn.talvador.playercommunity.legacy.utils.HtmlUtils;
import cn.talvador.playercommunity.lib.common.BaseListAdapter;
import cn.talvador.playercommunity.lib.emotion.EmotionManager;
import cn.talvador.playercommunity.lib.ui.ViewFinder;

import java.util.List;

import org.json.JSONObject;

class TopicListAdapter extends BaseListAdapter {
    final TopicSquarePage page;

    public TopicListAdapter(TopicSquarePage squarePage, Context context, List topics) {
        super(context, topics);
        page = squarePage;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View itemView;
        // A recycled convertView is reused as is, and ViewFinder.findCachedView looks up each
        // child inside it.
        if (convertView == null) {
            itemView = inflater.inflate(R.layout.talvador_page_topic_list_item, null);
        } else {
            itemView = convertView;
        }
        JSONObject topic = (JSONObject) page.topics.get(position);
        ImageCacheManager.display((ImageView) ViewFinder.findCachedView(itemView, R.id.iv_icon), topic.optString("avatar_url"), R.drawable.user_default_avatar);
        ((TextView) ViewFinder.findCachedView(itemView, R.id.tv_title)).setText((new StringBuilder()).append("#").append(topic.optString("name")).append("#").toString());
        // Links in the intro open in a BrowserPage through TopicTextClickListener.
        Spannable intro = HtmlUtils.linkify(topic.optString("intro"), page.A().getColor(R.color.color_e0), new TopicTextClickListener(this));
        ((TextView) ViewFinder.findCachedView(itemView, R.id.tv_content)).setText(EmotionManager.getInstance().applyEmotionSpans(intro, 0, intro.length()));
        TextView countView = (TextView) ViewFinder.findCachedView(itemView, R.id.tv_num_count);
        // isNull is true for a missing key or a JSON null, and then the count is hidden; otherwise
        // optInt gives the number, or 0 if the value cannot be read as an int.
        if (topic.isNull("user_count")) {
            countView.setVisibility(View.GONE);
        } else {
            countView.setText(String.format("%d\u4EBA\u53C2\u4E0E", new Object[] {
                    Integer.valueOf(topic.optInt("user_count"))
            }));
            // Visibility is set in both branches because a recycled row may still carry the other
            // state.
            countView.setVisibility(View.VISIBLE);
        }
        View divider = ViewFinder.findCachedView(itemView, R.id.view_divider);
        int visibility;
        // 8 and 0 are View.GONE and View.VISIBLE, so with 5 topics only position 4 loses its
        // divider.
        if (position == page.topics.size() - 1) {
            visibility = 8;
        } else {
            visibility = 0;
        }
        divider.setVisibility(visibility);
        return itemView;
    }
}
