/*
 * Feeds the hot-topic list from the page's shared items list, whose entries are JSONObjects. For
 * each row, a view type is picked from the item's JSON. The page then creates or reuses the row
 * view for that type and binds it, so layout and binding stay in SnsHotTopicPage while this class
 * only routes.
 */
package cn.talvador.playercommunity.pages.sns;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import org.json.JSONArray;
import org.json.JSONObject;

class HotTopicAdapter extends BaseAdapter {
    final SnsHotTopicPage page;

    HotTopicAdapter(SnsHotTopicPage page) {
        this.page = page;
    }

    @Override
    public int getViewTypeCount() {
        // view types 0 to 4
        return 5;
    }

    @Override
    public int getItemViewType(int position) {
        // Type mapping: "type" 2 gives 4. "type" 1 gives 3 when obj.status_type is 2. Otherwise a
        // type 1 item gives 1 for one photo_url and 2 for two or more. Everything else gives 0.
        // For example, a type 1 status with three photo_urls is type 2.
        JSONObject item = (JSONObject) page.items.get(position);
        if (item.optInt("type") == 2) {
            return 4;
        } else if (item.optInt("type") == 1) {
            JSONObject sns_status = item.optJSONObject("obj");
            if (sns_status.optInt("status_type") == 2) {
                return 3;
            }
            JSONArray image_urls = sns_status.optJSONArray("photo_urls");
            if (image_urls != null && image_urls.length() > 0) {
                int numOfPicUrls = image_urls.length();
                if (numOfPicUrls > 0) {
                    // Any count above one shares type 2, so multi-photo rows use a single layout.
                    int picNum = numOfPicUrls > 1 ? 2 : 1;
                    return picNum;
                }
            }
        }
        return 0;
    }

    @Override
    public int getCount() {
        return page.items.size();
    }

    @Override
    public Object getItem(int position) {
        return getJsonItem(position);
    }

    public JSONObject getJsonItem(int position) {
        return (JSONObject) page.items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids change whenever items are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The type is computed first so the page can tell whether convertView fits the needed
        // layout before binding it.
        int viewType = getItemViewType(position);
        convertView = page.getItemView(convertView, parent, viewType);
        return page.bindItemView(convertView, viewType, position);
    }
}
