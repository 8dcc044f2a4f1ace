/*
 * A clickable text span that opens a TopicStatusListPage for its topic JSON when tapped. It draws
 * its text in color_e0 without an underline.
 */
package cn.talvador.playercommunity.pages.sns;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import cn.talvador.playercommunity.R;

import org.json.JSONObject;

class TopicClickableSpan extends ClickableSpan {
    final SnsHotTopicPage page;
    final JSONObject topic;

    TopicClickableSpan(SnsHotTopicPage page, JSONObject topic) {
        this.page = page;
        this.topic = topic;
    }

    @Override
    public void onClick(View v) {
        new TopicStatusListPage(page.y())
        .setTopic(topic)
        .a(null, true);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // Overriding updateDrawState replaces the span's default link look. The text takes
        // color_e0 from page.A(), and the underline is turned off.
        ds.setColor(page.A().getColor(R.color.color_e0));
        ds.setUnderlineText(false);
    }
}
