package cn.talvador.playercommunity.legacy.pages.chat;

import android.text.TextUtils;

import cn.talvador.playercommunity.legacy.utils.KeyboardUtils;
import cn.talvador.playercommunity.lib.cache.ResultCallback;

import org.json.JSONObject;

class MentionInsertCallback implements ResultCallback {
    final MessageLongClickListener owner;

    MentionInsertCallback(MessageLongClickListener listener) {
        this.owner = listener;
    }

    @Override
    public void onResult(Object result, boolean noCached, int requestId, int id, String message) {
        insertMention((JSONObject) result, noCached, requestId, id, message);
    }

    public void insertMention(JSONObject result, boolean noCached,
                              int requestId, int id, String message) {
        // A null result or an empty group_nickname leaves the input unchanged.
        if (result != null) {
            String name = result.optString("group_nickname");
            if (!TextUtils.isEmpty(name)) {
                int currentPosition = owner.owner.owner.inputEdit.getSelectionEnd();
                String nameWithAt = "@" + name + "\u2005";
                StringBuilder builder = new StringBuilder(owner.owner.owner.inputEdit.length() + nameWithAt.length());
                builder.append(owner.owner.owner.inputEdit.getText().toString());
                builder.insert(currentPosition, nameWithAt);
                // Building from toString means any spans in the previous text are replaced by
                // plain text.
                owner.owner.owner.inputEdit.setText(builder.toString());
                KeyboardUtils.showKeyboard(owner.owner.owner.inputEdit);
                owner.owner.owner.inputEdit.setSelection(currentPosition + nameWithAt.length());
            }
        }
    }
}
