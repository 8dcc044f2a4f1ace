package cn.talvador.playercommunity.pages.sns;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Adapter over page.statuses. Views are created and bound by the page.
 */
class TopicStatusListAdapter extends BaseAdapter {
    final TopicStatusListPage page;

    TopicStatusListAdapter(TopicStatusListPage topicstatuslistpage) {
        this.page = topicstatuslistpage;
    }

    @Override
    public Object getItem(int position) {
        return getStatus(position);
    }

    @Override
    public int getViewTypeCount() {
        // Must cover every value getItemViewType returns, which is 0 to 3.
        return 4;
    }

    /**
     * 3 is status_type 2, whatever photos it has. 2 is more than one photo, 1 is exactly one, and
     * 0 is none or a missing photo_urls.
     */
    @Override
    public int getItemViewType(int position) {
        JSONObject jsonobject = (JSONObject) page.statuses.get(position);
        int i;
        if (jsonobject.optInt("status_type") == 2) {
            i = 3;
        } else {
            JSONArray jsonarray = jsonobject.optJSONArray("photo_urls");
            if (jsonarray != null && jsonarray.length() > 0) {
                if (jsonarray != null && jsonarray.length() > 0) {
                    if (jsonarray.length() > 1) {
                        i = 2;
                    } else {
                        i = 1;
                    }
                } else {
                    i = 0;
                }
            } else {
                i = 0;
            }
        }
        return i;
    }

    @Override
    public int getCount() {
        return page.statuses.size();
    }

    public JSONObject getStatus(int i) {
        return (JSONObject) page.statuses.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The id is just the position, so it changes when items are removed.
        return (long) i;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewgroup) {
        int itemviewtype = getItemViewType(position);
        View view2 = page.createItemView(view, viewgroup, itemviewtype);
        return page.bindItemView(view2, itemviewtype, position);
    }
}
