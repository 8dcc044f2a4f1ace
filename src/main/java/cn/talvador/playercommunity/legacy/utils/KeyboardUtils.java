/*
 * Wraps InputMethodManager calls that show, hide or toggle the soft keyboard, and adds two small
 * view helpers: a panel width in pixels and a badge label.
 */
package cn.talvador.playercommunity.legacy.utils;

import android.content.Context;
import android.os.IBinder;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

public class KeyboardUtils {

	@Deprecated
	public static boolean hideKeyboard(Context context, IBinder token) {
		InputMethodManager imm = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		return imm.hideSoftInputFromWindow(token, 0);
	}

	public static void toggleKeyboard(Context context) {
		InputMethodManager imm = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
	}

	public static boolean hideKeyboardFromView(View view) {
		InputMethodManager imm = (InputMethodManager) view.getContext()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Uses the view's own window token and returns the InputMethodManager result.
		return imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}

	public static void showKeyboard(final EditText et) {
		// Focus comes first because showSoftInput acts on the focused view.
		et.requestFocus();
		InputMethodManager imm = (InputMethodManager) et.getContext()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(et, InputMethodManager.SHOW_FORCED);
	}

	public static int getPanelWidth(Context context) {
		// 285 dp converted to pixels for the current display density.
		return DensityUtils.dpToPx(context, 285.0F);
	}

	public static void setBadgeCount(TextView badge, int count) {
		// Zero or negative hides the badge; counts above 99 show "99+", e.g. 100 shows "99+" and 7
		// shows "7".
		if (count <= 0) {
			badge.setVisibility(View.GONE);
		} else {
			badge.setVisibility(View.VISIBLE);
			badge.setText(count > 99 ? "99+" : String.valueOf(count));
		}
	}
}
