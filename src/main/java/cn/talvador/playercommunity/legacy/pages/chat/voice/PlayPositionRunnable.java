/*
 * Deferred call that, when run, asks the voice play control to find the next voice after the
 * stored index.
 */
package cn.talvador.playercommunity.legacy.pages.chat.voice;

class PlayPositionRunnable implements Runnable {
    final VoicePlayControl control;
    final int index;

    PlayPositionRunnable(VoicePlayControl control, int index) {
        this.control = control;
        this.index = index;
    }

    @Override
    public void run() {
        control.findNextVoice(index);
    }
}
