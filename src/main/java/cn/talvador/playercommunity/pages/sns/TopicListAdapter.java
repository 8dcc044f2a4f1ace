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

/**
 * Renders one topic row from page.topics. That is the same list passed to the base adapter.
 */
class TopicListAdapter extends BaseListAdapter {
    final TopicSquarePage page;

    public TopicListAdapter(TopicSquarePage topicsquarepage, Context context, List list) {
        super(context, list);
        page = topicsquarepage;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewgroup) {
        View view1;
        // Recycled rows are reused. Only a null convertView inflates a new layout.
        if (view == null) {
            view1 = inflater.inflate(R.layout.talvador_page_topic_list_item, null);
        } else {
            view1 = view;
        }
        JSONObject jsonobject = (JSONObject) page.topics.get(position);
        // The default avatar covers a missing or failing avatar_url.
        ImageCacheManager.display((ImageView) ViewFinder.findCachedView(view1, R.id.iv_icon), jsonobject.optString("avatar_url"), R.drawable.user_default_avatar);
        ((TextView) ViewFinder.findCachedView(view1, R.id.tv_title)).setText((new StringBuilder()).append("#").append(jsonobject.optString("name")).append("#").toString());
        // Links in the intro open through TopicTextClickListener. Emotion replacement runs
        // afterwards over the whole linkified text.
        Spannable spannable = HtmlUtils.linkify(jsonobject.optString("intro"), page.A().getColor(R.color.color_e0), new TopicTextClickListener(this));
        ((TextView) ViewFinder.findCachedView(view1, R.id.tv_content)).setText(EmotionManager.getInstance().applyEmotionSpans(spannable, 0, spannable.length()));
        TextView textview = (TextView) ViewFinder.findCachedView(view1, R.id.tv_num_count);
        // 8 and 0 are View.GONE and View.VISIBLE. A missing or null user_count hides the
        // participant count.
        if (jsonobject.isNull("user_count")) {
            textview.setVisibility(View.GONE);
        } else {
            textview.setText(String.format("%d\u4EBA\u53C2\u4E0E", new Object[] {
                    Integer.valueOf(jsonobject.optInt("user_count"))
            }));
            textview.setVisibility(View.VISIBLE);
        }
        View view2 = ViewFinder.findCachedView(view1, R.id.view_divider);
        int i;
        // The divider is hidden only under the last row. With 3 topics, position 2 has none.
        if (position == page.topics.size() - 1) {
            i = 8;
        } else {
            i = 0;
        }
        view2.setVisibility(i);
        return view1;
    }
}
