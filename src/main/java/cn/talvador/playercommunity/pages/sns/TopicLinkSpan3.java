/*
 * Clickable span for a topic shown in a status. Tapping opens TopicStatusListPage for the stored
 * topic JSON through PageNavigator, and the span is drawn in color_e0 with no underline, unlike
 * the color_57 used for user-name spans.
 */
package cn.talvador.playercommunity.pages.sns;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import cn.talvador.playercommunity.R;
import cn.talvador.playercommunity.common.util.PageNavigator;

import org.json.JSONObject;

class TopicLinkSpan3 extends ClickableSpan {
	final SnsStatusDetailPage page;
	final JSONObject topic;
	TopicLinkSpan3(SnsStatusDetailPage param0, JSONObject param1) {
		page = param0;
		topic = param1;
	}

	@Override
	public void onClick(View view) {
		TopicStatusListPage topicStatusListPage = new TopicStatusListPage(page.y()).setTopic(topic);
		PageNavigator.open(page.v(), topicStatusListPage, true);
	}

	@Override
	public void updateDrawState(TextPaint ds) {
		ds.setColor(page.A().getColor(R.color.color_e0));
		ds.setUnderlineText(false);
	}
}
