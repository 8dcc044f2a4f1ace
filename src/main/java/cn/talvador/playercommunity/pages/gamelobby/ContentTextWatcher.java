/*
 * Enables the right button of UpdateRoomNamePage after each edit by comparing the text with
 * page.roomName.
 */
package cn.talvador.playercommunity.pages.gamelobby;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Enables the confirm button only while the text differs from the name the editor opened with.
 */
class ContentTextWatcher implements TextWatcher {
    final UpdateRoomNamePage page;

    ContentTextWatcher(UpdateRoomNamePage page) {
        this.page = page;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // The text is compared without trimming or an empty check, so adding a trailing space
        // counts as a change, and so does clearing the field.
        page.setRightButtonEnabled(!editable.toString().equals(page.roomName));
    }
}
