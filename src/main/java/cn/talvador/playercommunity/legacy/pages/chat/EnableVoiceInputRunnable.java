/*
 * Routes touch events on the voice button to the page's new voice record helper and re-enables the
 * voice toggle.
 */
package cn.talvador.playercommunity.legacy.pages.chat;

class EnableVoiceInputRunnable implements Runnable {
  
  final StartVoiceRecordRunnable outer;
  
  EnableVoiceInputRunnable(StartVoiceRecordRunnable outer) {
    this.outer = outer;
  }
  
  @Override
  public void run() {
    // Reads the helper that StartVoiceRecordRunnable assigned just before posting this runnable.
    outer.page.voiceButton.setTouchListener(outer.page.voiceRecordHelper);
    outer.page.voiceToggle.setEnabled(true);
  }
}
