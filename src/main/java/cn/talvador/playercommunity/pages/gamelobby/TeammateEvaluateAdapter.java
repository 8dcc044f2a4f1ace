/*
 * Lists the entries of the list array in the page's roomData.data. The page's fields are read
 * again on every call, so the adapter follows their current values. Row views are built and filled
 * by the page itself, through createRoleHolder and bindRoleItem.
 */
package cn.talvador.playercommunity.pages.gamelobby;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import cn.talvador.playercommunity.R;

import org.json.JSONObject;

class TeammateEvaluateAdapter extends BaseAdapter {

    final TeammateEvaluateDetailPage page;

    TeammateEvaluateAdapter(TeammateEvaluateDetailPage page) {
        this.page = page;
    }

    @Override
    public Object getItem(int position) {
        return getRecord(position);
    }

    @Override
    public int getCount() {
        // Rows come from the list array in roomData.data. A missing roomData, data or list gives 0
        // rows.
        return (this.page.roomData == null || this.page.roomData.data == null || this.page.roomData.data.optJSONArray("list") == null) ? 0 : this.page.roomData.data.optJSONArray("list").length();
    }

    /**
     * Uses the same null checks as getCount, and also returns null for a position outside the
     * array, since optJSONObject does.
     */
    public JSONObject getRecord(int position) {
        return (this.page.roomData == null || this.page.roomData.data == null || this.page.roomData.data.optJSONArray("list") == null) ? null : this.page.roomData.data.optJSONArray("list").optJSONObject(position);
    }

    @Override
    public long getItemId(int position) {
        return (long) position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(this.page.y()).inflate(R.layout.talvador_page_teammate_evaluate_detail_item, null);
        }
        // A holder is made from the view on every bind rather than stored on it, and filling the
        // row by position is left to the page.
        EvaluateItemHolder holder = this.page.createRoleHolder(convertView);
        this.page.bindRoleItem(holder, position);
        return convertView;
    }

}
