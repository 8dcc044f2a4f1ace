/*
 * Binds each row of the personal group list from the JSON objects in page.groups, which
 * GroupListCallback fills with pending or rejected requests followed by joined groups. A row shows
 * an owner icon, an audit-state button, the name, an optional summary, a logo and a divider. Views
 * are recycled, so each field is set again on every bind rather than left from the row that used
 * the view before.
 */
package cn.talvador.playercommunity.pages.personal;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.talvador.playercommunity.R;
import cn.talvador.playercommunity.legacy.utils.AppHelper;
import cn.talvador.playercommunity.lib.common.BaseListAdapter;
import cn.talvador.playercommunity.lib.ui.ViewFinder;

import java.util.List;

import org.json.JSONObject;

class GroupListAdapter extends BaseListAdapter {

    final PersonalGroupListPage page;

    public GroupListAdapter(PersonalGroupListPage page, Context context, List data) {
        super(context, data);
        this.page = page;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        if (view == null) {
            view = inflater.inflate(R.layout.talvador_page_personal_group_list_item, null);
        }

        // Reads page.groups directly, the same list PersonalGroupListPage passes to the
        // constructor.
        JSONObject newContact = (JSONObject) page.groups.get(i);
        // Only group_privilege 2 shows the icon; any other value hides it, including a missing
        // key, which optInt reads as 0.
        switch (newContact.optInt("group_privilege")) {
            case 2:
                View mainIcon = ViewFinder.findCachedView(view, R.id.btn_group_main_id);
                mainIcon.setVisibility(View.VISIBLE);
                break;
            default:
                View subIcon = ViewFinder.findCachedView(view, R.id.btn_group_main_id);
                subIcon.setVisibility(View.GONE);
        }

        Button followBtn = (Button) ViewFinder.findCachedView(view, R.id.btn_follow);
        // audit_status 1, which GroupListCallback sets on joined groups, hides the button; 0 and 2
        // show it with a status label.
        switch (newContact.optInt("audit_status")) {
            case 0:
                followBtn.setVisibility(View.VISIBLE);
                followBtn.setText("审核中");
                break;
            case 1:
                followBtn.setVisibility(View.GONE);
                followBtn.setText("");
                break;
            case 2:
                followBtn.setVisibility(View.VISIBLE);
                followBtn.setText("未通过");
                break;
        }
        ((TextView) ViewFinder.findCachedView(view, R.id.tv_group_name)).setText(newContact.optString("group_name"));

        // optString returns an empty string for a missing key, so rows with no summary collapse
        // the signature line.
        if (!TextUtils.isEmpty(newContact.optString("group_summary"))) {

            ((TextView)ViewFinder.findCachedView(view, R.id.tv_group_signature)).setVisibility(View.VISIBLE);
            ((TextView) ViewFinder.findCachedView(view, R.id.tv_group_signature)).setText(newContact.optString("group_summary"));
        } else {
            ((TextView)ViewFinder.findCachedView(view, R.id.tv_group_signature)).setVisibility(View.GONE);
        }
        AppHelper.loadSmallImage((ImageView) ViewFinder.findCachedView(view, R.id.iv_group_icon), newContact.optString("logo_url"), R.drawable.ic_msg_group);

        View divider = ViewFinder.findCachedView(view, R.id.view_divider);
        // The first row has no divider above it; every later row shows one.
        divider.setVisibility(i == 0 ? View.GONE : View.VISIBLE);

        return view;
    }

}
