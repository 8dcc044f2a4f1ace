/*
 * Receives the text typed into PersonalUpdateCommonPage when a text-only status is sent from
 * StatusTabPage. Text over 5000 characters is rejected with a toast. Otherwise it shows a loading
 * overlay and builds a type 1 SNSStatus from the current user, with the text and, when known, a
 * location. That status goes to SNSBizManager.updateStatus together with a PostActionListener that
 * ends the flow.
 */
package cn.talvador.playercommunity.pages.main.inner;

import android.text.TextUtils;

import cn.talvador.playercommunity.common.util.LocationUtils;
import cn.talvador.playercommunity.common.util.ToastUtil;
import cn.talvador.playercommunity.legacy.app.TalvadorApplication;
import cn.talvador.playercommunity.legacy.pages.general.LoadingPage;
import cn.talvador.playercommunity.legacy.pojo.UserInfo;
import cn.talvador.playercommunity.pages.personal.PersonalUpdateCommonPage;
import cn.talvador.playercommunity.pages.sns.SNSBizManager;
import cn.talvador.playercommunity.pojo.SNSStatus;

import org.json.JSONException;
import org.json.JSONObject;

class PostContentCallback implements PersonalUpdateCommonPage.CallBackListener {
    final StatusTabPage owner;

    PostContentCallback(StatusTabPage owner) {
        this.owner = owner;
    }

    @Override
    public void callBack(String content) {
        // The check is strict, so exactly 5000 characters is still accepted.
        if (content.length() > 5000) {
            ToastUtil.show("内容长度不能超过5000");
        } else {
            LoadingPage.show(owner.y());

            UserInfo userInfo = TalvadorApplication.getInstance().getUserInfo();

            SNSStatus status = new SNSStatus();
            status.uid = userInfo.uid;
            status.nickname = userInfo.nickname;
            status.avatarUrl = userInfo.avatarUrl;
            status.type = 1;
            status.timestamp = System.currentTimeMillis();
            try {
                JSONObject statusContent = new JSONObject();
                statusContent.put("text", content);
                // The location string is split on '#': field 1 becomes longitude, field 2 becomes
                // latitude and field 0 is ignored. For example, "a#120.1#30.2" gives longitude
                // "120.1" and latitude "30.2".
                if (!TextUtils.isEmpty(LocationUtils.getLocation(owner.y()))) {
                    String temp = LocationUtils.getLocation(owner.y());
                    String[] ary = temp.split("#");
                    statusContent.put("location", new JSONObject().put("longitude", ary[1]).put("latitude", ary[2]));
                }
                status.setContent(statusContent);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            SNSBizManager.updateStatus(status, true, new PostActionListener(this, status));
        }
    }
}
