/*
 * Lets the user pick one of three message-reminder periods, shown as three checkboxes of which
 * exactly one is checked. Taps on the three row layouts change the flags on UserInfo and redraw
 * the boxes. The choice is saved only when o() runs, through saveSettings.
 */
package cn.talvador.playercommunity.legacy.pages.notification;

import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;

import cn.talvador.playercommunity.R;
import cn.talvador.playercommunity.common.page.ListPage;
import cn.talvador.playercommunity.legacy.app.TalvadorApplication;
import cn.talvador.playercommunity.legacy.pojo.UserInfo;
import cn.talvador.playercommunity.legacy.utils.AppHelper;

import net.solrilor.android.lib.paginize.PageActivity;
import net.solrilor.android.lib.paginize.annotation.InjectView;
import net.solrilor.android.lib.paginize.annotation.ListenerDefs;
import net.solrilor.android.lib.paginize.annotation.SetListeners;

public class BotherSettingPage extends ListPage implements View.OnClickListener {
    @InjectView(a = R.id.iv_checkbox_personal_messaging_forbidden, d = true)
    private CheckBox forbiddenCheckBox;
    @InjectView(a = R.id.iv_checkbox_personal_messaging_only_day, d = true)
    private CheckBox onlyDayCheckBox;
    @InjectView(a = R.id.iv_checkbox_personal_messaging_all_day, d = true)
    private CheckBox allDayCheckBox;
    /**
     * Taken once when the page is built and changed in place by the row taps.
     */
    private UserInfo user = TalvadorApplication.getInstance().getUserInfo();

    @ListenerDefs(a = {@SetListeners(a = R.id.layout_personal_messaging_all_day, b = View.OnClickListener.class, d = true), @SetListeners(a = R.id.layout_personal_messaging_only_day, b = View.OnClickListener.class, d = true), @SetListeners(a = R.id.layout_personal_messaging_forbidden, b = View.OnClickListener.class, d = true)})
    public BotherSettingPage(PageActivity activity) {
        super(activity);
        this.setupPage();
        // The boxes are set from the stored flags right away, so the page opens showing the
        // current choice.
        this.updateCheckBoxes();
    }

    private void setupPage() {
        this.setLeftButtonVisibility(View.VISIBLE);
        this.setTitleText("后台消息提醒时段");
        this.getListView().addHeaderView(this.g(R.layout.page_person_bother_setting));
        // A null adapter leaves the list showing only the header layout.
        this.getListView().setAdapter(null);
    }

    private void saveSettings() {
        AppHelper.saveUserInfo(this.y(), this.user, true);
    }

    /**
     * All boxes are cleared and then one is checked. Banned is tested before frozen, so if both
     * flags are set the all-day box wins; with neither flag set, the forbidden box is checked.
     */
    private void updateCheckBoxes() {
        this.forbiddenCheckBox.setChecked(false);
        this.allDayCheckBox.setChecked(false);
        this.onlyDayCheckBox.setChecked(false);
        if (this.user.isBanned()) {
            this.allDayCheckBox.setChecked(true);
        } else if (this.user.isFrozen()) {
            this.onlyDayCheckBox.setChecked(true);
        } else {
            this.forbiddenCheckBox.setChecked(true);
        }

    }

    @Override
    public void onItemClick(AdapterView parent, View view, int id, long position) {
    }

    @Override
    public void onClick(View v) {
        // Each row sets its flag and redraws at once, but nothing is saved until o() runs.
        switch (v.getId()) {
            case R.id.layout_personal_messaging_all_day:
                this.user.markBanned();
                this.updateCheckBoxes();
                break;
            case R.id.layout_personal_messaging_only_day:
                this.user.markFrozen();
                this.updateCheckBoxes();
                break;
            case R.id.layout_personal_messaging_forbidden:
                this.user.clearRestrictions();
                this.updateCheckBoxes();
        }

    }

    @Override
    public void o() {
        this.saveSettings();
    }
}
