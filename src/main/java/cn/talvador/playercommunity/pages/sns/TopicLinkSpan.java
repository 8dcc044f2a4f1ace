/*
 * Makes a topic reference in status text clickable: a click creates a TopicStatusListPage for the
 * stored topic JSON and calls a(null, true) on it, and the link is drawn in color_e0 without the
 * default underline.
 */
package cn.talvador.playercommunity.pages.sns;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import cn.talvador.playercommunity.R;

import org.json.JSONObject;

class TopicLinkSpan extends ClickableSpan {

	final SnsFriendStatusPage page;
	final JSONObject topic;
	TopicLinkSpan(final SnsFriendStatusPage page, JSONObject topic) {
		this.page = page;
		this.topic = topic;
	}

	@Override
	public void onClick(View widget) {
		new TopicStatusListPage(page.y())
				.setTopic(topic).a(
						null, true);
	}

	@Override
	public void updateDrawState(TextPaint ds) {
		ds.setColor(page.A().getColor(
				R.color.color_e0));
		ds.setUnderlineText(false);
	}
}
