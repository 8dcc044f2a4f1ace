/*
 * Supplies a ViewPager with pages of emotion icons, each page a GridView showing one slice of the
 * pack's icons, built on first use and cached by position. When the pack has a delete button, each
 * page keeps its last cell for a delete icon and is padded with blank icons before it. Clicks from
 * every grid come to onItemClick, which either edits the selector's input box at the cursor,
 * inserting a code or deleting back one character or a whole "[...]" token, or passes the pack id
 * and code to the selector's listener.
 */
package cn.talvador.playercommunity.lib.emotion;

import android.support.v4.view.PagerAdapter;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.RelativeLayout;

import cn.talvador.playercommunity.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 当做一组表情显示列表的帮助类，主要用于ViewPager. 每个页面显示一组表情， 所有这样的页面组成一个 ViewPagerAdatper.
 */
class EmotionPagerAdapter extends PagerAdapter implements AdapterView.OnItemClickListener {
    final EmotionSelector selector;
    private EmotionPack config;
    /**
     * Page views keyed by position; they stay here after destroyItem, so returning to a page
     * reuses the same view.
     */
    private SparseArray viewCache = new SparseArray();

    public EmotionPagerAdapter(EmotionSelector selector, EmotionPack config) {
        this.selector = selector;
        this.config = config;
    }

    @Override
    public int getCount() {
        // No pack means no pages.
        return config != null ? config.getPageCount() : 0;
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        // instantiateItem returns the page view itself as its key object.
        return arg0 == arg1;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // A cached view is re-added after destroyItem has removed it from the container.
        View view = (View) viewCache.get(position);
        if (view == null) {
            List listData = getPageItems(position);
            view = createGrid(listData);
            viewCache.put(position, view);
        }
        container.addView(view);
        return view;

    }

    /**
     * 获取每个 GridView 的表情
     *
     * @param position 页码
     * @return 该页显示的表情
     */
    private List getPageItems(int position) {
        int pageItemSize, from, to;
        int total = config.getIconCount();
        if (config.hasDeleteButton) {
            // One cell per page is held back for the delete icon; a page size of 21 leaves 20
            // icons.
            pageItemSize = config.getPageSize() - 1;
        } else {
            pageItemSize = config.getPageSize();
        }
        // Without a delete button, a pack smaller than one page is returned as the pack's own list
        // rather than a slice.
        if (total < pageItemSize && !config.hasDeleteButton) {
            return config.getIcons();
        }
        // Example: 20 icons per page and 45 icons in all gives position 1 the range 20 to 40, and
        // position 2 the range 40 to 60 clamped to 45.
        from = position * pageItemSize;
        to = (from + pageItemSize);
        if (to >= total) {
            to = total;
        }
        // The slice is copied so that padding and the delete icon are not added to the pack's
        // list.
        List returnList = new ArrayList(config.getIcons().subList(from, to));
        if (!config.hasDeleteButton) {
            return returnList;
        }
        // Blank icons push the delete icon into the last cell: 5 icons, 15 blanks and the delete
        // icon fill a 21-cell page.
        while (returnList.size() < pageItemSize) {
            returnList.add(new EmotionIcon());
        }
        // This code is the marker onItemClick compares against to recognise the delete cell.
        EmotionIcon delIcon = new EmotionIcon(config,
                "@del@del=", null);
        returnList.add(delIcon);
        return returnList;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    /**
     * 生成每个 GridView
     *
     * @param icons 该 GridView 上显示的表情
     * @return 包含该 GridView 的布局
     */
    private View createGrid(List icons) {
        RelativeLayout layout = new RelativeLayout(selector.getContext());
        layout.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        GridView gridView = new GridView(selector.getContext());

        RelativeLayout.LayoutParams gridParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        gridParams.addRule(RelativeLayout.CENTER_IN_PARENT);

        gridView.setLayoutParams(gridParams);
        gridView.setGravity(Gravity.CENTER_VERTICAL);
        gridView.setVerticalSpacing(config.verticalSpacing);
        gridView.setHorizontalSpacing(config.horizontalSpacing);
        gridView.setNumColumns(config.columns);
        gridView.setColumnWidth(config.columnWidth);
        gridView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
        gridView.setSelector(R.drawable.emotion_grid_item_selector);
        gridView.setHorizontalFadingEdgeEnabled(false);
        gridView.setVerticalFadingEdgeEnabled(false);
        // This adapter listens to every page's grid, so one handler serves all pages.
        gridView.setOnItemClickListener(this);
        BaseAdapter adapter = new EmotionGridAdapter(selector, config, icons);
        gridView.setAdapter(adapter);

        layout.addView(gridView);
        return layout;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position,
                            long id) {
        // Each cell view must carry its EmotionIcon as its tag; cells with no tag are ignored.
        EmotionIcon icon = ((EmotionIcon) view.getTag());
        if (icon == null) {
            return;
        }
        if (icon.getPack().canAppendToInputBox) {

            // A selection start of -1 means no cursor, and editing then happens at the start of
            // the text.
            int insertion = selector.inputBox.getSelectionStart();
            if (insertion == -1)
                insertion = 0;
            if (icon.code.equals("@del@del=")) {
                // Deleting does nothing on empty text or with the cursor at position 0.
                if (selector.inputBox.length() > 0 && insertion > 0) {

                    int s = insertion - 1;
                    String charSequence = selector.inputBox.getText().subSequence(
                            0, insertion).toString();
                    // 光标前是 "[...]" 形式的表情时整体删除
                    if (charSequence.lastIndexOf("]") == s) {
                        if (charSequence.lastIndexOf("[") > -1) {
                            s = charSequence.lastIndexOf("[");
                        }

                    }
                    selector.inputBox.getText().delete(s, insertion);
                }
                return;
            }
            // Packs that cannot append to the input box only report the selection, and only when a
            // listener is set.
            selector.inputBox.getText().insert(insertion, icon.code);
        } else {
            if (selector.onEmotionSelectedListener != null) {
                selector.onEmotionSelectedListener.onEmotionSelected(icon.getPack().packId, icon.code);
            }

        }
    }

}
