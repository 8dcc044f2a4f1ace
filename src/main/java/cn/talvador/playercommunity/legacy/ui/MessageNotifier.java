/*
 * Notifier with no behaviour: the constructor ignores its context and showMessage does nothing.
 */
package cn.talvador.playercommunity.legacy.ui;

import android.content.Context;

public class MessageNotifier {
    public MessageNotifier(Context context) {
    }

    public void showMessage(String message) {
    }
}
