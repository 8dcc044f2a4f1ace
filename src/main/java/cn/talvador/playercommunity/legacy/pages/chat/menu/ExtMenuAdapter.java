/*
 * Adapts a list of menu entries to a grid. Each cell is one centred TextView showing the entry's
 * title with its icon drawn above the text; it is styled once when created and only refilled when
 * reused.
 */
package cn.talvador.playercommunity.legacy.pages.chat.menu;

import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.talvador.playercommunity.R;

import java.util.ArrayList;
import java.util.List;

class ExtMenuAdapter extends BaseAdapter {
    final ExtMenuPage page;

    /**
     * The four-slot list is replaced in the constructor, so the adapter holds the caller's list
     * object itself and sees any later change to it.
     */
    List<ExtMenuItem> items = new ArrayList<ExtMenuItem>(4);

    ExtMenuAdapter(ExtMenuPage page, List<ExtMenuItem> items) {
        this.page = page;

        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return getItemAt(position);
    }

    public ExtMenuItem getItemAt(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every item reports id 0, so ids cannot tell entries apart; the menu page resolves taps
        // by position instead.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        ExtMenuItem item = getItemAt(position);
        TextView tv;

        // Styling is applied only when a new view is built, so a recycled convertView is cast to
        // TextView and must be one made here; it only gets its text and icon reset.
        if (convertView == null) {
            tv = new TextView(page.y());
            tv.setTextColor(page.y().getResources().getColor(R.color.color_66));
            tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, page.y().getResources().getDimensionPixelSize(R.dimen.text_size_14dp));
            tv.setGravity(Gravity.CENTER);
            tv.setCompoundDrawablePadding(8);
            tv.setPadding(10, 18, 10, 18);
            convertView = tv;
        } else {
            tv = (TextView) convertView;
        }

        tv.setText(item.title);
        tv.setCompoundDrawablesWithIntrinsicBounds(
                null,
                page.y().getResources().getDrawable(item.iconRes),
                null,
                null
        );
        return convertView;
    }
}
