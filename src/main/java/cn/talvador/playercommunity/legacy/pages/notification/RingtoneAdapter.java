/*
 * Feeds RingtonePickerPage's ringtones list to its ListView by reading that package-private list
 * on every call, so rows reflect the current list. Each entry is cast to PersonalInfo: the
 * nickname is the row title and the enabled flag picks the checked or unchecked radio image. Rows
 * are recycled with a RingtoneViewHolder kept in the view tag.
 */
package cn.talvador.playercommunity.legacy.pages.notification;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import cn.talvador.playercommunity.R;
import cn.talvador.playercommunity.legacy.pages.notification.items.PersonalInfo;

class RingtoneAdapter extends BaseAdapter {
	private LayoutInflater mInflater;

	final RingtonePickerPage page;

	RingtoneAdapter(RingtonePickerPage page) {
		this.page = page;
		mInflater = page.y().getLayoutInflater();
	}

	@Override
	public int getCount() {
		return page.ringtones.size();
	}

	@Override
	public Object getItem(int position) {
		// Out-of-range positions, including negatives, give null rather than throwing.
		if (position >= 0 && position < page.ringtones.size()) {
			return ((PersonalInfo) page.ringtones.get(position)).getNickname();
		}
		return null;
	}

	@Override
	public long getItemId(int position) {
		// Ids are simply list positions.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		RingtoneViewHolder holder;
		View view = convertView;

		// Only newly inflated rows build a holder; a recycled row reuses the one in its tag,
		// saving the view lookups.
		if (view == null) {
			view = mInflater.inflate(R.layout.list_item_ringtone, null);
			holder = new RingtoneViewHolder(this, view);
			view.setTag(holder);
		} else {
			holder = (RingtoneViewHolder) view.getTag();
		}

		holder.nameText.setText(((PersonalInfo) page.ringtones.get(position)).getNickname());

		// Exactly one entry is enabled at a time by RingtonePickerPage, so only that row shows the
		// checked radio.
		if (((PersonalInfo) page.ringtones.get(position)).isEnabled()) {
			holder.checkIcon.setImageResource(R.drawable.radio_check);
		} else {
			holder.checkIcon.setImageResource(R.drawable.radio_uncheck);
		}

		return view;
	}
}
