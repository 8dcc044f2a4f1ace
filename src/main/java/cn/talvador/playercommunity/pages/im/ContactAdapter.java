/*
 * Backs the contact picker list: it binds ContactItem rows with a name, avatar, checkbox and
 * letter header, and serves as the SectionIndexer, where a section is a contact's initial char
 * taken as an int. Row state comes from ContactSelectListPage on each bind (singleMode, checked
 * states, locked ids), so callers change that state and then call notifyDataSetChanged. The rows
 * shown are whatever list was last passed to setItems, either the full contacts or a search
 * result.
 */
package cn.talvador.playercommunity.pages.im;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import cn.talvador.playercommunity.R;
import cn.talvador.playercommunity.legacy.utils.AppHelper;
import cn.talvador.playercommunity.pojo.ContactItem;

import java.util.Collections;
import java.util.List;

class ContactAdapter extends BaseAdapter implements SectionIndexer {
    final ContactSelectListPage page;

    /**
     * Raw list of ContactItem, empty until setItems is called; the list is kept by reference, so a
     * later in-place change to it shows on the next notify.
     */
    private List items = Collections.EMPTY_LIST;

    ContactAdapter(ContactSelectListPage page) {
        this.page = page;
    }

    final void setItems(List items) {
        this.items = items;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position,
                        View convertView, ViewGroup parent) {

        ContactViewHolder holder = null;
        // A new row builds a ContactViewHolder and stores it as the view tag, so a recycled
        // convertView reuses the views already found; the checkbox is hidden for singleMode only
        // when the row is created.
        if (convertView == null) {
            holder = new ContactViewHolder(this);
            convertView = LayoutInflater.from(page.y()).inflate(R.layout.talvador_page_contact_select_list_item, null);

            holder.headerView = (TextView) convertView.findViewById(R.id.tv_contact_item_header);
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_contact_name);
            holder.avatarView = (ImageView) convertView.findViewById(R.id.iv_contact_avatar);
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.checkbox);
            holder.divider = convertView.findViewById(R.id.view_divider);
            if (page.singleMode) {
                holder.checkBox.setVisibility(View.GONE);
            }
            convertView.setTag(holder);
        } else {
            holder = (ContactViewHolder) convertView.getTag();
        }
        final ContactItem contact = (ContactItem) items.get(position);

        // 获取当前条目的首字母
        int section = getSectionForPosition(position);
        /* 如果当前位置等于该分类的首字母的position */
        if (position == getPositionForSection(section)) {
            // Only the first row with a given initial shows the header and hides the divider; with
            // items [A, A, B], rows 0 and 2 show headers 'A' and 'B'.
            holder.divider.setVisibility(View.GONE);
            holder.headerView.setVisibility(View.VISIBLE);
            // 设置title的首字母
            holder.headerView.setText(String.valueOf(contact.initial));
        } else {
            /* 不是该分类的第一条 */
            holder.divider.setVisibility(View.VISIBLE);
            holder.headerView.setVisibility(View.GONE);
        }

        // Both branches set the checkbox explicitly because recycled rows keep the previous
        // contact's state.
        if (page.isChecked(contact.id)) {
            holder.checkBox.setChecked(true);
        } else {
            holder.checkBox.setChecked(false);
        }

        // Locked contacts are shown checked and disabled, whatever checkedStates holds.
        if (page.lockedIds.contains(contact.id)) {
            holder.checkBox.setEnabled(false);
            holder.checkBox.setChecked(true);
        } else {
            holder.checkBox.setEnabled(true);
        }

        holder.headerView.setTag(contact.initial);

        holder.nameView.setText(((ContactItem) items.get(position)).name);
        AppHelper.loadSmallImage(
                holder.avatarView, ((ContactItem) items.get(position)).avatarUrl, R.drawable.user_default_avatar);

        return convertView;
    }

    @Override
    public int getPositionForSection(int section) {
        // A linear scan for the first item whose initial equals the section, so the result depends
        // on the current items, including a filtered search list.
        for (int i = 0; i < getCount(); i++) {
            if (((ContactItem) items.get(i)).initial
                    == section) {
                return i;
            }
        }
        // Parsed initials are 'A' to 'Z' or '#', so this section normally finds no match and
        // reaches the -2 result; -1 means no row has the letter.
        if (section == 8593) {  // 索引条上的 '↑'
            return -2;
        }
        return -1;
    }

    @Override
    public int getSectionForPosition(int position) {
        return ((ContactItem) items.get(position)).initial;
    }

    /**
     * No section objects are provided, so lookups go through the two position methods.
     */
    @Override
    public Object[] getSections() {
        return null;
    }
}
