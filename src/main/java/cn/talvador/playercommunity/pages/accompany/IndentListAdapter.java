/*
 * Binds the coach's past orders, read through getItem(), to rows of IndentListPage's list. Each
 * row shows the student's icon and name, a bracketed status label, and either a formatted time
 * range or an in-progress text. Rows are recycled through convertView, and child views are looked
 * up through ViewFinder.findCachedView.
 */
package cn.talvador.playercommunity.pages.accompany;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.talvador.playercommunity.R;
import cn.talvador.playercommunity.common.image.ImageCacheManager;
import cn.talvador.playercommunity.lib.common.BaseListAdapter;
import cn.talvador.playercommunity.lib.ui.ViewFinder;
import cn.talvador.playercommunity.pages.gamelobby.GameLobbyUtils;

import java.util.List;

import net.solrilor.android.lib.paginize.PageActivity;

import org.json.JSONObject;

class IndentListAdapter extends BaseListAdapter {
    final IndentListPage page;
    /**
     * Inflater taken from the PageActivity passed in, used to inflate each new row.
     */
    private LayoutInflater inflater2;

    IndentListAdapter(IndentListPage indentListPage, PageActivity activity, List list) {
        super(activity, list);
        this.page = indentListPage;
        this.inflater2 = activity.getLayoutInflater();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if(convertView == null) {
            convertView = this.inflater2.inflate(R.layout.talvador_page_accompany_indent_list_item, (ViewGroup)null);
        }

        JSONObject item = (JSONObject)this.getItem(position);
        ImageCacheManager.display((ImageView)ViewFinder.findCachedView(convertView, R.id.iv_customer_icon), item.optString("student_icon"), R.drawable.user_default_avatar);
        ((TextView)ViewFinder.findCachedView(convertView, R.id.tv_customer_name)).setText(item.optString("student_name"));

        String status;
        // Statuses 5, 3 and 4 map to cancelled, failed and completed. Any other value, including a
        // missing status that optInt reads as 0, shows in progress.
        if(5 == item.optInt("status")) {
            status = "[已取消]";
        }else if (3 == item.optInt("status")) {
            status = "[已失败]";
        }else if (4 == item.optInt("status")) {
            status = "[已完成]";
        } else {
            status = "[进行中]";
        }

        ((TextView)ViewFinder.findCachedView(convertView, R.id.tv_indent_status)).setText(status);
        // The presence of end_time, not its value, selects the formatted range. Without it the row
        // reads in progress, whatever the status label says.
        if(item.has("end_time")) {
            String time = GameLobbyUtils.formatGameTimeRange(item.optLong("start_time"), item.optLong("end_time"), false);
            ((TextView)ViewFinder.findCachedView(convertView, R.id.tv_indent_time)).setText(time);
        } else {
            ((TextView)ViewFinder.findCachedView(convertView, R.id.tv_indent_time)).setText("进行中");
        }

        return convertView;
    }
}
