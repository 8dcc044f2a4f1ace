/*
 * Hosts four tab pages in a pager and keeps the bottom buttons in step with them. TAB_BUTTONS and
 * tabs share indexes, so button i selects tab i. A tap on another tab switches to it, while a tap
 * on the current tab acts on that tab's content. The page also listens for the unread total posted
 * by MainRecentMessageAdapter and shows it on the message tab. On teardown it unregisters and
 * passes the teardown on to every tab.
 */
package cn.talvador.playercommunity.pages.main.inner;

import android.view.View;
import android.widget.TextView;

import cn.talvador.playercommunity.R;
import cn.talvador.playercommunity.legacy.common.event.Event;
import cn.talvador.playercommunity.legacy.common.event.EventBus;
import cn.talvador.playercommunity.legacy.common.event.EventListener;
import cn.talvador.playercommunity.legacy.common.event.EventType;
import cn.talvador.playercommunity.legacy.utils.KeyboardUtils;

import net.solrilor.android.lib.paginize.InnerPage;
import net.solrilor.android.lib.paginize.PageActivity;
import net.solrilor.android.lib.paginize.ViewPagerPage;
import net.solrilor.android.lib.paginize.annotation.InjectView;
import net.solrilor.android.lib.paginize.annotation.InnerPageContainerLayoutResId;
import net.solrilor.android.lib.paginize.annotation.ListenerDefs;
import net.solrilor.android.lib.paginize.annotation.PageLayout;
import net.solrilor.android.lib.paginize.annotation.SetListeners;

/**
 * The main screen: tabs 消息 (0), 动态 (1), 联系人 (2) and 我 (3) above a bottom tab bar. The
 * message tab shows the unread total posted by the recent-message list.
 */
@InnerPageContainerLayoutResId(a = R.id.layout_main_container)
@PageLayout(a = R.layout.talvador_page_main)
public class MainPage extends ViewPagerPage implements View.OnClickListener, EventListener {
    /**
     * The order must match the tabs array built in the constructor, because the index is the only
     * link between a button and its page.
     */
    private static final int[] TAB_BUTTONS = {R.id.btn_tab_message, R.id.btn_tab_status,
            R.id.btn_tab_contacts, R.id.btn_tab_personal};

    @InjectView(a = R.id.tv_tab_msg_count)
    private TextView msgCountView;

    private final MessageListPage messageListPage;
    private final StatusTabPage statusTabPage;
    private final InnerPage[] tabs;

    @ListenerDefs(a = {
            @SetListeners(a = R.id.btn_tab_message, b = View.OnClickListener.class),
            @SetListeners(a = R.id.btn_tab_status, b = View.OnClickListener.class),
            @SetListeners(a = R.id.btn_tab_contacts, b = View.OnClickListener.class),
            @SetListeners(a = R.id.btn_tab_personal, b = View.OnClickListener.class)
    })
    public MainPage(PageActivity activity) {
        super(activity);
        // The message and status pages are kept in fields because onClick calls into them
        // directly.
        messageListPage = new MessageListPage(this);
        statusTabPage = new StatusTabPage(this);
        tabs = new InnerPage[]{messageListPage, statusTabPage, new ContactListPage(this), new PersonalTabPage(this)};
        for (InnerPage tab : tabs) {
            a(tab);
        }
        // Marks the first button as selected at start, through the override below.
        a(0);
        EventBus.getInstance().register(EventType.SET_MESSAGE_UNREAD_COUNT, this);
    }

    public void selectTab(int index) {
        a(index, false);
    }

    @Override
    protected void a(int index) {
        // Exactly one button is selected when index is 0 to 3. Any other index clears all four.
        for (int i = 0; i < TAB_BUTTONS.length; i++) {
            h(TAB_BUTTONS[i]).setSelected(i == index);
        }
    }

    @Override
    public void onClick(View v) {
        for (int i = 0; i < TAB_BUTTONS.length; i++) {
            if (TAB_BUTTONS[i] != v.getId()) {
                continue;
            }
            // Tapping the tab already shown scrolls the messages to the top or refreshes the statuses.
            if (i != e()) {
                selectTab(i);
            } else if (i == 0) {
                messageListPage.scrollToTop();
            } else if (i == 1) {
                statusTabPage.refreshCurrentTab();
            }
        }
    }

    @Override
    public void onEvent(Event event) {
        // Only SET_MESSAGE_UNREAD_COUNT is registered, and its data is the Integer total, so the
        // cast holds.
        KeyboardUtils.setBadgeCount(msgCountView, (Integer) event.data);
    }

    @Override
    public void o() {
        super.o();
        EventBus.getInstance().unregister(this);
        // Each tab gets its own teardown; ContactListPage, for example, unregisters from the bus
        // there.
        for (InnerPage tab : tabs) {
            tab.o();
        }
    }
}
