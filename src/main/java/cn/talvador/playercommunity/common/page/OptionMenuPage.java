/*
 * Builds a dialog page of centred TextView rows added one by one through chained calls, each
 * tagged with a running index and separated by one-pixel dividers. Rows and the root view share
 * this page as click listener. Every click closes the page through a_(true), and a row click then
 * reports its index.
 */
package cn.talvador.playercommunity.common.page;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.talvador.playercommunity.R;

import net.solrilor.android.lib.paginize.Page;
import net.solrilor.android.lib.paginize.PageActivity;
import net.solrilor.android.lib.paginize.annotation.InjectView;
import net.solrilor.android.lib.paginize.annotation.PageLayout;

/**
 * Dialog listing choices under an optional title, with a cancel button. Items report their index
 * in addItem order; the menu closes before the listener runs.
 */
@PageLayout(a = R.layout.talvador_page_option_menu)
public class OptionMenuPage extends Page implements View.OnClickListener {
    @InjectView(a = R.id.tv_option_menu_title)
    private TextView titleText;

    @InjectView(a = R.id.layout_option_menu_items)
    private LinearLayout itemsLayout;

    @InjectView(a = R.id.btn_option_menu_cancel, b = View.OnClickListener.class)
    private View cancelButton;

    private OnOptionMenuItemClickListener listener;
    /**
     * The next index to hand out; it only grows, so indexes count every addItem call since
     * construction.
     */
    private int itemCount;

    public OptionMenuPage(PageActivity activity) {
        super(activity);
        a(TYPE.TYPE_DIALOG);
        z().setOnClickListener(this);
    }

    public OptionMenuPage setTitle(String title) {
        titleText.setText(title);
        // Shows the title view whenever a title is set, even an empty one.
        titleText.setVisibility(View.VISIBLE);
        return this;
    }

    /** last: no divider is drawn under the item. */
    public OptionMenuPage addItem(String label, boolean last) {
        TextView item = new TextView(y());
        item.setText(label);
        item.setGravity(Gravity.CENTER);
        // 14 dp in pixels; at density 3 that gives 42 px above and below the label.
        int padding = (int) (14 * A().getDisplayMetrics().density);
        item.setPadding(0, padding, 0, padding);
        // Example: three addItem calls tag the rows 0, 1 and 2, while dividers carry no tag.
        item.setTag(Integer.valueOf(itemCount++));
        item.setOnClickListener(this);
        itemsLayout.addView(item, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        if (!last) {
            View divider = new View(y());
            divider.setBackgroundColor(0xffdddddd);
            itemsLayout.addView(divider, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
        }
        return this;
    }

    public OptionMenuPage setOnItemClickListener(OnOptionMenuItemClickListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public void onClick(View v) {
        a_(true);
        // Views with no Integer tag, such as the root view, only close the menu.
        if (v.getTag() instanceof Integer && listener != null) {
            listener.onOptionMenuItemClicked((Integer) v.getTag());
        }
    }

    @Override
    public boolean i_() {
        a_(true);
        // Always returns true after closing.
        return true;
    }

    public interface OnOptionMenuItemClickListener {
        void onOptionMenuItemClicked(int index);
    }
}
