/*
 * Builds the page's VoiceRecordHelper over a panel in the list wrapper, attaches a
 * VoiceRecordFinishListener, and then posts EnableVoiceInputRunnable to the UI thread to connect
 * the voice button.
 */
package cn.talvador.playercommunity.legacy.pages.chat;

import cn.talvador.playercommunity.legacy.lib.executor.TaskExecutor;
import cn.talvador.playercommunity.legacy.pages.chat.voice.VoiceRecordHelper;
import cn.talvador.playercommunity.legacy.pages.chat.voice.ui.VoiceRecordPanel;

class StartVoiceRecordRunnable implements Runnable {
  
  final ChatPage page;
  
  StartVoiceRecordRunnable(ChatPage page) {
    this.page = page;
  }
  
  @Override
  public void run() {
    page.voiceRecordHelper = new VoiceRecordHelper(page.y(), new VoiceRecordPanel(page.listWrapper));
    page.voiceRecordHelper.setRecordListener(new VoiceRecordFinishListener(this));
    // The record listener is set first, so the button only gets the helper once finished
    // recordings can be delivered. The view changes go through the UI thread.
    TaskExecutor.runOnUiThread(new EnableVoiceInputRunnable(this));
  }
}
