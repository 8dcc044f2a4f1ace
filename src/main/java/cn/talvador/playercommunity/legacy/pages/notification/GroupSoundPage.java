/*
 * Offers two mutually exclusive group-message sound options backed by one UserInfo flag:
 * isPrivacyHidden true checks play-once, and false checks always-play. Row taps flip the flag only
 * when switching options. o() saves the user only if the flag differs from its value when the page
 * was built.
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

public class GroupSoundPage extends ListPage implements View.OnClickListener {
    @InjectView(a = R.id.cb_play_sound_once_for_grp_unread_msg, d = true)
    private CheckBox playOnceCheckBox;
    @InjectView(a = R.id.cb_always_play_sound_for_grp_unread_msg, d = true)
    private CheckBox alwaysPlayCheckBox;
    private UserInfo user;
    /**
     * Snapshot of the flag at construction, compared in saveIfChanged to skip a needless save.
     */
    private boolean initialPrivacyHidden;

    @ListenerDefs(a = {@SetListeners(a = R.id.layout_play_sound_once_for_grp_unread_msg, b = View.OnClickListener.class, d = true), @SetListeners(a = R.id.layout_always_play_sound_for_grp_unread_msg, b = View.OnClickListener.class, d = true)})
    public GroupSoundPage(PageActivity activity) {
        super(activity);
        this.user = TalvadorApplication.getInstance().getUserInfo();
        // The snapshot must be taken before any tap changes the flag.
        this.initialPrivacyHidden = this.user.isPrivacyHidden();
        this.setupPage();
    }

    private void setupPage() {
        this.setLeftButtonVisibility(View.VISIBLE);
        this.setTitleText("群消息提醒");
        this.getListView().addHeaderView(this.g(R.layout.page_personal_grp_unread_msg_setting));
        this.getListView().setAdapter(null);
        this.updateCheckBoxes();
    }

    private void updateCheckBoxes() {
        // The two boxes always show opposite states, both derived from the one flag.
        this.playOnceCheckBox.setChecked(this.user.isPrivacyHidden());
        this.alwaysPlayCheckBox.setChecked(!this.user.isPrivacyHidden());
    }

    private void saveIfChanged() {
        // Toggling twice returns the flag to its start, so no save happens.
        if (this.initialPrivacyHidden != this.user.isPrivacyHidden()) {
            AppHelper.saveUserInfo(this.y(), this.user, true);
        }

    }

    @Override
    public void onItemClick(AdapterView parent, View view, int id, long position) {
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.layout_always_play_sound_for_grp_unread_msg:
                // Tapping the option already chosen returns early; otherwise the toggle would flip
                // the flag away from the tapped option. For example, with always-play checked, a
                // second tap on it would check play-once.
                if (this.alwaysPlayCheckBox.isChecked()) {
                    return;
                }

                this.user.togglePrivacyHidden();
                this.updateCheckBoxes();
                break;
            case R.id.layout_play_sound_once_for_grp_unread_msg:
                if (this.playOnceCheckBox.isChecked()) {
                    return;
                }

                this.user.togglePrivacyHidden();
                this.updateCheckBoxes();
        }

    }

    @Override
    public void o() {
        this.saveIfChanged();
    }
}
