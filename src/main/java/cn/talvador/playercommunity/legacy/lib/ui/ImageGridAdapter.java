/*
 * Grid adapter for an image picker whose items are path strings, with the special entry
 * "TAKE_PHOTO" shown as a square camera cell. Normal cells show a thumbnail and a checkbox whose
 * state is read from the chooser on each bind. A tap on the overlay image reaches the chooser
 * through CheckClickListener. Thumbnails are loaded through the image cache with the chooser's
 * scrolling flag and thumbSize.
 */
package cn.talvador.playercommunity.legacy.lib.ui;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.talvador.playercommunity.R;
import cn.talvador.playercommunity.common.image.ImageCacheManager;
import cn.talvador.playercommunity.legacy.utils.DensityUtils;
import cn.talvador.playercommunity.lib.ui.ViewFinder;

import java.util.List;

class ImageGridAdapter extends BaseAdapter {
	final MultiImageChooser chooser;

	/**
	 * Path strings shown by the grid; null gives an empty grid rather than an error.
	 */
	List items = null;

	private LayoutInflater inflater;

	private Context context;

	@Override
	public Object getItem(int position) {
		return itemAt(position);
	}

	public ImageGridAdapter(MultiImageChooser chooser, Context context, List list) {
		super();
		this.chooser = chooser;
		items = list;
		this.context = context;
		inflater = LayoutInflater.from(context);
	}

	public void setItems(List items) {
		this.items = items;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return items != null ? items.size() : 0;
	}

	/**
	 * Returns null for a null list or an out-of-range position, so getItemViewType and getView
	 * never throw on a bad index.
	 */
	public String itemAt(int position) {
		return (items != null && position >= 0 && position < items.size()) ?
			(String) items.get(position) :
			null;
	}

	@Override
	public int getItemViewType(int position) {
		// Type 1 marks the "TAKE_PHOTO" entry and 0 every other item; both must stay below
		// getViewTypeCount.
		return itemAt(position) != null && itemAt(position).equals("TAKE_PHOTO") ? 1 : 0;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Only used within getView, where it holds the type of the cell being bound.
	 */
	private int viewType;

	@Override
	public View getView(int position, View convertView, ViewGroup vg) {
		viewType = getItemViewType(position);
		if (viewType == 0) {
			if (convertView == null)
				convertView = inflater.inflate(R.layout.multi_image_selector_item, null);
			ImageView imageView = (ImageView) ViewFinder.findCachedView(convertView, R.id.image);
			CheckBox cbx_pic = (CheckBox) ViewFinder.findCachedView(convertView, R.id.checkbox);
			ImageView iv_checkbox_event = (ImageView) ViewFinder.findCachedView(convertView, R.id.iv_checkbox_event);
			// Set on every bind because a recycled cell may have served another position, and its
			// old listener would toggle the wrong item.
			iv_checkbox_event.setOnClickListener(new CheckClickListener(this, position));
			cbx_pic.setChecked(chooser.isSelected(position));
			ImageCacheManager.getImageCache().display(imageView, itemAt(position), R.color.color_gray, chooser.scrolling, chooser.thumbSize, false);
		} else if (viewType == 1 && convertView == null) {
			convertView = new SquareLinearLayout(this, context);
			convertView.setBackgroundColor(context.getResources().getColor(R.color.color_353));
			TextView textView = new TextView(context);
			textView.setText("拍照");
			textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
			textView.setTextColor(context.getResources().getColor(R.color.color_fff));
			textView.setCompoundDrawablesWithIntrinsicBounds(null, context.getResources().getDrawable(R.drawable.talvador_icon_sns_taking_pictures), null, null);
			textView.setCompoundDrawablePadding(DensityUtils.dpToPx(context, 5));
			textView.setGravity(Gravity.CENTER);
			((LinearLayout) convertView).setGravity(Gravity.CENTER);
			((LinearLayout) convertView).addView(textView);
		}
		return convertView;
	}
}
