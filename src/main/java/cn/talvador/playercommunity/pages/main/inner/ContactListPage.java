/*
 * Builds the contacts tab. It loads the friend list for the current user, turns each entry into a
 * ContactItem with an A-Z or '#' initial, sorts them and shows them under a header with three
 * counted shortcuts. Four bus events drive it: a contact-list change reloads from the server
 * unless a load is already running, and the other three only re-read the unread counts from
 * UnreadCountDao. The counts are also re-read when a page opened from the header returns. The bus
 * registration must be undone when the page is torn down.
 */
package cn.talvador.playercommunity.pages.main.inner;

import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.talvador.playercommunity.R;
import cn.talvador.playercommunity.common.db.UnreadCountDao;
import cn.talvador.playercommunity.common.http.ApiEndpoints;
import cn.talvador.playercommunity.common.page.TabInnerPage;
import cn.talvador.playercommunity.legacy.app.TalvadorApplication;
import cn.talvador.playercommunity.legacy.common.event.Event;
import cn.talvador.playercommunity.legacy.common.event.EventBus;
import cn.talvador.playercommunity.legacy.common.event.EventListener;
import cn.talvador.playercommunity.legacy.common.event.EventType;
import cn.talvador.playercommunity.legacy.lib.ui.SideBar;
import cn.talvador.playercommunity.legacy.lib.util.InitialLetters;
import cn.talvador.playercommunity.legacy.pojo.UserInfo;
import cn.talvador.playercommunity.legacy.utils.KeyboardUtils;
import cn.talvador.playercommunity.pages.common.SearchFriendPage;
import cn.talvador.playercommunity.pojo.ContactComparator;
import cn.talvador.playercommunity.pojo.ContactItem;
import cn.talvador.playercommunity.pojo.UnreadCountType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.solrilor.android.lib.paginize.ViewWrapper;
import net.solrilor.android.lib.paginize.annotation.InjectView;
import net.solrilor.android.lib.paginize.annotation.InsertPageLayout;
import net.solrilor.android.lib.paginize.annotation.ListenerDefs;
import net.solrilor.android.lib.paginize.annotation.SetListeners;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The contacts tab: friends from friend.list sorted A-Z under letter headers, with an index bar,
 * a floating letter title and header rows for the follow list, recommended friends and groups, each with
 * the count of new fans, recommended friends or group notices that ChatMessageHandler adds.
 */
@InsertPageLayout(a = R.layout.talvador_page_contact_list, b = R.id.container)
public class ContactListPage extends TabInnerPage implements EventListener {
    /** List rows above the first contact (the header). */
    static int tabIndex = 1;

    @InjectView(a = R.id.lv_contact_list, b = AdapterView.OnItemClickListener.class, c = ContactItemClickListener.class)
    ListView listView;

    @InjectView(a = R.id.title_layout)
    LinearLayout titleLayout;

    @InjectView(a = R.id.title)
    TextView titleView;

    @InjectView(a = R.id.alphabetical_index_bar, b = SideBar.OnTouchingLetterChangedListener.class, c = SideBarLetterListener.class)
    private SideBar indexBar;

    @InjectView(a = R.id.tv_zoomed_in_letter_float_layer)
    private TextView floatLetter;

    /**
     * Holds the ContactItem entries in display order. parseContacts replaces them in place, so the
     * same List object survives reloads.
     */
    List contacts = new ArrayList();
    ContactListAdapter adapter;
    UserInfo currentUser;
    /**
     * Set when a request starts. While it is true, a CONTACT_LIST_CHANGED event does not start a
     * second request.
     */
    boolean loading;
    /**
     * Once true, later reloads skip the loading view while the content is visible.
     */
    boolean loaded;
    private TextView followBadge;
    private TextView recommendBadge;
    private TextView groupBadge;

    @ListenerDefs(a = {
            @SetListeners(a = R.id.lv_contact_list, b = AbsListView.OnScrollListener.class, c = ContactListScrollListener.class),
            @SetListeners(a = R.id.tv_my_follow, b = View.OnClickListener.class, c = OpenPersonalPageListener.class, d = true),
            @SetListeners(a = R.id.tv_recommend_friend, b = View.OnClickListener.class, c = RecommendFriendClickListener.class, d = true),
            @SetListeners(a = R.id.tv_my_group, b = View.OnClickListener.class, c = PersonalSubPageClickListener.class, d = true)
    })
    public ContactListPage(ViewWrapper parent) {
        super(parent);
        setTitle("联系人");
        setRightButtonIcon(R.drawable.talvador_add_member_icon);
        currentUser = TalvadorApplication.getInstance().getUserInfo();
        indexBar.setTextView(floatLetter);
        // The badge views are looked up in the header before it is attached. refreshBadges fills
        // them right away, so the first frame shows current counts.
        View header = g(R.layout.talvador_page_contact_list_header);
        followBadge = (TextView) header.findViewById(R.id.tv_my_follow_count_badge);
        recommendBadge = (TextView) header.findViewById(R.id.tv_recommend_friend_count_badge);
        groupBadge = (TextView) header.findViewById(R.id.tv_my_group_count_badge);
        refreshBadges();
        // Added before setAdapter, because ListView required that order before API level 19.
        listView.addHeaderView(header);
        adapter = new ContactListAdapter(this);
        listView.setAdapter(adapter);
        // All four types notify this page through onEvent. The teardown below removes the
        // registrations.
        EventBus.getInstance().register(EventType.CONTACT_LIST_CHANGED, this);
        EventBus.getInstance().register(EventType.TALVADOR_NEW_FAN_FOLLOWED_ME, this);
        EventBus.getInstance().register(EventType.TALVADOR_NEW_GROUP_NOTICE_FOLLOWED_ME, this);
        EventBus.getInstance().register(EventType.TALVADOR_RECOMMEND_FRIEND_LIST, this);
        // The first load passes false, so the friend list may come from cache. Retries and change
        // events pass true.
        loadContacts(false);
    }

    /** The header rows' counts; the pages they open reset them. */
    private void refreshBadges() {
        KeyboardUtils.setBadgeCount(followBadge, UnreadCountDao.get(UnreadCountType.FANS_COUNT_IN_MY_CONTACT_LIST));
        KeyboardUtils.setBadgeCount(recommendBadge, UnreadCountDao.get(UnreadCountType.RECOMMEND_FRIEND_COUNT_IN_MY_CONTACT_LIST));
        KeyboardUtils.setBadgeCount(groupBadge, UnreadCountDao.get(UnreadCountType.GROUP_NOTICE_COUNT_IN_MY_CONTACT_LIST));
    }

    private void loadContacts(boolean ignoreCache) {
        // A reload keeps contacts already on screen.
        if (!loaded || !isContentVisible()) {
            showLoading();
        }
        loading = true;
        ApiEndpoints.fetchFriendList(currentUser.uid, ignoreCache, new ContactListCallback(this));
    }

    /**
     * Entries without a nickname are skipped. Initials other than A to Z become '#'.
     */
    void parseContacts(JSONArray array) {
        // Cleared first, so each call replaces the whole list rather than adding to it.
        contacts.clear();
        for (int i = 0; i < array.length(); i++) {
            JSONObject json = array.optJSONObject(i);
            // Skipping empty nicknames also guarantees that charAt(0) below has a character to
            // read.
            if (json == null || TextUtils.isEmpty(json.optString("nickname"))) {
                continue;
            }
            ContactItem contact = new ContactItem();
            contact.id = json.optInt("uid");
            contact.type = json.optInt("user_type");
            contact.name = json.optString("nickname");
            contact.avatarUrl = json.optString("avatar_url");
            contact.signature = json.optString("signature");
            char initial = InitialLetters.getInitial(contact.name.charAt(0));
            // Anything getInitial returns outside 'A'..'Z', such as '9' or a lowercase letter, is
            // grouped under '#'.
            contact.initial = initial >= 'A' && initial <= 'Z' ? initial : '#';
            contacts.add(contact);
        }
        // Sorted once, after all entries are added, with ContactComparator deciding the order.
        Collections.sort(contacts, new ContactComparator());
    }

    @Override
    protected boolean onRetryClick() {
        // The retry button of the error view reloads from the server.
        loadContacts(true);
        return true;
    }

    @Override
    protected void onRightButtonClick() {
        new SearchFriendPage(y()).a((Object) null, true);
    }

    @Override
    public void onEvent(Event event) {
        // CONTACT_LIST_CHANGED reloads the list. The new-fan, new-group-notice and
        // recommend-friend events only touch the counts.
        if (event.type != EventType.CONTACT_LIST_CHANGED) {
            refreshBadges();
        } else if (!loading) {
            // A change that arrives during a running load is dropped, not queued.
            loadContacts(true);
        }
    }

    @Override
    public void c(Object returnData) {
        // Back from a page the header opened, which reset its count.
        refreshBadges();
        super.c(returnData);
    }

    @Override
    public void o() {
        super.o();
        // Undoes the four registrations made in the constructor.
        EventBus.getInstance().unregister(this);
    }
}
