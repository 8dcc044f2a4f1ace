/*
 * Emotion picker view: a row of pack tab buttons above a ViewPager of icon grids with a page
 * indicator. setEmotionPackList builds one button per pack and posts a task that selects pack 0.
 * selectPack then swaps in that pack's pager adapter, which is created once per index and cached.
 * The input box and listener fields are package-visible so the helper classes in this package can
 * reach them, and bindInputBox attaches the shared EmotionTextWatcher.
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

public class EmotionSelector extends FrameLayout implements ViewPager.OnPageChangeListener {

    private PageIndicator pageIndicator;
    private ViewGroup emotionPackMenuContainer;
    private ViewPager viewPager;

    /**
     * Both fields stay null until a caller binds them.
     */
    OnEmotionSelectedListener onEmotionSelectedListener;
    EditText inputBox;

    private List emotionPackList;

    // currently displayed emotion pack (emotionPackList index)
    int currentPackIndex = -1;
    /**
     * Tab buttons and pager adapters are both keyed by position in emotionPackList, not by pack
     * id.
     */
    private SparseArray packButtons = new SparseArray(5);
    private SparseArray packAdapters = new SparseArray(5);

    private EmotionTextWatcher textWatcher;

    public EmotionSelector(Context context) {
        super(context);
        initView(context);
    }

    public EmotionSelector(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public EmotionSelector(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(Context context) {
        inflate(context, R.layout.talvador_emotion_selector, this);

        viewPager = (ViewPager) findViewById(R.id.vp_emotion);
        emotionPackMenuContainer = (ViewGroup) findViewById(R.id.layout_emotion_pack_menu_item_container);
        pageIndicator = (PageIndicator) findViewById(R.id.page_indicator);

        // Page changes only move the indicator; see onPageSelected.
        viewPager.setOnPageChangeListener(this);

        // A single watcher per selector is created here and attached later by bindInputBox.
        textWatcher = new EmotionTextWatcher(this);
    }

    /**
     * Bind input box, simply adds a TextWatcher to the EditText.
     */
    public void bindInputBox(EditText inputBox) {
        this.inputBox = inputBox;
        // The watcher is added, never removed, so binding a second box leaves it on the first as
        // well.
        this.inputBox.addTextChangedListener(textWatcher);
    }

    /**
     * Set an OnEmotionSelectedListener.
     */
    public void setOnEmotionSelectedListener(OnEmotionSelectedListener onEmotionSelectedListener) {
        this.onEmotionSelectedListener = onEmotionSelectedListener;
    }

    /**
     * Set the list of emotion pack to display.
     */
    public void setEmotionPackList(List list) {
        this.emotionPackList = list;

        int packIndex = 0;
        for (; packIndex < list.size(); packIndex++) {
            EmotionPack pack = (EmotionPack) list.get(packIndex);
            // Each thumbnail is decoded on the calling thread while the button is built.
            addPackButton(packIndex, pack.getThumbnail(getContext()), true, new PackTabClickListener(this, packIndex));
        }

        if (!list.isEmpty()) {
            // Posting runs the selection after the view's current message, once the buttons have
            // been added; the task selects index 0.
            post(new SelectFirstPackTask(this));
        }
    }

    /**
     * Select an emotion pack to display.
     */
    public void selectPack(int packIndex) {
        // Clears the highlight on the previous tab before highlighting the new one.
        if (currentPackIndex != -1) {
            View button = (View) packButtons.get(currentPackIndex);
            if (button != null) {
                button.setSelected(false);
            }
        }

        currentPackIndex = packIndex;
        View button = (View) packButtons.get(currentPackIndex);
        // Assumes a button was cached for this index; setEmotionPackList always passes cache =
        // true.
        button.setSelected(true);

        EmotionPack pack = (EmotionPack) emotionPackList.get(currentPackIndex);

        EmotionPagerAdapter emotionAdapter = (EmotionPagerAdapter) packAdapters.get(packIndex);
        // Adapters are built on first visit and reused later, so switching back to a pack reuses
        // its existing adapter.
        if (emotionAdapter == null) {
            emotionAdapter = new EmotionPagerAdapter(this, pack);
            packAdapters.put(packIndex, emotionAdapter);
        }

        // Setting the adapter swaps the pager's pages for the newly selected pack.
        viewPager.setAdapter(emotionAdapter);
        pageIndicator.setItemCount(pack.getPageCount());
    }

    /**
     * Set the visibility of the emotion pack menu.
     */
    public void setEmotionPackMenuVisibility(int visibility) {
        emotionPackMenuContainer.setVisibility(visibility);
        findViewById(R.id.view_divider).setVisibility(visibility);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Keeps the indicator's highlighted dot on the page now shown.
        pageIndicator.setCurrentItem(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    private void addPackButton(int index, Bitmap image, boolean cache, OnClickListener clickListener) {
        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        // Each tab is one sixth of the screen width, e.g. 180 px on a 1080 px wide screen.
        LinearLayout.LayoutParams rlp = new LinearLayout.LayoutParams(screenWidth / 6, ViewGroup.LayoutParams.WRAP_CONTENT);

        ImageButton imageButton = new ImageButton(getContext());
        imageButton.setLayoutParams(rlp);
        imageButton.setImageBitmap(image);
        imageButton.setBackgroundResource(R.drawable.item_bg_simple_selector);
        // The tag stores the pack index.
        imageButton.setTag(index);

        // Only cached buttons can be found and highlighted by selectPack.
        if (cache) {
            packButtons.put(index, imageButton);
        }

        imageButton.setOnClickListener(clickListener);
        emotionPackMenuContainer.addView(imageButton);

        // A 1 px vertical divider follows every button, including the last.
        View divider = new View(getContext());
        ViewGroup.LayoutParams dlp = new LinearLayout.LayoutParams(1, ViewGroup.LayoutParams.MATCH_PARENT);
        divider.setLayoutParams(dlp);
        divider.setBackgroundResource(R.color.color_dad);

        emotionPackMenuContainer.addView(divider);
    }

    public interface OnEmotionSelectedListener {

        void onEmotionSelected(int packId, String emotionCode);
    }
}
