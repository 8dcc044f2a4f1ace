/*
 * Handles the sign-in request sent from the page of SignInCalendarAdapter. After the loading page
 * is dismissed, a successful response updates the coin_total text and a streak line with its
 * number highlighted. It marks today as checked the first time and refreshes the calendar, then
 * opens SignInTipsPage with coin_award. An error shows the server message instead.
 */
package cn.talvador.playercommunity.pages.personal;

import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;

import cn.talvador.playercommunity.R;
import cn.talvador.playercommunity.common.http.ResponseCallback;
import cn.talvador.playercommunity.common.util.ToastUtil;
import cn.talvador.playercommunity.legacy.pages.general.LoadingPage;

import org.json.JSONObject;

class SignInCallback implements ResponseCallback {

    final SignInCalendarAdapter calendarAdapter;

    SignInCallback(SignInCalendarAdapter adapter) {
        calendarAdapter = adapter;
    }

    @Override
    public void onResult(JSONObject response, int errorCode, String message) {
        LoadingPage.dismiss(calendarAdapter.page.y());
        if (errorCode == 0) {
            if (response != null) {
                calendarAdapter.page.signInCountView.setText((new StringBuilder()).append("\u6E38\u7C73\uFF1A").append(response.optInt("coin_total")).append("\u9897").toString());
                SpannableStringBuilder tipsText = new SpannableStringBuilder((new StringBuilder()).append("\u5DF2\u8FDE\u7EED\u7B7E\u5230").append(response.optInt("checkin_days")).append("\u5929").toString());
                // The prefix is five characters long, so the span from index 5 to length - 1
                // colors only the day count. For example, checkin_days 12 gives length 8 and a
                // span from 5 to 7, leaving the last character uncolored.
                tipsText.setSpan(new ForegroundColorSpan(calendarAdapter.page.A().getColor(R.color.color_fccd12)), 5, tipsText.length() - 1, 33);
                calendarAdapter.page.tipsView.setText(tipsText);
                if (calendarAdapter.page.todayChecked == 0) {
                    calendarAdapter.page.todayChecked = 1;
                    calendarAdapter.page.adapter.notifyDataSetChanged();
                }
                (new SignInTipsPage(calendarAdapter.page.y())).a(Integer.valueOf(response.optInt("coin_award")), false);
            }
        } else {
            ToastUtil.show(message);
        }
    }
}
