/*
 * Fills the sign-in page from one month's check-in history reply: coin total, today's flag, the
 * streak line, the month arrows, the title and a new calendar adapter. It keeps the month both
 * zero-based and one-based, plus the year, exactly as SignInPage.loadMonth passes them. It writes
 * into the page's package-private views and fields.
 */
package cn.talvador.playercommunity.pages.personal;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.format.DateFormat;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import cn.talvador.playercommunity.R;
import cn.talvador.playercommunity.common.http.ResponseCallback;
import cn.talvador.playercommunity.common.util.ToastUtil;
import cn.talvador.playercommunity.legacy.pages.general.LoadingPage;

import org.json.JSONObject;

class SignInDataResponseHandler implements ResponseCallback {

    final SignInPage page;
    final int zeroBasedMonth;
    final int month;
    final int year;

    SignInDataResponseHandler(SignInPage signInPage, int zeroMonth, int monthValue, int yearValue) {
        this.page = signInPage;
        this.zeroBasedMonth = zeroMonth;
        this.month = monthValue;
        this.year = yearValue;
    }

    @Override
    public void onResult(JSONObject response, int status, String message) {
        // The loading page is dismissed on every reply, before the status is checked.
        LoadingPage.dismiss(page.y());
        if (status == 0) {
            if (response != null) {
                page.signInCountView.setText("游米：" + response.optInt("coin_total") + "颗");
                page.todayChecked = response.optInt("today_checked");
                // "已连续签到" is 5 characters and the text ends with one "天", so the span from 5 to
                // length - 1 colours just the day count. Example: 12 days gives length 8, and the
                // span covers indices 5 and 6, the "12".
                SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder("已连续签到" + response.optInt("checkin_days") + "天");
                spannableStringBuilder.setSpan(new ForegroundColorSpan(page.A().getColor(R.color.color_fccd12)), 5, spannableStringBuilder.length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                page.tipsView.setText(spannableStringBuilder);
                // zeroBasedMonth is month - 1, so the previous arrow hides only for month 8 and
                // the next arrow only for month 12. SignInPage.onClick wraps months either way.
                if (zeroBasedMonth == 7) {
                    page.prevMonthView.setVisibility(View.INVISIBLE);
                } else {
                    page.prevMonthView.setVisibility(View.VISIBLE);
                }
                if (zeroBasedMonth == 11) {
                    page.nextMonthView.setVisibility(View.INVISIBLE);
                } else {
                    page.nextMonthView.setVisibility(View.VISIBLE);
                }

                // The title uses page.calendar, which loadMonth has already moved to the requested
                // month.
                page.monthTitleView.setText(DateFormat.format("MMMM", page.calendar.getTime()) + "签到");
                page.adapter = new SignInCalendarAdapter(page, response, month, year);
                page.adapter.notifyDataSetChanged();
                page.calendarGrid.setAdapter(page.adapter);
            }
        } else {
            ToastUtil.show(message);
        }
    }
}
