/*
 * Receives group info for GroupInfoPage and fills the page from it: it stores the JSON, rebuilds
 * the member lists, and sets the name, nickname, message-receive checkbox and privilege. Any
 * nonzero error code, or an exception while filling, switches the page to its retry view.
 */
package cn.talvador.playercommunity.pages.group;

import android.text.TextUtils;
import android.view.View;

import cn.talvador.playercommunity.lib.cache.ResultCallback;

import org.json.JSONObject;

class GroupInfoCallback2
    implements ResultCallback
{

    @Override
    public void onResult(Object basicInfo, boolean success, int cacheType, int errCode, String errMsg)
    {
        // The cast assumes the loader delivers a JSONObject.
        onGroupInfoLoaded((JSONObject)basicInfo, success, cacheType, errCode, errMsg);
    }

    public void onGroupInfoLoaded(JSONObject groupInfo, boolean success, int cacheType, int errCode, String errMsg)
    {
        if (errCode == 0)
        {
            try
            {
                // With errCode 0 but a null object nothing changes, and the page stays as it was.
                if (groupInfo != null)
                {
                    page.groupInfo = groupInfo;
                    page.appendMembers(groupInfo);
                    page.memberAdapter.notifyDataSetChanged();
                    // An empty or missing group_name leaves the text alone and shows a fixed hint
                    // instead.
                    if (TextUtils.isEmpty(groupInfo.optString("group_name")))
                    {
                        page.groupNameView.setHint("\u672A\u547D\u540D");
                    } else
                    {
                        page.groupNameView.setHint("");
                        page.groupNameView.setText(groupInfo.optString("group_name"));
                    }
                    page.myNicknameView.setText(groupInfo.optString("nickname"));
                    // Any nonzero msg_recv_setting shows as checked, for example 1 is checked and
                    // 0 is unchecked.
                    page.msgRecvCheckBox.setChecked(groupInfo.optInt("msg_recv_setting") != 0);
                    // privilege gates name editing and member deletion on the page; only the value
                    // 2 also reveals hintInfoView.
                    page.privilege = groupInfo.optInt("group_privilege");
                    if (groupInfo.optInt("group_privilege") == 2)
                        page.hintInfoView.setVisibility(View.VISIBLE);
                    else
                        page.hintInfoView.setVisibility(View.GONE);
                    // Checked so that a later delivery refreshes the fields without showing the
                    // content again.
                    if (!page.isContentVisible())
                        page.showContent();
                }
            }
            catch (Exception e)
            {
                page.showRetryError();
            }
        } else
        {
            page.showRetryError();
        }
    }

    final GroupInfoPage page;

    GroupInfoCallback2(GroupInfoPage page)
    {
        this.page = page;
    }
}
