/*
 * Builds an SNSStatus from text entered on a PersonalUpdateCommonPage, filling in the current
 * user, an optional location and the page's topic, and passes it to SNSBizManager.updateStatus
 * with a StatusPostActionListener. Text over 5000 characters is rejected with a toast before
 * anything is built.
 */
package cn.talvador.playercommunity.pages.sns;

import android.text.TextUtils;

import cn.talvador.playercommunity.common.util.LocationUtils;
import cn.talvador.playercommunity.common.util.ToastUtil;
import cn.talvador.playercommunity.legacy.app.TalvadorApplication;
import cn.talvador.playercommunity.legacy.pages.general.LoadingPage;
import cn.talvador.playercommunity.legacy.pojo.UserInfo;
import cn.talvador.playercommunity.pages.personal.PersonalUpdateCommonPage;
import cn.talvador.playercommunity.pojo.SNSStatus;

import org.json.JSONException;
import org.json.JSONObject;

class StatusPostCallBack implements PersonalUpdateCommonPage.CallBackListener {
    final TopicStatusListPage page;

    StatusPostCallBack(TopicStatusListPage listPage) {
        this.page = listPage;
    }

    @Override
    public void callBack(String text) {
        // Length counts UTF-16 chars, so exactly 5000 is accepted.
        if (text.length() > 5000) {
            ToastUtil.show("\u5185\u5BB9\u957F\u5EA6\u4E0D\u80FD\u8D85\u8FC75000");
        } else {
            // StatusPostActionListener dismisses this loading page when the post finishes.
            LoadingPage.show(page.y());
            UserInfo user = TalvadorApplication.getInstance().getUserInfo();
            SNSStatus status = new SNSStatus();
            status.uid = user.uid;
            status.nickname = user.nickname;
            status.avatarUrl = user.avatarUrl;
            status.type = 1;
            status.timestamp = System.currentTimeMillis();
            try {
                JSONObject content = new JSONObject();
                content.put("text", text);
                // The location is read twice and split on "#", with longitude at index 1 and
                // latitude at index 2, both stored as strings.
                if (!TextUtils.isEmpty(LocationUtils.getLocation(page.y()))) {
                    String parts[] = LocationUtils.getLocation(page.y()).split("#");
                    content.put("location", (new JSONObject()).put("longitude", parts[1]).put("latitude", parts[2]));
                }
                // With a topic, its id (0 when the topic has none, per optLong) and the whole
                // topic object go into the content.
                if (page.topic != null) {
                    content.put("topic_id", page.topic.optLong("id"));
                    content.put("topic", page.topic);
                }
                status.setContent(content);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            SNSBizManager.updateStatus(status, false, new StatusPostActionListener(this, status));
        }
    }
}
