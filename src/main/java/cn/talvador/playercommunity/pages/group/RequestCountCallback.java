/*
 * Fills GroupDescribePage from the group.requestCount reply. can_create_count is the allowance,
 * and request_count is compared against it. Together they decide whether the create button is
 * enabled, what it says, whether the join text shows, and a rules line with highlighted figures.
 * Any non-zero errCode shows the page's retry error instead.
 */
package cn.talvador.playercommunity.pages.group;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import cn.talvador.playercommunity.R;
import cn.talvador.playercommunity.common.http.ResponseCallback;

import org.json.JSONObject;

class RequestCountCallback implements ResponseCallback {
    final GroupDescribePage page;

    RequestCountCallback(GroupDescribePage page) {
        this.page = page;
    }

    @Override
    public void onResult(JSONObject response, int errCode, String errMsg) {
        if (errCode == 0) {
            int clist = 0;
            int ccount = 0;
            // A null response leaves both counts at 0, which takes the first branch below.
            if (response != null) {
                clist = response.optInt("can_create_count");
                ccount = response.optInt("request_count");
            }

            if (clist <= 0) {
                page.joinGroupText.setVisibility(View.VISIBLE);
                page.createGroupButton.setEnabled(false);
                page.createGroupButton.setText("无法创建更多群组");
                String sb = "您当前可创建" + "0" + "个群组。";
                SpannableString mTip = new SpannableString(sb);
                // The span covers index 6 of the tip, the single character where the count begins,
                // so that character is colored.
                mTip.setSpan(new ForegroundColorSpan(page.A().getColor(R.color.color_e0ad12)), 6, 7, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                page.rulesText.setText(mTip);

                page.showContent();
            } else {
                // Once request_count reaches the allowance, creation is blocked. Otherwise the
                // button shows the difference; for example, can_create_count 3 and request_count 1
                // give 2.
                if (ccount >= clist) {
                    page.joinGroupText.setVisibility(View.VISIBLE);
                    page.createGroupButton.setEnabled(false);
                    page.createGroupButton.setText("无法创建更多群组");
                    String sb = "您当前可创建" + clist + "个群组，已用完。";
                    SpannableString mTip = new SpannableString(sb);
                    mTip.setSpan(new ForegroundColorSpan(page.A().getColor(R.color.color_e0ad12)), 6, 7, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    page.rulesText.setText(mTip);
                } else {
                    page.joinGroupText.setVisibility(View.GONE);
                    page.createGroupButton.setEnabled(true);
                    page.createGroupButton.setText("当前可创建" + (clist - ccount) + "个群组");
                    String sb = "群组可容纳20人，等级提升后可容纳50人.";
                    SpannableString mTip = new SpannableString(sb);
                    // Spans 5..8 and 17..20 cover the two capacity figures and the unit character
                    // after each in this fixed string, so the offsets must change if the text
                    // does.
                    mTip.setSpan(new ForegroundColorSpan(page.A().getColor(R.color.color_e0ad12)), 5, 8, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    mTip.setSpan(new ForegroundColorSpan(page.A().getColor(R.color.color_e0ad12)), 17, 20, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                    if (!TextUtils.isEmpty(mTip)) {
                        page.rulesText.setText(mTip);
                    }
                }
                page.showContent();
            }
        } else {
            page.showRetryError();
        }
    }
}
