/*
 * Shows a clear icon in the right compound slot only while the field is focused and holds text.
 * Text and focus callbacks recompute that, and a finger lifted over the right padding area, which
 * holds the icon, empties the field.
 */
package cn.talvador.playercommunity.legacy.lib.ui;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 * EditText with a clear button at its right end while it has focus and text.
 */
public class ClearEditText extends EditText {

	private Drawable clearDrawable;

	public ClearEditText(Context context) {
		this(context, null);
	}

	public ClearEditText(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.editTextStyle);
	}

	public ClearEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		clearDrawable = getResources().getDrawable(android.R.drawable.ic_menu_close_clear_cancel);
		// Sizing the icon to the text size keeps it on the text line's scale, e.g. 42 px text
		// gives 42 by 42 bounds. setCompoundDrawables uses these bounds as given.
		int size = (int) getTextSize();
		clearDrawable.setBounds(0, 0, size, size);
		updateClearButton();
	}

	@Override
	protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
		super.onTextChanged(text, start, lengthBefore, lengthAfter);
		updateClearButton();
	}

	@Override
	protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
		super.onFocusChanged(focused, direction, previouslyFocusedRect);
		updateClearButton();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Total right padding includes the icon width and drawable padding, so this zone is the
		// icon column. The null check makes the zone behave like ordinary text while the icon is
		// hidden.
		if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null
				&& event.getX() >= getWidth() - getTotalPaddingRight()) {
			// Returning true consumes the release, so the tap on the icon does not also move the
			// cursor.
			setText("");
			return true;
		}
		return super.onTouchEvent(event);
	}

	private void updateClearButton() {
		// null while TextView's constructor sets the initial text
		if (clearDrawable != null) {
			Drawable[] drawables = getCompoundDrawables();
			// Leaves the left, top and bottom slots as they are and toggles only the right one.
			setCompoundDrawables(drawables[0], drawables[1], isFocused() && length() > 0 ? clearDrawable : null, drawables[3]);
		}
	}
}
