/*
 * Adapter over TopicStatusListPage.statuses that picks one of four row types for each status and
 * leaves creating and binding rows to the page's createItemView and bindItemView.
 */
package cn.talvador.playercommunity.pages.sns;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import org.json.JSONArray;
import org.json.JSONObject;

class TopicStatusListAdapter extends BaseAdapter {
    final TopicStatusListPage page;

    TopicStatusListAdapter(TopicStatusListPage listPage) {
        this.page = listPage;
    }

    @Override
    public Object getItem(int position) {
        return getStatus(position);
    }

    @Override
    public int getViewTypeCount() {
        // This count must be greater than the largest type returned below, 3, because ListView
        // recycles views by type.
        return 4;
    }

    @Override
    public int getItemViewType(int position) {
        JSONObject status = (JSONObject) page.statuses.get(position);
        int viewType;
        // status_type 2 takes precedence over photos; otherwise the photo_urls count decides:
        // missing or empty gives 0, one photo gives 1, two or more give 2. Example: three photos
        // with status_type 1 give type 2.
        if (status.optInt("status_type") == 2) {
            viewType = 3;
        } else {
            JSONArray photos = status.optJSONArray("photo_urls");
            if (photos != null && photos.length() > 0) {
                if (photos != null && photos.length() > 0) {
                    if (photos.length() > 1) {
                        viewType = 2;
                    } else {
                        viewType = 1;
                    }
                } else {
                    viewType = 0;
                }
            } else {
                viewType = 0;
            }
        }
        return viewType;
    }

    @Override
    public int getCount() {
        return page.statuses.size();
    }

    public JSONObject getStatus(int position) {
        return (JSONObject) page.statuses.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they change when a status is removed.
        return (long) position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int viewType = getItemViewType(position);
        View itemView = page.createItemView(convertView, parent, viewType);
        return page.bindItemView(itemView, viewType, position);
    }
}
