/*
 * Base for recording panels. start and stop flip the active flag and call the subclass's show or
 * hide with the parent given at construction, so subclasses only do the view work.
 */
package cn.talvador.playercommunity.legacy.pages.chat.voice.ui;

import android.view.ViewGroup;

public abstract class VoiceRecordPanelBase
{
    ViewGroup parent;
    boolean active  = false;

    public VoiceRecordPanelBase(ViewGroup parent) {
        this.parent     = parent;
    }

    public void start()
    {
        active = true;
        show(parent);
    }

    public void stop()
    {
        active = false;
        hide(parent);
    }

    public boolean isActive()
    {
        return active;
    }

    public abstract void setVolume(int volume);
    public abstract void show(ViewGroup parent);
    public abstract void setHint(CharSequence hint);
    public abstract void setDuration(String duration);
    public abstract void hide(ViewGroup parent);
}
