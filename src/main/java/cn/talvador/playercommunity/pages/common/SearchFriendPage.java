/*
 * Search screen for adding a contact. A search box in the list header copies its text into a
 * result row, and tapping that row or pressing the keyboard's search action sends the trimmed
 * keyword and the current search type to the search endpoint. SearchResultHandler receives the
 * reply and keeps a reference to this page, so it reads searchType again when the reply arrives.
 * The keyboard is shown in the a(Object) override, and it is hidden in o() and before each
 * request.
 */
package cn.talvador.playercommunity.pages.common;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import cn.talvador.playercommunity.R;
import cn.talvador.playercommunity.common.http.ApiClient;
import cn.talvador.playercommunity.common.page.ListPage;
import cn.talvador.playercommunity.legacy.utils.AppHelper;
import cn.talvador.playercommunity.legacy.utils.KeyboardUtils;

import net.solrilor.android.lib.paginize.PageActivity;
import net.solrilor.android.lib.paginize.annotation.InjectView;

import org.json.JSONException;
import org.json.JSONObject;

public class SearchFriendPage extends ListPage implements TextWatcher, View.OnClickListener,TextView.OnEditorActionListener {

    /**
     * Both text callbacks are routed to this page, so typing drives onTextChanged and
     * afterTextChanged, and the search key on the keyboard reaches onEditorAction.
     */
    @InjectView(a = R.id.et_search, b = {TextWatcher.class, TextView.OnEditorActionListener.class}, d = true)
    private EditText searchInput;

    @InjectView(a = R.id.layout_search_result, b = View.OnClickListener.class, d = true)
    private View resultLayout;

    @InjectView(a = R.id.tv_search_keyword, d = true)
    private TextView keywordView;

    /**
     * Sent as "type" in the search request and checked again by SearchResultHandler. A value of 2
     * makes a hit open a group page, and any other value routes the hit by the returned biz_type.
     * Defaults to 1.
     */
    int searchType = 1;

    public SearchFriendPage(PageActivity pageActivity) {
        super(pageActivity);
        setLeftButtonVisibility(View.VISIBLE);
        setTitleText("添加好友");
        // FOCUS_AFTER_DESCENDANTS lets the search box inside the header take focus before the list
        // itself does.
        getListView().setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
        getListView().addHeaderView(g(R.layout.talvador_page_search));
        getListView().setAdapter(null);
    }

    @Override
    public void setTitleText(CharSequence title) {
        super.setTitleText(title);
    }

    public void showLoading(CharSequence message) {
        searchInput.setHint(message);
    }

    public void setSearchType(int type){
        this.searchType = type;
    }

    @Override
    public void a(Object payload) {
        super.a(payload);
        KeyboardUtils.showKeyboard(searchInput);
    }

    @Override
    public void o() {
        KeyboardUtils.hideKeyboardFromView(searchInput);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.layout_search_result:
                KeyboardUtils.hideKeyboardFromView(searchInput);
                showContentDirectly();
                break;
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        boolean handled = false;
        // Only the search action is consumed. Returning false for any other action leaves it to
        // the default editor handling.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            KeyboardUtils.hideKeyboardFromView(searchInput);
            showContentDirectly();
            handled = true;
        }
        return handled;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence text, int start, int before, int count) {
        // Shows the raw, untrimmed text in the result row. For example, typing " ab" displays "
        // ab", while the request later sends "ab".
        keywordView.setText(text);
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Input made only of whitespace counts as empty. For example, "   " trims to length 0, so
        // the result row is hidden and no search can be started from it.
        if(searchInput.length() == 0 || (searchInput.getText().toString().trim().length() == 0)){
            if(resultLayout.getVisibility() == View.VISIBLE)resultLayout.setVisibility(View.GONE);
        }else{
            if(resultLayout.getVisibility() == View.GONE)resultLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Both the row tap and the keyboard action use this one request path. A JSONException is only
     * logged, and the request is still sent with whatever fields were put.
     */
    private void showContentDirectly() {
        String search = searchInput.getText().toString().trim();
        JSONObject json = new JSONObject();
        try {
            json.put("keyword", search);
            json.put("type", searchType);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        AppHelper.showLoading(y(),"请稍候...");
        ApiClient.sendRequest("/whmp/misc.search", json.toString(), new SearchResultHandler(this));
    }

}
