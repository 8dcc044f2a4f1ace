/*
 * Emoji picker built from a ViewPager of emotion pages, a row of pack buttons and a page
 * indicator. setEmotionPackList adds one button and one divider per pack, each button with a click
 * listener holding its index, then posts PackListReadyRunnable to run after the current message.
 * selectEmotionPack moves the selected state between buttons, creates one EmotionPackPagerAdapter
 * per pack index on first use and caches it, swaps it into the pager and sets the indicator's page
 * count. Page changes from the pager update the indicator's current item.
 */
package cn.talvador.playercommunity.lib.emotion;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import cn.talvador.playercommunity.R;
import cn.talvador.playercommunity.legacy.lib.ui.PageIndicator;

import java.util.List;

public class FwEmotionSelector extends FrameLayout implements
		ViewPager.OnPageChangeListener {

	private List emotionPacks;
	/**
	 * -1 means no pack is selected yet, so selectEmotionPack has no earlier button to deselect.
	 */
	int selectedIndex = -1;

	/**
	 * Keyed by pack index; the capacity of 5 is only an initial size.
	 */
	private SparseArray packButtons = new SparseArray(5);
	private SparseArray packAdapters = new SparseArray(5);

	EditText inputEditText;
	private ViewPager viewPager;
	private EmotionPagerHelper pagerAdapter;
	private ViewGroup menuContainer;
	private PageIndicator pageIndicator;

	FwEmotionSelector$OnEmotionSelectedListener onEmotionSelectedListener;

	public FwEmotionSelector(Context context) {
		super(context);
		init(context);
	}

	public FwEmotionSelector(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public FwEmotionSelector(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		inflate(context, R.layout.talvador_emotion_selector, this);

		viewPager = (ViewPager) findViewById(R.id.vp_emotion);
		menuContainer = (ViewGroup) findViewById(R.id.layout_emotion_pack_menu_item_container);
		pageIndicator = (PageIndicator) findViewById(R.id.page_indicator);

		// setup viewPager
		viewPager.setOnPageChangeListener(this);
		pagerAdapter = new EmotionPagerHelper(this);
	}

	public void setOnEmotionSelectedListener(
			FwEmotionSelector$OnEmotionSelectedListener onEmotionSelectedListener) {
		this.onEmotionSelectedListener = onEmotionSelectedListener;
	}

	/**
	 * Every element must be an EmotionPack, or the cast throws. A second call appends another set
	 * of buttons and replaces the map entries at the same indices.
	 */
	public void setEmotionPackList(List emotionPacks) {
		this.emotionPacks = emotionPacks;

		// add menu buttons
		for (int i = 0; i < emotionPacks.size(); i++) {
			EmotionPack emotionPack = (EmotionPack) emotionPacks
					.get(i);
			addPackButton(i, emotionPack.getThumbnail(getContext()), true,
					new PackButtonClickListener(this, i));
		}

		post(new PackListReadyRunnable(this));
	}

	/**
	 * packIndex must be an index that setEmotionPackList gave a button; otherwise packButtons.get
	 * returns null and setSelected fails.
	 */
	public void selectEmotionPack(int packIndex) {
		if (selectedIndex != -1) {
			View preButton = (View) packButtons.get(selectedIndex);
			if (preButton != null) {
				preButton.setSelected(false);
			}
		}
		selectedIndex = packIndex;

		((View) packButtons.get(packIndex)).setSelected(true);

		EmotionPack
				emotionPack = (EmotionPack) emotionPacks
						.get(packIndex);
		EmotionPackPagerAdapter emotionPagerAdapter = (EmotionPackPagerAdapter) packAdapters
				.get(packIndex);
		// Cached per index, so selecting a pack again reuses the adapter built for it the first
		// time.
		if (emotionPagerAdapter == null) {
			emotionPagerAdapter = new EmotionPackPagerAdapter(
					this, emotionPack);
			packAdapters.put(packIndex, emotionPagerAdapter);
		}

		viewPager.setAdapter(emotionPagerAdapter);
		pageIndicator.setItemCount(emotionPack.getPageCount());
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {
		pageIndicator.setCurrentItem(position);
	}

	private void addPackButton(int packIndex, Bitmap icon, boolean isLink,
			OnClickListener onClickListener) {
		// Each button is one sixth of the screen width, for example 180px on a 1080px screen.
		int itemWidth = getResources().getDisplayMetrics().widthPixels / 6;
		ImageButton button = new ImageButton(getContext());
		button.setLayoutParams(new LinearLayout.LayoutParams(itemWidth,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		button.setImageBitmap(icon);
		button.setBackgroundResource(R.drawable.item_bg_simple_selector);
		button.setTag(packIndex);

		// Only linked buttons are stored in packButtons and can be highlighted by
		// selectEmotionPack; setEmotionPackList always passes true.
		if (isLink) {
			packButtons.put(packIndex, button);
		}

		button.setOnClickListener(onClickListener);
		menuContainer.addView(button);
		// A 1px divider follows every button, including the last.
		View divider = new View(getContext());
		divider.setLayoutParams(new LinearLayout.LayoutParams(1, LinearLayout.LayoutParams.MATCH_PARENT));
		divider.setBackgroundResource(R.color.color_dad);
		menuContainer.addView(divider);
	}

	/**
	 * Also toggles view_divider so the line does not stay behind a hidden menu.
	 */
	public void setEmotionPackMenuVisibility(int visibility) {
		menuContainer.setVisibility(visibility);
		findViewById(R.id.view_divider).setVisibility(visibility);
	}
}
