/*
 * Edits a room name in a single text field placed as the list header, with seven preset option
 * labels that fill the field when tapped. setEditor has to be called after construction to set the
 * title, initial text, line mode and length limit. The confirm button refuses blank input.
 * Otherwise it hands the trimmed text to the CallBackListener, whose return value decides whether
 * the keyboard is hidden and a_ is called.
 */
package cn.talvador.playercommunity.pages.gamelobby;

import android.text.InputFilter;
import android.text.Selection;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import cn.talvador.playercommunity.R;
import cn.talvador.playercommunity.common.page.ListPage;
import cn.talvador.playercommunity.common.util.ToastUtil;
import cn.talvador.playercommunity.legacy.lib.ui.ClearEditText;
import cn.talvador.playercommunity.legacy.utils.KeyboardUtils;

import net.solrilor.android.lib.paginize.PageActivity;
import net.solrilor.android.lib.paginize.annotation.InjectView;
import net.solrilor.android.lib.paginize.annotation.ListenerDefs;
import net.solrilor.android.lib.paginize.annotation.SetListeners;

public class UpdateRoomNamePage extends ListPage implements View.OnClickListener {
    String roomName;
    @InjectView(a = R.id.ed_content, d = true)
    private ClearEditText contentEdit;
    private View headerView;
    private CallBackListener callBackListener;

    /**
     * Each option view listed here is wired to this page's onClick.
     */
    @ListenerDefs(a = {
            @SetListeners(a = R.id.tv_option_1, b = View.OnClickListener.class, d = true),
            @SetListeners(a = R.id.tv_option_2, b = View.OnClickListener.class, d = true),
            @SetListeners(a = R.id.tv_option_3, b = View.OnClickListener.class, d = true),
            @SetListeners(a = R.id.tv_option_4, b = View.OnClickListener.class, d = true),
            @SetListeners(a = R.id.tv_option_5, b = View.OnClickListener.class, d = true),
            @SetListeners(a = R.id.tv_option_6, b = View.OnClickListener.class, d = true),
            @SetListeners(a = R.id.tv_option_7, b = View.OnClickListener.class, d = true),
    })
    public UpdateRoomNamePage(PageActivity activity) {
        super(activity);
        setRightButtonText("确定", true);
        setLeftButtonVisibility(View.VISIBLE);
        setRightButtonVisibility(View.VISIBLE);


        // Lets the edit field inside the header row take focus, which the keyboard needs.
        getListView().setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
        headerView = g(R.layout.talvador_page_update_room_name);

        getListView().addHeaderView(headerView);
        // No adapter rows are set, so the header alone makes up the page content.
        getListView().setAdapter(null);
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
    }


    /**
     * @param title        标题
     * @param defaultWord  默认显示字
     * @param singleLine   是否单行显示
     * @param maxLineCount 可输入最大长度
     */
    public UpdateRoomNamePage setEditor(String title, String defaultWord, boolean singleLine, int maxLineCount) {
        setTitleText(title);
        contentEdit.setText(defaultWord);
        contentEdit.setSingleLine(singleLine);
        // The filter is applied after setText, so a default word longer than the limit is kept
        // whole; later input is cut to maxLineCount characters.
        contentEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLineCount)});
        // Holds the initial text passed in here.
        roomName = defaultWord;
        // Confirm starts disabled.
        setRightButtonEnabled(false);
        // Each call adds another watcher rather than replacing the previous one.
        contentEdit.addTextChangedListener(new ContentTextWatcher(this));
        return this;
    }

    @Override
    public void a(Object arg) {
        // Focuses the field, opens the keyboard, and puts the cursor after the existing text.
        contentEdit.requestFocus();
        KeyboardUtils.showKeyboard(contentEdit);
        Selection.setSelection(contentEdit.getText(), contentEdit.getText().length());
    }

    @Override
    protected void onRightButtonClick() {
        // Names made only of whitespace count as empty.
        if (TextUtils.isEmpty(contentEdit.getText().toString().trim())) {
            ToastUtil.show("店名不允许为空");
            return;
        }

        // With no listener set, confirm does nothing beyond the blank check.
        if (callBackListener != null) {
            // A false return keeps the page and keyboard as they are, so the listener can refuse a
            // name.
            if (callBackListener.doInCallBack(contentEdit.getText().toString().trim())) {
                KeyboardUtils.hideKeyboardFromView(contentEdit);
                a_(true);
            }
        }
    }

    @Override
    public void onClick(View v) {

        // Only the option text views copy their label into the editor.
        if (v instanceof TextView) {
            contentEdit.setText(((TextView) v).getText().toString());
            // Moves the cursor to the end of the copied label.
            Selection.setSelection(contentEdit.getText(), contentEdit.getText().length());
        }
    }

    public void setCallBackListener(CallBackListener callBackListener) {
        this.callBackListener = callBackListener;
    }

    public interface CallBackListener {
        boolean doInCallBack(String editor);
    }
}
