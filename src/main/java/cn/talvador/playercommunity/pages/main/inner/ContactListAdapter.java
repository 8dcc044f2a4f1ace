package cn.talvador.playercommunity.pages.main.inner;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import cn.talvador.playercommunity.R;
import cn.talvador.playercommunity.common.http.ApiEndpoints;
import cn.talvador.playercommunity.common.http.HttpCache;
import cn.talvador.playercommunity.legacy.utils.AppHelper;
import cn.talvador.playercommunity.pojo.ContactItem;

import org.json.JSONObject;

class ContactListAdapter extends BaseAdapter implements SectionIndexer {

    final ContactListPage owner;

    ContactListAdapter(ContactListPage page){
        owner = page;
    }

    @Override
    public int getCount() {
        return owner.contacts.size();
    }

    @Override
    public Object getItem(int position) {
        return owner.contacts.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ContactItemHolder holder;
        if (convertView == null) {
            holder = new ContactItemHolder(this);
            convertView = LayoutInflater.from(owner.y()).inflate(R.layout.talvador_page_contact_list_item, null);
            holder.headerView = (TextView) convertView.findViewById(R.id.tv_contact_item_header);
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_contact_name);
            holder.avatarView = (ImageView) convertView.findViewById(R.id.iv_contact_avatar);
            holder.signatureView = (TextView) convertView.findViewById(R.id.tv_contact_signature);
            holder.dividerView = convertView.findViewById(R.id.view_divider);
            convertView.setTag(holder);
        } else {
            holder = (ContactItemHolder) convertView.getTag();
        }
        ContactItem contact = (ContactItem) owner.contacts.get(position);
        if (position == getPositionForSection(getSectionForPosition(position))) {
            holder.dividerView.setVisibility(View.GONE);
            holder.headerView.setVisibility(View.VISIBLE);
            holder.headerView.setText(String.valueOf(contact.initial));
        } else {
            holder.dividerView.setVisibility(View.VISIBLE);
            holder.headerView.setVisibility(View.GONE);
        }

        holder.headerView.setTag(contact.initial);

        String name = null;
        String avatarUrl = null;
        String signature = contact.signature;
        if (contact.type == 1) {
            JSONObject result = HttpCache
                    .getCache()
                    .getJson(ApiEndpoints.userBasicInfo, contact.id);
            if (result != null) {
                name = result.optString("nickname");
                avatarUrl = result.optString("avatar_url");
            }
        } else if (contact.type == 2) {
            JSONObject result = HttpCache
                    .getCache()
                    .getJson(
                            ApiEndpoints.paBasicInfo,
                            contact.id,
                            owner.currentUser.uid
                    );
            if (result != null) {
                name = result.optString("pa_name");
                avatarUrl = result.optString("pa_avatar_url");
            }
        }

        if (name == null || avatarUrl == null) {
            name = contact.name;
            avatarUrl = contact.avatarUrl;
        }

        holder.nameView.setText(name);
        AppHelper.loadSmallImage(holder.avatarView, avatarUrl, R.drawable.user_default_avatar);

        if (TextUtils.isEmpty(signature)) {
            holder.signatureView.setVisibility(View.GONE);
        } else {
            holder.signatureView.setVisibility(View.VISIBLE);
            holder.signatureView.setText(signature);
        }

        return convertView;
    }

    @Override
    public Object[] getSections() {
        return null;
    }

    @Override
    public int getPositionForSection(int sectionIndex) {
        for (int i = 0; i < getCount(); ++i) {
            if (((ContactItem)owner.contacts.get(i)).initial == sectionIndex) {
                return i;
            }
        }

        if ((char)0x2191 == sectionIndex) {
            // ↑
            return -2;
        }
        else if ((char)0x2606 == sectionIndex) {
            // ☆
            return -3;
        }
        else {
            return -1;
        }
    }

    @Override
    public int getSectionForPosition(int position) {
        return ((ContactItem)owner.contacts.get(position)).initial;
    }
}
