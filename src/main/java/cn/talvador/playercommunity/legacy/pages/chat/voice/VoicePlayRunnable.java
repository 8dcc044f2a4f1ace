/*
 * Deferred call that, when run, makes the voice play control play the voice after the stored
 * message, passing false as the second argument.
 */
package cn.talvador.playercommunity.legacy.pages.chat.voice;

import cn.talvador.playercommunity.legacy.pojo.ChatMessage;

class VoicePlayRunnable implements Runnable {
    final VoicePlayControl control;
    final ChatMessage message;

    VoicePlayRunnable(VoicePlayControl control, ChatMessage message) {
        this.control = control;
        this.message = message;
    }

    @Override
    public void run() {
        control.playNextVoice(message, false);
    }
}
