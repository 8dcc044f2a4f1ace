/*
 * Page for picking one or several friends from the user's contact list, with a search box, an
 * alphabetical index bar, a floating letter title and a bottom bar of selected avatars. The
 * constructor wires helper listeners that hold this page and work on its package fields.
 * ContactAdapter reads contacts, checkedStates, lockedIds and singleMode when it binds rows;
 * ContactItemClickListener and SelectedContactRemoveListener change the selection;
 * SearchTextWatcher and ContactListCallback swap the adapter's items. Callers chain the setters
 * after construction and get the outcome through OnContactListSelectedListener.
 */
package cn.talvador.playercommunity.pages.im;

import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.talvador.playercommunity.R;
import cn.talvador.playercommunity.common.http.ApiEndpoints;
import cn.talvador.playercommunity.common.page.CommonPage;
import cn.talvador.playercommunity.legacy.app.TalvadorApplication;
import cn.talvador.playercommunity.legacy.lib.ui.ClearEditText;
import cn.talvador.playercommunity.legacy.lib.ui.OverScrollListView;
import cn.talvador.playercommunity.legacy.lib.ui.SideBar;
import cn.talvador.playercommunity.legacy.lib.util.InitialLetters;
import cn.talvador.playercommunity.pojo.ContactComparator;
import cn.talvador.playercommunity.pojo.ContactItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.solrilor.android.lib.paginize.PageActivity;
import net.solrilor.android.lib.paginize.annotation.InjectView;
import net.solrilor.android.lib.paginize.annotation.InsertPageLayout;

import org.json.JSONArray;
import org.json.JSONObject;

@InsertPageLayout(a= R.layout.talvador_page_contact_select_list, b= R.id.container)
public class ContactSelectListPage extends CommonPage implements View.OnClickListener {

    @InjectView(a = R.id.lv_contact_list)
    OverScrollListView listView;

    EditText searchEdit;

    /**
     * Number of header rows added to listView, which is the search layout from initSearchHeader;
     * IndexBarListener adds it to adapter positions to get list positions.
     */
    static int headerCount = 1;

    ContactAdapter adapter;

    @InjectView(a = R.id.alphabetical_index_bar)
    private SideBar indexBar;

    @InjectView(a = R.id.tv_zoomed_in_letter_float_layer)
    private TextView floatLetter;

    /** 列表头部字母 */
    @InjectView(a = R.id.title_layout)
    LinearLayout titleLayout;
    @InjectView(a = R.id.title)
    TextView titleText;

    @InjectView(a = R.id.hsv_selected_contacts)
    HorizontalScrollView selectedScroll;

    @InjectView(a = R.id.btn_confirm, b = View.OnClickListener.class)
    private Button confirmButton;

    @InjectView(a = R.id.layout_item_container)
    LinearLayout selectedContainer;

    @InjectView(a = R.id.im_selected_contacts)
    private ImageView selectedIcon;

    @InjectView(a = R.id.layout_bottom_root)
    private View bottomLayout;

    /**
     * Full parsed contact list, cleared and refilled in place by parseContacts; the adapter holds
     * either this same list or a filtered one.
     */
    List contacts = new ArrayList();
    /**
     * Contact ids that are shown checked and disabled and that the click listener ignores.
     */
    Set lockedIds = new HashSet();

    /**
     * Read when rows are created, on each click and in d; setSingleMode sets it only after the
     * constructor has already started loading.
     */
    boolean singleMode;

    /**
     * Checked flag per contact id; null until parseContacts accepts a contact.
     */
    SparseBooleanArray checkedStates;
    /**
     * Kept equal to the number of avatars in selectedContainer by the click and remove listeners;
     * it drives the confirm button.
     */
    int selectedCount;

    OnContactListSelectedListener listener;

    /**
     * The order of these steps matters. searchEdit is assigned only in initSearchHeader, and
     * initSearchWatcher needs it. The header is added before setAdapter in initAdapter, as older
     * ListView versions require. The fetch starts last, once the adapter exists for
     * ContactListCallback.
     */
    public ContactSelectListPage(PageActivity pageActivity) {
        super(pageActivity);
        setLeftButtonVisibility(View.VISIBLE);
        showContentDirectly();
        initSearchHeader();
        initItemClick();
        initScrollListener();
        initSearchWatcher();
        initAdapter();
        refreshSelectedBar();

        loadContacts(false);
    }

    public ContactSelectListPage setTitle(String title) {
        this.setTitleText(title);
        return this;
    }

    public ContactSelectListPage setOnContactListSelectedListener(OnContactListSelectedListener listener) {
        this.listener = listener;
        return this;
    }

    public ContactSelectListPage setSingleMode(boolean singleMode) {
        this.singleMode = singleMode;
        return this;
    }

    public ContactSelectListPage addLockedId(int id) {
        lockedIds.add(id);
        return this;
    }

    public ContactSelectListPage addLockedIds(List ids) {
        // A null or empty list leaves the set unchanged.
        if (ids != null && ids.size() > 0) {
            lockedIds.addAll(ids);
        }

        return this;
    }

    /**
     * 初始化listview索引条目
     */
    private void showContentDirectly() {
    	indexBar.setTextView(floatLetter);
        indexBar.setOnTouchingLetterChangedListener(new IndexBarListener(this));
    }

    /**
     * 初始化listview的头部搜索布局*
     */
    private void initSearchHeader() {
    	listView.setSelectionAfterHeaderView();
        View layout = y().getLayoutInflater().inflate(R.layout.page_friend_list_header, null);
        searchEdit = (ClearEditText) layout.findViewById(R.id.et_search);
        listView.addHeaderView(layout);
    }

    private void initItemClick() {
        listView.setOnItemClickListener(new ContactItemClickListener(this));
    }

    final void refreshSelectedBar() {
        // The placeholder icon shows only while nothing is selected; the confirm button is
        // disabled at zero, and its label carries the count, for example 确定(3).
        selectedIcon.setVisibility(selectedCount > 0 ? View.GONE : View.VISIBLE);
        confirmButton.setEnabled(selectedCount > 0);
        confirmButton.setText("确定(" + selectedCount + ")");
    }

    private void initScrollListener() {
        /** 设置listview滚动监听 */
        listView.setOnScrollListener(new ListScrollListener(this));
    }

    private void initSearchWatcher() {
        /** 搜索框文字变化监听 */
        searchEdit.addTextChangedListener(new SearchTextWatcher(this));
    }

    private void initAdapter() {
        adapter = new ContactAdapter(this);
        listView.setAdapter(adapter);
        adapter.setItems(contacts);
    }

    boolean isChecked(int uid) {
        // SparseBooleanArray.get returns false for ids that were never put, so unseen contacts
        // read as unchecked.
        return checkedStates != null && checkedStates.get(uid);
    }

    @Override
    public void d(Object params) {
        super.d(params);
        // In single mode a tap delivers the contact at once, so the bottom selection bar is
        // hidden.
        if (singleMode) {
            bottomLayout.setVisibility(View.GONE);
        }
    }

    void parseContacts(JSONArray array) {
        // Clearing in place keeps the same list object, so an adapter already holding contacts
        // sees the new data.
        if (contacts != null) {
            contacts.clear();
        }

        if (array != null) {
            for (int i=0;i<array.length();i++) {
                JSONObject json = array.optJSONObject(i);
                // Only entries with a non-empty nickname and user_type 1 become contacts; all
                // others are skipped.
                if (!TextUtils.isEmpty(json.optString("nickname"))
                        && json.optInt("user_type") == 1) {
                    ContactItem contact = new ContactItem();
                    contact.id = json.optInt("uid");
                    contact.yyid = json.optString("yyid");
                    contact.name = json.optString("nickname");
                    contact.avatarUrl = json.optString("avatar_url");
                    contact.signature = json.optString("signature");
                    // The initial comes from InitialLetters for the first character of the name; a
                    // result such as '7' is stored as '#'.
                    char initChar = InitialLetters.getInitial(contact.name.charAt(0));
                    if (isUpperLetter(initChar)) {
                        contact.initial = initChar;
                    } else {
                        // 否则设置为#（除开a~z、汉字）
                        contact.initial = '#';
                    }

                    contacts.add(contact);
                    // Created once, so a second result (cache, then server) keeps the selections.
                    if (checkedStates == null) {
                        checkedStates = new SparseBooleanArray();
                    }
                }
            }
        }

        // The list is sorted with ContactComparator after each parse, even an empty one.
        Collections.sort(contacts, new ContactComparator());
    }

    private void loadContacts(boolean forceRefresh) {
        // Uses the current user's uid; the reply, from cache or server, goes to
        // ContactListCallback.
        ApiEndpoints.fetchFriendList(TalvadorApplication.getInstance().getUserInfo().uid, forceRefresh, new ContactListCallback(this));
    }

    private boolean isUpperLetter(char ch) {
        return ch >= 'A' && ch <= 'Z';
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_confirm: {
                if (listener != null) {
                    if (listener.shouldHideCurrentPage()) {
                        a_(true);
                    }
                    List selectedContacts = new ArrayList();
                    // Selected contacts are gathered from the full contacts list in its sorted
                    // order, not in the order they were tapped, and only when a listener is set.
                    for (ContactItem contact : (List<ContactItem>) contacts) {
                        if (checkedStates.get(contact.id)) {
                            selectedContacts.add(contact);
                        }
                    }
                    listener.onContactListSelected(selectedContacts);
                }
                break;
            }
        }
    }

    @Override
    protected void onLeftButtonClick() {
        super.onLeftButtonClick();

        // Cancel is reported after the superclass has handled the left button.
        if (listener != null) {
            listener.onSelectCanceled();
        }
    }

    @Override
    public boolean i_() {
        // The listener hears of the cancel before super.i_() runs, and that call's return value is
        // passed through.
        if (listener != null) {
            listener.onSelectCanceled();
        }
        return super.i_();
    }

    /**
     * shouldHideCurrentPage is asked before each delivery of a selection; when it returns true,
     * a_(true) is called on the page first.
     */
    public interface OnContactListSelectedListener {
        void onContactListSelected(List selectedContacts);
        void onSelectCanceled();
        boolean shouldHideCurrentPage();
    }
}
