/*
 * List adapter over the page's statuses list, read live so notifyDataSetChanged after page edits
 * is enough. It sorts each status into one of four view types and hands view creation and binding
 * to the page's createItemView and bindItem.
 */
package cn.talvador.playercommunity.pages.dotalegends;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import org.json.JSONArray;
import org.json.JSONObject;

class ExpStatusListAdapter extends BaseAdapter {
    final ExpStatusListPage page;

    ExpStatusListAdapter(ExpStatusListPage page) {
        this.page = page;
    }

    @Override
    public Object getItem(int position) {
        return getItemObject(position);
    }

    @Override
    public int getViewTypeCount() {
        return 4;
    }

    /**
     * Type 3 for status_type 2, otherwise by photo_urls count: 0 for none or missing, 1 for
     * exactly one, 2 for more. Example: two photos give 2.
     */
    @Override
    public int getItemViewType(int position) {
        JSONObject item = (JSONObject) this.page.statuses.get(position);
        if (item.optInt("status_type") == 2) {
            return 3;
        }
        JSONArray photoUrls = item.optJSONArray("photo_urls");
        if (photoUrls == null || photoUrls.length() <= 0) {
            return 0;
        }
        if (photoUrls.length() <= 0) {
            return 0;
        }
        if (photoUrls.length() > 1) {
            return 2;
        }
        return 1;
    }

    @Override
    public int getCount() {
        return this.page.statuses.size();
    }

    public JSONObject getItemObject(int position) {
        return (JSONObject) this.page.statuses.get(position);
    }

    @Override
    public long getItemId(int position) {
        // IDs are positions, so they do not stay with an item when the list changes.
        return (long) position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);
        return this.page.bindItem(this.page.createItemView(convertView, parent, type), type, position);
    }
}
