package cn.talvador.playercommunity.pages.gamelobby;

import android.view.View;

import cn.talvador.playercommunity.common.util.ToastUtil;

import net.solrilor.android.lib.paginize.annotation.ListenerMarker;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Submit handler. It sends only roles not yet evaluated that carry at least one type-1 tag.
 */
@ListenerMarker
class TeammateEvaluateDetailPage$OnEvaluateBtnClickListener implements View.OnClickListener {
    final TeammateEvaluateDetailPage page;

    TeammateEvaluateDetailPage$OnEvaluateBtnClickListener(TeammateEvaluateDetailPage page) {
        this.page = page;
    }

    @Override
    public void onClick(View v) {
        JSONArray recordList = page.roomData.data.optJSONArray("list");
        JSONArray evalList = new JSONArray();
        JSONObject roomRecord = page.roomData.data;
        for (int i = 0; i < recordList.length(); i++) {
            JSONObject role = recordList.optJSONObject(i);
            // Roles already marked eval == 1 are skipped, so resubmitting never repeats them.
            if (role.optInt("eval") != 1) {//未评价
                JSONArray tags = role.optJSONArray("eval_tag");
                boolean ignored = true;
                //没有type为1的标签(长度为0或者全部是能力标签),则忽略评价
                for (int j = 0; j < tags.length(); j++) {
                    if (tags.optJSONObject(j).optInt("type") != 1) {
                        continue;
                    } else {
                        ignored = false;
                        break;
                    }
                }
                if (!ignored) {
                    JSONObject info = new JSONObject();
                    try {
                        info.put("uid", role.optInt("uid"));
                        info.put("role_id", role.optLong("role_id"));
                        // The role's own eval_tag array is sent as-is. record_id comes from the
                        // room, so every entry shares it.
                        info.put("eval_tag", tags);
                        info.put("record_id", roomRecord.optLong("record_id"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    evalList.put(info);
                }
            }
        }
        // When no role qualifies, nothing is sent and only a toast appears.
        if (evalList.length() > 0) {
            page.submitEvaluation(roomRecord.optInt("room_id"), page.reviewerRole ,evalList);
        } else {
            ToastUtil.show("态度评价不能为空哟");
        }
    }
}
