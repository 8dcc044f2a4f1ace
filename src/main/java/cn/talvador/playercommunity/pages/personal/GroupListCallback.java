/*
 * Turns the group-list response into the rows of PersonalGroupListPage. On status 0 it rebuilds
 * page.groups, updates the count header and redraws the list; on any other status it reports the
 * failure through onLoadResult. Requests still under review come first, then joined groups, and
 * each entry carries the audit_status that the adapter's switch reads.
 */
package cn.talvador.playercommunity.pages.personal;

import android.view.View;

import org.json.JSONArray;
import org.json.JSONObject;

import cn.talvador.playercommunity.lib.cache.ResultCallback;

class GroupListCallback implements ResultCallback {

    final PersonalGroupListPage page;

    GroupListCallback(PersonalGroupListPage talvadorPersonalGroupListPage) {
        page = talvadorPersonalGroupListPage;
    }

    @Override
    public void onResult(Object result, boolean cached, int timestamp, int statusCode,
                         String message) {
        onGroupListLoaded((JSONObject) result, cached, timestamp, statusCode, message);
    }

    public void onGroupListLoaded(JSONObject jsonObject, boolean isCache, int responseTime, int statusCode, String mssage){
        if(statusCode == 0) {
            try {
                // Clearing first keeps a refresh from appending a second copy of every group.
                page.groups.clear();
                int count ;
                JSONArray list = jsonObject.optJSONArray("audit_list");
                if (list != null) {
                    count = list.length();
                    for (int i = 0; i < count; i++) {
                        page.groups.add(list.optJSONObject(i));
                    }
                }

                list = jsonObject.optJSONArray("list");
                if (list != null) {
                    count = list.length();
                    for (int i = 0; i < count; i++) {
                        JSONObject contactByPingYin = list.optJSONObject(i);
                        // groups already joined are shown as approved
                        contactByPingYin.put("audit_status", 1);
                        page.groups.add(contactByPingYin);
                    }
                }

                // The count covers both parts: for example, two pending requests and three joined
                // groups give 5.
                if (page.groups.size() > 0) {
                    page.countView.setVisibility(View.VISIBLE);
                    page.countView.setText("群组 ( " + page.groups.size() + " )");
                } else {
                    page.countView.setVisibility(View.GONE);
                }
                page.adapter.notifyDataSetChanged();
                page.loadData(false);
            } catch (Exception e) {
            }
        }else {
            page.onLoadResult(0, (String)null);
        }
    }
}
