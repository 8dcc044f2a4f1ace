/*
 * Shows a recording overlay inflated from one of two layouts. A loading bar stays up until the
 * first duration arrives, and the volume display stays hidden until the first volume reading.
 * VoiceRecordPanelBase calls show and hide from start and stop. setHint, setDuration and setVolume
 * update the child views found during inflation.
 */
package cn.talvador.playercommunity.legacy.pages.chat.voice.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.talvador.playercommunity.R;
import cn.talvador.playercommunity.legacy.pages.chat.voice.VoiceVolumeDisplay;

public class VoiceRecordPanel extends VoiceRecordPanelBase
{
    private TextView durationText;
    private VoiceVolumeDisplay volumeDisplay;
    private View view;
    private ProgressBar loadingBar;
    /**
     * Chooses the float-window layout in inflateView and is fixed at construction.
     */
    private boolean floatWindow;

    public VoiceRecordPanel(ViewGroup parent)
    {
        this(parent, false);
    }

    public VoiceRecordPanel(ViewGroup parent, boolean floatWindow)
    {
        super(parent);
        this.floatWindow = floatWindow;
    }

    public View inflateView(Context context)
    {
        View view = null;
        if(floatWindow)
        {
            view = LayoutInflater.from(context).inflate(R.layout.view_voice_record_for_float_window, null);
        }
        else
        {
            view = LayoutInflater.from(context).inflate(R.layout.view_voice_record, null);
        }

        // Inflating with a null root drops the layout's own root params, so MATCH_PARENT is set
        // here to fill the parent.
        view.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        this.volumeDisplay = (VoiceVolumeDisplay) view.findViewById(R.id.view_voice_volume);
        volumeDisplay.setVolume(0,false);
        this.durationText = (TextView) view.findViewById(R.id.tv_duration);
        this.loadingBar = (ProgressBar) view.findViewById(R.id.pb_loading);
        return view;
    }

    @Override
    public void show(ViewGroup parent)
    {
        if (parent == null) {
            return;
        }

        if (view != null) {
            // remove the previously added view
            parent.removeView(view);
            view = null;
        }

        // Every show inflates a fresh view, which replaces volumeDisplay, durationText and
        // loadingBar with the new view's children.
        view = inflateView(parent.getContext());

        parent.addView(view);
        // Each show starts from zero volume, a hidden volume display and a visible loading bar.
        // setVolume and setDuration reveal the live state later.
        volumeDisplay.setVolume(0, false);
        volumeDisplay.setVisibility(View.INVISIBLE);
        loadingBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void hide(ViewGroup parent) {
        if (parent == null) {
            return;
        }

        if (view != null) {
            parent.removeView(view);
            view = null;
        }
    }

    /**
     * A hint (recording, remaining time) shows in the duration's place.
     */
    @Override
    public void setHint(CharSequence hint)
    {
        // These views stay null until show has inflated the layout, so updates that come earlier
        // are ignored.
        if (durationText != null)
        {
            durationText.setText(hint);
        }
    }

    @Override
    public void setDuration(String duration)
    {
        // Only the first duration after show hides the loading bar, because later calls find it
        // already GONE.
        if(loadingBar != null && loadingBar.getVisibility() == View.VISIBLE)
        {
            loadingBar.setVisibility(View.GONE);
        }
        if (durationText != null)
        {
            durationText.setText(duration);
        }
    }

    @Override
    public void setVolume(int volume)
    {
        if (volumeDisplay != null)
        {
            volumeDisplay.setVolume(volume, true);
            volumeDisplay.setVisibility(View.VISIBLE);
        }
    }
}
