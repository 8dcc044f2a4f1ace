/*
 * Marks a topic inside text as a link that opens a TopicStatusListPage for that topic through
 * PageNavigator, drawn in color_e0 without an underline. Unlike the other spans here, it is public
 * and accepts any Page rather than one specific page class.
 */
package cn.talvador.playercommunity.pages.sns;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import cn.talvador.playercommunity.R;
import cn.talvador.playercommunity.common.util.PageNavigator;

import net.solrilor.android.lib.paginize.Page;

import org.json.JSONObject;

public class TopicLinkSpan2 extends ClickableSpan {
    final JSONObject topic;
    final Page page;

    public TopicLinkSpan2(Page page, JSONObject topic) {
        this.page = page;
        this.topic = topic;
    }

    @Override
    public void onClick(View widget) {
        TopicStatusListPage topicPage = new TopicStatusListPage(page.y()).setTopic(topic);
        PageNavigator.open(page.v(), topicPage, true);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setColor(page.A().getColor(R.color.color_e0));
        ds.setUnderlineText(false);
    }
}
