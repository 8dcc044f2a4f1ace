package cn.talvador.playercommunity.pages.personal;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.talvador.playercommunity.R;
import cn.talvador.playercommunity.common.http.ApiClient;
import cn.talvador.playercommunity.legacy.pages.general.LoadingPage;

import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Day cells of one month, led by blanks up to the first weekday. Days in the reply's
 * "checkin_list" are marked; tapping today while unchecked sends economy.checkin.
 */
class SignInCalendarAdapter extends BaseAdapter implements View.OnClickListener {

    final SignInPage page;
    private final JSONArray checkedDays;
    private final int offset;
    private final int days;
    private final int today;

    SignInCalendarAdapter(SignInPage page, JSONObject reply, int month, int year) {
        this.page = page;
        JSONArray list = reply.optJSONArray("checkin_list");
        checkedDays = list != null ? list : new JSONArray();
        Calendar cal = Calendar.getInstance();
        Calendar now = (Calendar) cal.clone();
        cal.set(year, month - 1, 1);
        offset = cal.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
        days = cal.getActualMaximum(Calendar.DATE);
        today = now.get(Calendar.YEAR) == year && now.get(Calendar.MONTH) == month - 1 ? now.get(Calendar.DATE) : -1;
    }

    @Override
    public int getCount() {
        return offset + days;
    }

    @Override
    public Object getItem(int position) {
        return position < offset ? null : Integer.valueOf(position - offset + 1);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    private boolean isChecked(int day) {
        if (day == today && page.todayChecked != 0) {
            return true;
        }
        for (int i = 0; i < checkedDays.length(); i++) {
            if (checkedDays.optInt(i) == day) {
                return true;
            }
        }
        return false;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView cell = convertView != null ? (TextView) convertView : new TextView(parent.getContext());
        cell.setGravity(Gravity.CENTER);
        cell.setOnClickListener(null);
        Integer day = (Integer) getItem(position);
        if (day == null) {
            cell.setText("");
            cell.setBackgroundColor(0);
            return cell;
        }
        cell.setText(String.valueOf(day));
        cell.setBackgroundColor(isChecked(day) ? page.A().getColor(R.color.color_fccd12) : 0);
        if (day == today && page.todayChecked == 0) {
            cell.setOnClickListener(this);
        }
        return cell;
    }

    @Override
    public void onClick(View v) {
        LoadingPage.show(page.y());
        JSONObject body = new JSONObject();
        try {
            body.put("uid", page.user.uid);
        } catch (Exception ignored) {
        }
        ApiClient.sendRequest("/whmp/economy.checkin", body.toString(), new SignInCallback(this));
    }
}
