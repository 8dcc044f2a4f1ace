/*
 * Callbacks ContinuousButton sends for a held press, a cancelled press and a release.
 */
package cn.talvador.playercommunity.legacy.pages.chat.voice.ui;

import android.view.View;

public interface ContinuousButtonTouchListener
{
    public void onLongPress(View view);
    public void onCancel(View view);
    public void onClick(View v);
}
