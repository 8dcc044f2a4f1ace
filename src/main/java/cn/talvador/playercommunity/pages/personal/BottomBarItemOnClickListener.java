/*
 * Maps a tapped report-reason row to its radio button in the given group.
 */
package cn.talvador.playercommunity.pages.personal;

import android.view.View;
import android.widget.RadioGroup;

import cn.talvador.playercommunity.R;

/**
 * A tap on a report reason row checks that row's radio button.
 */
class BottomBarItemOnClickListener implements View.OnClickListener {

    /**
     * ROWS[i] pairs with RADIOS[i], so both arrays must keep the same length and order.
     */
    private static final int[] ROWS = {R.id.layout_report_content1, R.id.layout_report_content2,
            R.id.layout_report_content3, R.id.layout_report_content4, R.id.layout_report_content5,
            R.id.layout_report_content6};
    private static final int[] RADIOS = {R.id.radio_btn1, R.id.radio_btn2, R.id.radio_btn3,
            R.id.radio_btn4, R.id.radio_btn5, R.id.radio_btn6};

    final UserInfoPage page;
    final RadioGroup radioGroup;

    BottomBarItemOnClickListener(UserInfoPage page, RadioGroup radioGroup) {
        this.page = page;
        this.radioGroup = radioGroup;
    }

    @Override
    public void onClick(View v) {
        for (int i = 0; i < ROWS.length; i++) {
            // Tapping layout_report_content3 checks radio_btn3. An id not in ROWS checks nothing.
            if (ROWS[i] == v.getId()) {
                radioGroup.check(RADIOS[i]);
            }
        }
    }
}
