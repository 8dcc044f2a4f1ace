/*
 * Lets the user edit one text value in a field placed as the list header. configure fills the
 * title, text, line mode and length limit, and disables save until TextChangeWatcher reacts.
 * a(Object) focuses the field, shows the keyboard and puts the caret at the end. Save trims the
 * text and passes it to e(text) then a_(true), or asks CallBackListener, which must return true
 * before the keyboard is hidden and a_(true) runs.
 */
package cn.talvador.playercommunity.pages.common;

import android.text.InputFilter;
import android.text.Selection;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import cn.talvador.playercommunity.R;
import cn.talvador.playercommunity.common.page.ListPage;
import cn.talvador.playercommunity.legacy.lib.ui.ClearEditText;
import cn.talvador.playercommunity.legacy.utils.KeyboardUtils;

import net.solrilor.android.lib.paginize.PageActivity;
import net.solrilor.android.lib.paginize.annotation.InjectView;

public class TextUpdateCommonPage extends ListPage {
	/**
	 * Holds the text given to configure.
	 */
	String content;
	private CallBackListener callBackListener;
	@InjectView(a = R.id.ed_content, d = true)
	private ClearEditText editText;

	private View headerView;

	/**
	 * The list's adapter is null and its header is the editor layout from g(...).
	 * FOCUS_AFTER_DESCENDANTS lets the edit field inside the header take focus.
	 */
	public TextUpdateCommonPage(PageActivity pageActivity) {
		super(pageActivity);

		setRightButtonText("保存", true);
		setLeftButtonVisibility(View.VISIBLE);
		setRightButtonVisibility(View.VISIBLE);
		getListView().setDescendantFocusability(
				ViewGroup.FOCUS_AFTER_DESCENDANTS);
		headerView = g(R.layout.talvador_page_text_update_common);
		getListView().addHeaderView(headerView);
		getListView().setAdapter(null);

	}

	/**
	 * Each call adds another TextChangeWatcher, so configure is meant to run once per page.
	 * maxLength caps typed and pasted input through LengthFilter.
	 */
	public TextUpdateCommonPage configure(String title, String content, boolean isSingleLine, int maxLength) {
		setTitleText(title);
		editText.setText(content);
		editText.setSingleLine(isSingleLine);
		editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
		this.content = content;
		setRightButtonEnabled(false);
		editText.addTextChangedListener(new TextChangeWatcher(this));
		return this;
	}

	public TextUpdateCommonPage setInputType(int inputType) {
		editText.setInputType(inputType);
		return this;
	}


	@Override
	public void onItemClick(AdapterView adapterview, View view, int i, long l) {

	}

	@Override
	public void a(Object data) {
		editText.requestFocus();
		KeyboardUtils.showKeyboard(editText);
		Selection.setSelection(editText.getText(), editText.getText().length());
	}

	/**
	 * Without a listener the trimmed text always goes to e(text). With one, a false return keeps
	 * the page and keyboard as they are.
	 */
	@Override
	protected void onRightButtonClick() {
		String text = editText.getText().toString().trim();
		if (null == callBackListener) {
			e(text);
			a_(true);
		} else {
			if (callBackListener.doInCallBack(text)) {
				KeyboardUtils.hideKeyboardFromView(editText);
				a_(true);
			}
		}
	}

	public void setCallBackListener(
			CallBackListener callBackListener) {
		this.callBackListener = callBackListener;
	}

	/**
	 * Returns true to accept the text; false keeps the page open.
	 */
	public interface CallBackListener {
		boolean doInCallBack(String text);
	}

}
