/*
 * Splits the height into equal rows, one per entry in LETTERS, and draws each letter centred in
 * its row. A touch maps y to a row and reports it only when the row changes; lifting or cancelling
 * hides the preview text view.
 */
package cn.talvador.playercommunity.legacy.lib.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * Vertical index bar (↑, ☆, A-Z, #). Touching a letter reports it and shows it in the text view
 * until the finger lifts.
 */
public class SideBar extends View {

	private static final String[] LETTERS = {"\u2191", "\u2606", "A", "B", "C", "D", "E", "F", "G", "H", "I",
			"J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private OnTouchingLetterChangedListener listener;
	private TextView textView;
	/**
	 * -1 means no letter is touched. Resetting it on lift means touching the same letter again
	 * reports it again.
	 */
	private int current = -1;

	public SideBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setColor(Color.GRAY);
		paint.setTextAlign(Paint.Align.CENTER);
	}

	public void setTextView(TextView textView) {
		this.textView = textView;
	}

	public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// For example, a height of 580 with 29 letters gives 20 px rows.
		float itemHeight = (float) getHeight() / LETTERS.length;
		// The text size is 80% of the smaller of row height and view width.
		paint.setTextSize(Math.min(itemHeight, getWidth()) * 0.8f);
		for (int i = 0; i < LETTERS.length; i++) {
			// The baseline sits 20% of a row above the row's bottom, so row 0 has its baseline at
			// 16 with 20 px rows.
			canvas.drawText(LETTERS[i], getWidth() / 2f, itemHeight * (i + 1) - itemHeight * 0.2f, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// For example, y 300 in a 580 px bar gives 300 / 580 * 29 = 15, which is "N". A finger
		// dragged outside the bar yields an index below 0 or above 28, and the range check ignores
		// it.
		int index = (int) (event.getY() / getHeight() * LETTERS.length);
		if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
			current = -1;
			if (textView != null) {
				textView.setVisibility(View.INVISIBLE);
			}
		} else if (index != current && index >= 0 && index < LETTERS.length) {
			current = index;
			if (listener != null) {
				listener.onTouchingLetterChanged(LETTERS[index]);
			}
			if (textView != null) {
				textView.setText(LETTERS[index]);
				textView.setVisibility(View.VISIBLE);
			}
		}
		// Always consumed, so the bar keeps receiving MOVE events after DOWN.
		return true;
	}

	public interface OnTouchingLetterChangedListener {
		void onTouchingLetterChanged(String s);
	}
}
