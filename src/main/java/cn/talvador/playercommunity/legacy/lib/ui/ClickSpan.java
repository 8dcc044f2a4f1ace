/*
 * A ClickableSpan that keeps a URL and passes it to its OnClickListener on click. With a null
 * listener the click does nothing at all.
 */
package cn.talvador.playercommunity.legacy.lib.ui;

import android.text.style.ClickableSpan;
import android.view.View;

/**
 * Link span that hands its URL to a listener instead of opening it.
 */
public class ClickSpan extends ClickableSpan {

	private final String url;
	private final OnClickListener listener;

	public ClickSpan(String url, OnClickListener listener) {
		this.url = url;
		this.listener = listener;
	}

	@Override
	public void onClick(View widget) {
		if (listener != null) {
			listener.onClick(url);
		}
	}

	public interface OnClickListener {
		void onClick(String url);
	}
}
