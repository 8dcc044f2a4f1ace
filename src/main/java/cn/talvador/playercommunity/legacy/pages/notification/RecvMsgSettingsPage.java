/*
 * Shows the new-message notification settings screen and edits the UserInfo returned by
 * TalvadorApplication.getUserInfo(). The constructor reads that object and its starting notify
 * flag, inflates the header layout, sets the checkboxes and summary texts, and hides rows that
 * depend on other switches. A tap on a row flips its checkbox with setPressed(true), so
 * onCheckedChanged treats it as a user change, toggles the matching UserInfo flag and recomputes
 * row visibility. Other rows open GroupSoundPage, BotherSettingPage or RingtonePickerPage. o()
 * calls saveSettings, which posts an event only if the master switch changed and then saves the
 * UserInfo.
 */
package cn.talvador.playercommunity.legacy.pages.notification;

import android.content.SharedPreferences;
import android.media.RingtoneManager;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import cn.talvador.playercommunity.R;
import cn.talvador.playercommunity.common.page.ListPage;
import cn.talvador.playercommunity.legacy.app.TalvadorApplication;
import cn.talvador.playercommunity.legacy.common.event.EventBus;
import cn.talvador.playercommunity.legacy.common.event.EventType;
import cn.talvador.playercommunity.legacy.pojo.UserInfo;
import cn.talvador.playercommunity.legacy.utils.AppHelper;

import net.solrilor.android.lib.paginize.PageActivity;
import net.solrilor.android.lib.paginize.annotation.InjectView;
import net.solrilor.android.lib.paginize.annotation.ListenerDefs;
import net.solrilor.android.lib.paginize.annotation.SetListeners;

public class RecvMsgSettingsPage extends ListPage implements View.OnClickListener, CompoundButton.OnCheckedChangeListener { 
 
    @InjectView(a = R.id.tv_recvgrpmsg_setting, d = true) private TextView groupMsgSettingText;
    @InjectView(a = R.id.tv_bother_setting, d = true) private TextView botherSettingText;
    @InjectView(a = R.id.tv_ringtone_setting, d = true) private TextView ringtoneSettingText;

    @InjectView(a = R.id.iv_checkbox_personal_recvmsg, b = CompoundButton.OnCheckedChangeListener.class, d = true) private CheckBox personalRecvMsgCheckBox;
    @InjectView(a = R.id.iv_checkbox_person_recvmsg_sound, b = CompoundButton.OnCheckedChangeListener.class, d = true) private CheckBox soundCheckBox;
    @InjectView(a = R.id.iv_checkbox_person_recvmsg_viberator, b = CompoundButton.OnCheckedChangeListener.class, d = true) private CheckBox vibratorCheckBox;
    /**
     * Object returned by getUserInfo(); the toggles change it in place and saveSettings writes it
     * out, so the checkboxes and this object must change together.
     */
    private UserInfo settings;

    /**
     * Notify flag captured at construction, so saveSettings posts the change event only when the
     * final value differs; toggling off and back on posts nothing.
     */
    private boolean initialNotifyEnabled;

    /**
     * Routes clicks on these six row layouts to onClick, which maps each id to a toggle or to a
     * sub-page.
     */
    @ListenerDefs(a = { 
    	    @SetListeners(a = R.id.layout_personal_recvmsg_enable, b = View.OnClickListener.class, d = true), 
    	    @SetListeners(a = R.id.layout_person_recvmsg_sound_enable,  b = View.OnClickListener.class, d = true), 
    	    @SetListeners(a = R.id.layout_person_recvmsg_viberator_enable, b = View.OnClickListener.class, d = true),
    	    @SetListeners(a = R.id.layout_personal_bother_set_enable, b = View.OnClickListener.class, d = true),
    	    
    	    
    	    @SetListeners(a = R.id.layout_personal_ringtone_set, b = View.OnClickListener.class, d = true),
    	    @SetListeners(a = R.id.layout_person_recvgrpmsg_sound_enable, b = View.OnClickListener.class, d = true)
    	}) 
    public RecvMsgSettingsPage(PageActivity pageActivity) {
        super(pageActivity);
        // settings must be assigned before showContentDirectly, which reads it for the summaries,
        // checkbox states and visibility.
        settings = TalvadorApplication.getInstance().getUserInfo();
        initialNotifyEnabled = settings.isNotifyEnabled();
        showContentDirectly();
    }
    
    private void showContentDirectly() {
        setLeftButtonVisibility(View.VISIBLE);
        setTitleText("新消息提醒");
        // All controls live in this header; the null adapter leaves the list with no rows of its
        // own.
        getListView().addHeaderView(g(R.layout.page_person_recvmsg_notification));
        getListView().setAdapter(null);
        updateSummaries();

        // These setChecked calls happen while no box is pressed, so onCheckedChanged ignores them
        // and the flags in settings are not toggled during setup.
        personalRecvMsgCheckBox.setChecked(settings.isNotifyEnabled());
        soundCheckBox.setChecked(settings.isCommentNotifyEnabled());
        vibratorCheckBox.setChecked(settings.isVibrateEnabled());

        updateSoundVisibility();
        updateRingtoneVisibility();
        SharedPreferences sharedPreferences = TalvadorApplication.getInstance().getPreferences();
        // Falls back to "跟随系统", the same name as entry 0 of RingtonePickerPage's list, when no
        // ringtone has been saved.
        ringtoneSettingText.setText(sharedPreferences.getString("ringtone_name", "跟随系统"));
    } 

    private void updateSummaries() {
    	// A hidden-privacy flag selects the "play sound once" summary; otherwise the "always play
    	// sound" summary is shown.
    	groupMsgSettingText.setText(settings.isPrivacyHidden() ? R.string.recvgrp_msg_setting_notif_play_sound_once : R.string.recvgrp_msg_setting_notif_always_play_sound);
        
        int resId;
        // Banned is checked first, so when both isBanned and isFrozen are true the all-day text
        // wins over the daytime-only text.
        if (settings.isBanned()) {
            resId = R.string.bother_setting_notif_all_day;
        } else if (settings.isFrozen()) {
            resId = R.string.bother_setting_notif_for_daytime_only;
        } else {
            resId = R.string.bother_setting_no_notif;
        }
        botherSettingText.setText(resId);  //根据不同的配置不同的字符串
    }
    
    @Override
    public void onItemClick(AdapterView l, View v, int position, long id) {
    }

    @Override
    public void b(Object data) {
        // Recomputes both summaries from settings; only a String argument replaces the ringtone
        // label, and any other value leaves it as it was.
        updateSummaries();
        if (data instanceof String) {
            String tmp = data.toString();
            ringtoneSettingText.setText(tmp);
        }
    }

    private void saveSettings() {
        // For example, starting enabled and ending disabled posts false; an unchanged flag skips
        // the post but the save below still runs.
        if (settings.isNotifyEnabled() != initialNotifyEnabled) {
            EventBus.getInstance().post(EventType.CHANGE_RECEIVE_NOTIFICATION_SETTING, settings.isNotifyEnabled());
        }
        AppHelper.saveUserInfo(y(), settings, true);
    }

    private void updateSoundVisibility() {
        // With the master switch off, both the sound row and the vibrate row are hidden, whatever
        // their own flags say.
        h(R.id.layout_person_recvmsg_sound_enable).setVisibility(settings.isNotifyEnabled() ? View.VISIBLE : View.GONE);
        h(R.id.layout_person_recvmsg_viberator_enable).setVisibility(settings.isNotifyEnabled() ? View.VISIBLE : View.GONE);
    }

    private void updateRingtoneVisibility() {
        // Both flags must be on: notify on but sound off gives GONE for the group-sound row, the
        // ringtone row and their divider.
        int visibility = settings.isCommentNotifyEnabled() && settings.isNotifyEnabled() ? View.VISIBLE : View.GONE;

        h(R.id.layout_person_recvgrpmsg_sound_enable).setVisibility(visibility);
        h(R.id.layout_personal_ringtone_set).setVisibility(visibility);
        h(R.id.layout_person_recvmsg_item_divider_1).setVisibility(visibility);
    }
    

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
        case R.id.layout_personal_recvmsg_enable:
            // Marking the box pressed lets onCheckedChanged pass its isPressed check; without it
            // the box would flip but the flag in settings would not.
            personalRecvMsgCheckBox.setPressed(true);
            personalRecvMsgCheckBox.setChecked(!personalRecvMsgCheckBox.isChecked());
            break;
            
		case R.id.layout_person_recvmsg_sound_enable: 
            soundCheckBox.setPressed(true);
            soundCheckBox.setChecked(!soundCheckBox.isChecked());
            break;
            
        case R.id.layout_person_recvmsg_viberator_enable:
            vibratorCheckBox.setPressed(true);
            vibratorCheckBox.setChecked(!vibratorCheckBox.isChecked()); 
            break;
        case R.id.layout_person_recvgrpmsg_sound_enable:
        	new GroupSoundPage(y()).a(null, true);
            break;
            
        case R.id.layout_personal_bother_set_enable:
            new BotherSettingPage(y()).a(null, true);
            break;

        case R.id.layout_personal_ringtone_set:
        	SharedPreferences sharedPreferences = TalvadorApplication.getInstance().getPreferences();
        	
            Bundle bundle = new Bundle();
            // Position 0 is the system-default entry that RingtonePickerPage always places first,
            // so it is used when nothing has been saved.
            bundle.putInt("ringtone_position", sharedPreferences.getInt("ringtone_position", 0));
            // Defaults to the system default notification URI as a string, matching the URI stored
            // in that default entry.
            bundle.putString("ringtone_url", sharedPreferences.getString("ringtone_url", RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION) + ""));
            
            RingtonePickerPage ringtones = new RingtonePickerPage(y());
            ringtones.a(bundle, true);
            break;

		default: 
            break;
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // 只处理用户点击引起的变化
        if (buttonView.isPressed()) {
            // Each case toggles the stored flag instead of copying isChecked, so the box and the
            // flag stay matched only while every pressed change flips the box exactly once.
            switch (buttonView.getId()) {
            case R.id.iv_checkbox_personal_recvmsg:
                settings.toggleNotify();
                // The master switch controls both the sound/vibrate rows and the ringtone rows, so
                // both visibility methods are rerun.
                updateSoundVisibility();
                updateRingtoneVisibility();
                break;

            case R.id.iv_checkbox_person_recvmsg_sound:
                settings.toggleCommentNotify();
                // Sound affects only the ringtone rows; the vibrate row depends on the master
                // switch alone.
                updateRingtoneVisibility();
                break;

            case R.id.iv_checkbox_person_recvmsg_viberator:
                settings.toggleVibrate();
                break;
            }
        }
    }

    @Override
    public void o() {
        // Saving happens here rather than on each toggle, so all the changes made on this page are
        // written in one go.
        saveSettings();
    }
    
}
