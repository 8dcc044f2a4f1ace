/*
 * Lets a chat input delete a whole mention with one press of the delete key. It acts only on
 * key-down of that key and returns false in every other case, so normal one-character deletion
 * still runs.
 */
package cn.talvador.playercommunity.legacy.pages.chat.input;

import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

public class MentionDeleteKeyListener implements View.OnKeyListener {
    private EditText editText;

    public MentionDeleteKeyListener(EditText editText) {
        this.editText = editText;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (keyCode != KeyEvent.KEYCODE_DEL || event.getAction() != KeyEvent.ACTION_DOWN) {
            return false;
        }

        // 光标前是提及结束符时，整段删除 "@名字"
        int cursorPos = editText.getSelectionEnd() - 1;
        if (editText.length() == 0 || cursorPos <= 0 || editText.getText().charAt(cursorPos) != '\u2005') {
            return false;
        }

        StringBuilder sb = new StringBuilder(editText.getText().toString());
        int mentionStartPos = sb.lastIndexOf("@", cursorPos);
        if (mentionStartPos != -1) {
            // Example: "hi @Ann" followed by U+2005, with the cursor at 8, gives cursorPos 7 and
            // the "@" at 3, so delete(3, 8) leaves "hi " and the cursor moves to 3.
            sb.delete(mentionStartPos, cursorPos + 1);
            editText.setText(sb.toString());
            editText.setSelection(mentionStartPos);
            return true;
        }

        return false;
    }
}
