/*
 * Caches one ringtone row's check icon and name views so RingtoneAdapter.getView can rebind a
 * recycled row without looking them up again; it also keeps a reference to its adapter.
 */
package cn.talvador.playercommunity.legacy.pages.notification;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.talvador.playercommunity.R;

class RingtoneViewHolder {
    final RingtoneAdapter adapter;
	ImageView checkIcon;
	TextView nameText;

	RingtoneViewHolder(RingtoneAdapter adapter, View view) {
	    this.adapter = adapter;
		checkIcon = (ImageView) view.findViewById(R.id.iv_change_ringtone);
		nameText = (TextView) view.findViewById(R.id.tv_ringtone_name);
	}
}
