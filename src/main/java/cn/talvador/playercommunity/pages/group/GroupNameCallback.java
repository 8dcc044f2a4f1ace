/*
 * Validates a new group name from the text edit page and sends it through updateGroup.
 */
package cn.talvador.playercommunity.pages.group;

import android.text.TextUtils;

import cn.talvador.playercommunity.common.util.ToastUtil;
import cn.talvador.playercommunity.pages.common.TextUpdateCommonPage;

import org.json.JSONException;
import org.json.JSONObject;

class GroupNameCallback implements TextUpdateCommonPage.CallBackListener {

    final GroupInfoPage2 page;

    GroupNameCallback(GroupInfoPage2 page) {
        this.page = page;
    }

    @Override
    public boolean doInCallBack(String newGroupName) {
        // Empty input shows a toast and returns false. Otherwise true is returned, even if
        // building the request threw.
        if (TextUtils.isEmpty(newGroupName)) {
            ToastUtil.show("输入内容不允许为空");
            return false;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("group_name", newGroupName);
            page.updateGroup(jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return true;
    }
}
