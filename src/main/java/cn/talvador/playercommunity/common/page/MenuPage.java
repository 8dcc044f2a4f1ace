/*
 * Builds a dialog page whose item rows are TextViews made in setItems, each tagged with its index.
 * This page is the click listener of every row and of the root view. A click first closes the page
 * through a_(true) and, for a row, then reports its index to the listener. The optional enter and
 * exit animations run on the items layout from the page transition hooks a and b.
 */
package cn.talvador.playercommunity.common.page;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.talvador.playercommunity.R;

import net.solrilor.android.lib.paginize.Page;
import net.solrilor.android.lib.paginize.PageActivity;
import net.solrilor.android.lib.paginize.annotation.InjectView;
import net.solrilor.android.lib.paginize.annotation.PageLayout;

/**
 * Dialog drop-down menu under the header bar's right side. Items report their index in the
 * array given to setItems; the menu closes before the listener runs.
 */
@PageLayout(a = R.layout.talvador_page_menu)
public class MenuPage extends Page implements View.OnClickListener {
    @InjectView(a = R.id.layout_menu_items)
    private LinearLayout itemsLayout;

    /**
     * Replaced on every setItems call.
     */
    private OnMenuItemClickListener listener;
    private Animation enterAnimation;
    private Animation exitAnimation;

    public MenuPage(PageActivity activity) {
        super(activity);
        a(TYPE.TYPE_DIALOG);
        z().setOnClickListener(this);
    }

    public void setItems(String[] items, OnMenuItemClickListener listener) {
        this.listener = listener;
        // Earlier rows are removed, so a second call replaces the menu rather than adding to it.
        itemsLayout.removeAllViews();
        // 12 dp in pixels; at density 2 that gives 24 px top and bottom and 48 px left and right.
        int padding = (int) (12 * A().getDisplayMetrics().density);
        for (int i = 0; i < items.length; i++) {
            TextView item = new TextView(y());
            item.setText(items[i]);
            item.setPadding(padding * 2, padding, padding * 2, padding);
            item.setTag(Integer.valueOf(i));
            item.setOnClickListener(this);
            itemsLayout.addView(item, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    /** Animations of the menu panel when shown and hidden; pages switch without waiting for them. */
    public void setAnimations(Animation enter, Animation exit, long duration) {
        enterAnimation = enter;
        exitAnimation = exit;
    }

    @Override
    public void onClick(View v) {
        a_(true);
        // Views without an Integer tag, such as the root view, only close the menu.
        if (v.getTag() instanceof Integer && listener != null) {
            listener.onMenuItemClicked((Integer) v.getTag());
        }
    }

    @Override
    public boolean i_() {
        a_(true);
        return true;
    }

    @Override
    public boolean a(Page oldPage, Page newPage, AnimationDirection direction) {
        if (enterAnimation == null) {
            // Returns false when no enter animation was set, and true once it has been started.
            return false;
        }
        itemsLayout.startAnimation(enterAnimation);
        return true;
    }

    @Override
    public boolean b(Page oldPage, Page newPage, AnimationDirection direction) {
        if (exitAnimation == null) {
            return false;
        }
        itemsLayout.startAnimation(exitAnimation);
        return true;
    }

    public interface OnMenuItemClickListener {
        void onMenuItemClicked(int index);
    }
}
