/*
 * Single-field text editor whose size, length cap and title come from an integer editType:
 * nickname, signature, ID, group join request or post text. The constructor stores the type and
 * calls setupEditor, which also shows a disabled save button. d seeds the original text, and
 * afterTextChanged enables save only when the text is non-empty and differs from it. A save click
 * hides the keyboard and hands the trimmed text to the CallBackListener.
 */
package cn.talvador.playercommunity.pages.personal;

import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.talvador.playercommunity.R;
import cn.talvador.playercommunity.common.page.CommonPage;
import cn.talvador.playercommunity.legacy.lib.ui.ClearEditText;
import cn.talvador.playercommunity.legacy.utils.DensityUtils;
import cn.talvador.playercommunity.legacy.utils.KeyboardUtils;

import net.solrilor.android.lib.paginize.PageActivity;
import net.solrilor.android.lib.paginize.annotation.InjectView;
import net.solrilor.android.lib.paginize.annotation.InsertPageLayout;

import org.json.JSONObject;

@InsertPageLayout(a = R.layout.talvador_page_personal_update_common, b = R.id.container)
public class PersonalUpdateCommonPage extends CommonPage implements TextWatcher {
    @InjectView(a = R.id.tv_common_tips)
    private TextView tipView;

    @InjectView(a = R.id.edit_text)
    private ClearEditText editText;

    /**
     * Also settable through setCallBackListener; while it is null, a save click only hides the
     * keyboard.
     */
    public CallBackListener callBackListener;


    private int editType;
    /**
     * Baseline for change detection. It stays null until d gets a non-null param, and until then
     * any non-empty text enables save.
     */
    private String originalText;
    private JSONObject accountJson;
    public PersonalUpdateCommonPage(PageActivity activity, int editType) {
        super(activity);
        // Must be assigned before setupEditor runs, because every branch there tests it.
        this.editType = editType;
        setupEditor();
    }

    public void showTip(String tip) {
        tipView.setText(tip);
        tipView.setVisibility(View.VISIBLE);
    }

    public void setRightButtonText(String text, boolean visible) {
        super.setRightButtonText(text, visible);
    }

    @Override
    public void setRightButtonEnabled(boolean enabled) {
        super.setRightButtonEnabled(enabled);
    }

    public void setTitleText(String text) {
        super.setTitleText(text);
    }

    /**
     * Despite its name, it only returns the field so callers can read or configure it directly.
     */
    public EditText showContentDirectly() {
        return editText;
    }

    public void setCallBackListener(CallBackListener listener) {
        this.callBackListener = listener;
    }

    /**
     * Wraps the account's name in hashes, so name "abc" gives the hint "#abc#" and a missing name
     * gives "##".
     */
    public void setAccountJson(JSONObject accountJson) {
        this.accountJson = accountJson;
        if (this.accountJson != null) {
            editText.setHint(String.format("#%s#", this.accountJson.optString("name")));
        }
    }

    private void setupEditor() {
        setLeftButtonVisibility(View.VISIBLE);
        editText.addTextChangedListener(this);
        LinearLayout.LayoutParams layoutParams;
        // Types 1 and 3 get a single-line field 31dp high with no bottom padding; types 2, 4 and 5
        // get a multi-line wrapping field with 5dp bottom padding. Any other value leaves layout,
        // filters and title untouched, but the save button is still added.
        if (editType == 1) {
            layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtils.dpToPx(y(), 31));
            editText.setLayoutParams(layoutParams);
            editText.setPadding(DensityUtils.dpToPx(y(), 10), 0, DensityUtils.dpToPx(y(), 10), 0);
            editText.setSingleLine(true);
            // LengthFilter rejects input beyond the cap as it is typed: 20 for nickname, 50 for
            // signature and join request, 16 for ID, 5000 for post text.
            editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
            setTitleText("昵称");
        } else if (editType == 2) {
            layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            editText.setLayoutParams(layoutParams);
            editText.setPadding(DensityUtils.dpToPx(y(), 10), 0, DensityUtils.dpToPx(y(), 10), DensityUtils.dpToPx(y(), 5));
            editText.setSingleLine(false);
            editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(50)});
            setTitleText("个性签名");
        } else if (editType == 3) {
            layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtils.dpToPx(y(), 31));
            editText.setLayoutParams(layoutParams);
            editText.setPadding(DensityUtils.dpToPx(y(), 10), 0, DensityUtils.dpToPx(y(), 10), 0);
            editText.setSingleLine(true);
            editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(16)});
            setTitleText("设置游易号");
        } else if (editType == 4) {
            layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            editText.setLayoutParams(layoutParams);
            editText.setPadding(DensityUtils.dpToPx(y(), 10), 0, DensityUtils.dpToPx(y(), 10), DensityUtils.dpToPx(y(), 5));
            editText.setSingleLine(false);
            editText.setHint("请输入验证信息");
            editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(50)});
            setTitleText("申请加入群组");
        } else if (editType == 5) {
            layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            editText.setLayoutParams(layoutParams);
            editText.setPadding(DensityUtils.dpToPx(y(), 10), 0, DensityUtils.dpToPx(y(), 10), DensityUtils.dpToPx(y(), 5));
            editText.setSingleLine(false);
            editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(5000)});
            setTitleText("发表文字");
        }
        // Save starts disabled, and only afterTextChanged re-enables it.
        setRightButtonText("保存", true);
        setRightButtonEnabled(false);
    }

    @Override
    protected void onRightButtonClick() {
        // The keyboard is hidden whether or not a listener is set. The listener gets trimmed text,
        // so "  abc " arrives as "abc".
        KeyboardUtils.hideKeyboard(y(), editText.getWindowToken());
        if (callBackListener != null) {
            callBackListener.callBack(editText.getText().toString().trim());
        }
    }

    @Override
    public void d(Object param) {
        if (param != null) {
            // originalText is set before setText. The afterTextChanged call that setText triggers
            // then sees equal text and keeps save disabled. The caret is then moved to the end.
            this.originalText = param.toString();
            editText.setText(originalText);
            editText.setSelection(editText.length());
        }

    }

    @Override
    public void a(Object param) {
        // The keyboard is toggled only while the field has focus.
        if(editText.hasFocus()) {
            KeyboardUtils.toggleKeyboard(y());
        }

    }

    @Override
    public void o() {
        KeyboardUtils.hideKeyboard(y(), editText.getWindowToken());
    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    /**
     * Compares untrimmed text against the original. With original "abc", typing "abc" or ""
     * disables save, but "abc " enables it even though the callback would receive "abc".
     */
    public void afterTextChanged(Editable s) {
        String newText = s.toString();
        if (!TextUtils.isEmpty(newText) && !newText.equals(this.originalText)) {
            setRightButtonEnabled(true);
        } else {
            setRightButtonEnabled(false);
        }

    }

    /**
     * Receives the trimmed field content when save is clicked.
     */
    public interface CallBackListener {
        void callBack(String text);
    }
}
