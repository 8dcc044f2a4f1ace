/*
 * Receives the group list result for GroupListPage, refills its shared groups list in place and
 * then updates the count label, the adapter and the empty or loaded state of the page.
 */
package cn.talvador.playercommunity.pages.common;

import android.view.View;

import cn.talvador.playercommunity.R;
import cn.talvador.playercommunity.lib.cache.ResultCallback;

import org.json.JSONArray;
import org.json.JSONObject;

class GroupListCallback
    implements ResultCallback
{

    final GroupListPage page;

    GroupListCallback(GroupListPage groupListPage)
    {
        page = groupListPage;
    }

    public void handleGroupList(JSONObject data, boolean isFromLocal, int ret, int errCode, String errDesc)
    {
        // k starts at 0 and is used only as the loop index over the returned list.
        int k = 0;
        if (errCode == 0)
        {
            try
            {
                // The list is cleared in place rather than replaced, because the adapter holds the
                // same List instance and reads it on every refresh.
                page.groups.clear();
                JSONArray list = data.optJSONArray("list");
                if (list != null)
                {
                    for (; k < list.length(); k++)
                    {
                        page.groups.add(list.optJSONObject(k));
                    }
                }
                // The label reads the fixed prefix text, then the count in parentheses; for 3
                // groups the tail is "(3 )".
                if (page.groups.size() > 0)
                {
                    page.groupCountView.setVisibility(View.VISIBLE);
                    page.groupCountView.setText((new StringBuilder()).append("\u7fa4\u7ec4 (").append(page.groups.size()).append(" )").toString());
                } else
                {
                    page.groupCountView.setVisibility(View.GONE);
                }
                // An empty result still refreshes the adapter so old rows go away, then shows the
                // empty state with the no-data image.
                if (page.groups.size() == 0)
                {
                    page.groupAdapter.notifyDataSetChanged();
                    page.showState("\u6682\u65e0\u7fa4\u7ec4", false, null, page.A().getDrawable(R.drawable.talvador_no_data));
                } else
                {
                    page.loadData(false);
                    page.groupAdapter.notifyDataSetChanged();
                }
            }
            catch (Exception e)
            {
                // malformed results are ignored
            }
        } else
        {
            // Any non-zero errCode leaves the groups list as it was and hands the failure to
            // onLoadResult.
            page.onLoadResult(0, (String)null);
        }
    }

    @Override
    public void onResult(Object data, boolean isFromLocal, int ret, int errCode, String errDesc)
    {
        // data must be a JSONObject or null; any other type throws here, outside the try block.
        handleGroupList((JSONObject)data, isFromLocal, ret, errCode, errDesc);
    }
}
