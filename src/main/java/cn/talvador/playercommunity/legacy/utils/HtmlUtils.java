/*
 * Text helpers for HTML from the server. stripHtml deletes tags and three entities with a regex.
 * linkify renders HTML with Html.fromHtml and replaces each link span with a ClickSpan plus a
 * colour span, so each link is handled by the caller's listener.
 */
package cn.talvador.playercommunity.legacy.utils;

import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.URLSpan;

import cn.talvador.playercommunity.legacy.lib.ui.ClickSpan;
import cn.talvador.playercommunity.legacy.lib.ui.ClickSpan.OnClickListener;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class HtmlUtils {
	/**
	 * Removes tags and the three named entities without replacing them, so "a&nbsp;&lt;b&gt;"
	 * becomes "ab". Other entities such as &amp; remain.
	 */
	private static final Pattern HTML_TAG_PATTERN = Pattern
			.compile("</?[^<>]*>|&nbsp;|&lt;|&gt;");
	private static final Pattern HTML_TAG_PATTERN_EXTENDED = Pattern
			.compile("</?[^<>]*>|&nbsp;|&lt;|&gt;"
					+ "|</?[^<>]*>|&nbsp;|&lt;|&gt;"
					+ "|(?<=<style>|<script>|<title>)[^<>]*(?=</)");

	/**
	 * 简单的字符串匹配将html标签去除
	 */
	public static String stripHtml(String inputString) {
		// Null and empty input both give an empty string rather than null.
		if (TextUtils.isEmpty(inputString)) {
			return "";
		}
		Matcher matcher = HTML_TAG_PATTERN.matcher(inputString);
		return matcher.replaceAll("");
	}

	public static Spannable linkify(String html, OnClickListener listener) {
		return linkify(html, 0, listener);
	}

	public static Spannable linkify(String html, int linkColor,
			OnClickListener listener) {
		// Html.fromHtml creates a URLSpan for each anchor, and these are the spans collected
		// below.
		final SpannableString text = new SpannableString(Html.fromHtml(html));
		URLSpan[] urlSpans = text.getSpans(0, text.length(), URLSpan.class);

		for (URLSpan span : urlSpans) {
			int start = text.getSpanStart(span);
			int end = text.getSpanEnd(span);
			int flags = text.getSpanFlags(span);

			// The old span's start, end and flags are reused, so the replacement spans cover
			// exactly the same text and behave the same at edits.
			text.removeSpan(span);
			text.setSpan(new ClickSpan(span.getURL(), listener), start, end,
					flags);
			text.setSpan(new ForegroundColorSpan(linkColor), start, end, flags);
		}
		return text;
	}

}
