/*
 * Click listener bound to one grid position that passes taps on the check overlay to the chooser's
 * toggleItem for that position.
 */
package cn.talvador.playercommunity.legacy.lib.ui;

import android.view.View;

class CheckClickListener implements View.OnClickListener {
	final ImageGridAdapter adapter;
	final int position;

	CheckClickListener(ImageGridAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		adapter.chooser.toggleItem(position);
	}
}
