/*
 * Hosts the status tab as a pager with two inner pages, hot topics and friends' statuses, switched
 * by two buttons whose selected state follows the current index. Tapping the publish button opens
 * a release page together with an album menu limited to one pick. A long press opens a text-only
 * PersonalUpdateCommonPage, whose sent text goes through PostContentCallback. An event-bus notice
 * refreshes the unread badge from UnreadCountDao.
 */
package cn.talvador.playercommunity.pages.main.inner;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import cn.talvador.playercommunity.R;
import cn.talvador.playercommunity.common.db.UnreadCountDao;
import cn.talvador.playercommunity.legacy.common.event.Event;
import cn.talvador.playercommunity.legacy.common.event.EventBus;
import cn.talvador.playercommunity.legacy.common.event.EventListener;
import cn.talvador.playercommunity.legacy.common.event.EventType;
import cn.talvador.playercommunity.legacy.utils.KeyboardUtils;
import cn.talvador.playercommunity.pages.personal.PersonalUpdateCommonPage;
import cn.talvador.playercommunity.pages.sns.ReleaseStatusPage;
import cn.talvador.playercommunity.pages.sns.SnsFriendStatusPage;
import cn.talvador.playercommunity.pages.sns.SnsHotTopicPage;
import cn.talvador.playercommunity.pojo.UnreadCountType;

import java.util.ArrayList;

import net.solrilor.android.lib.paginize.Page;
import net.solrilor.android.lib.paginize.ViewPagerInnerPage;
import net.solrilor.android.lib.paginize.ViewWrapper;
import net.solrilor.android.lib.paginize.annotation.InjectView;
import net.solrilor.android.lib.paginize.annotation.InnerPageContainerLayoutResId;
import net.solrilor.android.lib.paginize.annotation.PageLayout;

@InnerPageContainerLayoutResId(a = R.id.layout_status_container)
@PageLayout(a = R.layout.talvador_page_status)
public class StatusTabPage extends ViewPagerInnerPage implements View.OnClickListener, EventListener {

    /**
     * These indices are compared with e() and passed to a(int, boolean): hot topic is 0 and
     * friends is 1, the order in which initTabs hands the pages to a().
     */
    private static int TAB_HOT_TOPIC = 0;
    private static int TAB_FRIENDS = 1;

    @InjectView(a = R.id.btn_hot_topic, b = View.OnClickListener.class)
    private Button hotTopicButton;

    @InjectView(a = R.id.btn_friends, b = View.OnClickListener.class)
    private Button friendsButton;

    @InjectView(a = R.id.ibt_publish, b = View.OnClickListener.class)
    private ImageButton publishButton;

    @InjectView(a = R.id.tv_friend_msg_count)
    private TextView friendMsgCountView;

    private SnsHotTopicPage hotTopicPage;

    private SnsFriendStatusPage friendStatusPage;

    public StatusTabPage(ViewWrapper viewWrapper) {
        super(viewWrapper);
        initTabs();
        refreshMessageCount();
    }

    private void initTabs() {
        // Registered once here and unregistered in o().
        EventBus.getInstance().register(EventType.TALVADOR_SNS_STATUS_UNREAD_MESSAGE_COUNT_UPDATE, this);

        hotTopicPage = new SnsHotTopicPage(this);
        friendStatusPage = new SnsFriendStatusPage(this);

        a(hotTopicPage);
        a(friendStatusPage);

        publishButton.setOnLongClickListener(new PublishLongClickListener(this));

        // The first selection is set by hand, because updateTabSelection runs only from tab clicks
        // and the a(int) override.
        hotTopicButton.setSelected(true);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_hot_topic: {
                onHotTopicTabClick();
                break;
            }
            case R.id.btn_friends: {
                onFriendsTabClick();
                break;
            }
            case R.id.ibt_publish: {
                openPublishPage();
                break;
            }
        }
    }

    @Override
    protected void a(int position) {
        updateTabSelection(position);
    }

    @Override
    public void o() {
        super.o();
        EventBus.getInstance().unregister(this);
        // Both inner pages get o() from here as well.
        hotTopicPage.o();
        friendStatusPage.o();
    }

    @Override
    public void onEvent(Event event) {
        switch (event.type) {
            case TALVADOR_SNS_STATUS_UNREAD_MESSAGE_COUNT_UPDATE: {
                refreshMessageCount();
                break;
            }
            default: {
                break;
            }
        }
    }

    private void refreshMessageCount() {
        // The stored count for SNS_STATUS_MESSAGE_COUNT is read on each call; this page keeps no
        // copy of it.
        KeyboardUtils.setBadgeCount(friendMsgCountView, UnreadCountDao.get(UnreadCountType.SNS_STATUS_MESSAGE_COUNT));
    }

    public void refreshCurrentTab() {
        // Re-shows the current inner page; any index other than 0 or 1 does nothing.
        if (e() == TAB_HOT_TOPIC) {
            if (hotTopicPage != null) {
                hotTopicPage.showContentView();
            }
        } else if (e() == TAB_FRIENDS) {
            if (friendStatusPage != null) {
                friendStatusPage.showContentView();
            }
        }
    }

    private void updateTabSelection(int tab) {
        if (tab == TAB_HOT_TOPIC) {
            hotTopicButton.setSelected(true);
            friendsButton.setSelected(false);
            // The badge background follows the tab: the normal style when hot topic is selected,
            // the select style when friends is.
            friendMsgCountView.setBackgroundResource(R.drawable.talvador_bg_tab_msg_normal);
        } else if (tab == TAB_FRIENDS) {
            hotTopicButton.setSelected(false);
            friendsButton.setSelected(true);
            friendMsgCountView.setBackgroundResource(R.drawable.talvador_bg_tab_msg_select);
        }
    }

    private void onHotTopicTabClick() {
        // Tapping the tab already shown refreshes it instead of switching. Otherwise a(index,
        // true) is called and the buttons are updated directly.
        if (e() == TAB_HOT_TOPIC) {
            refreshCurrentTab();
        } else {
            a(TAB_HOT_TOPIC, true);
            updateTabSelection(TAB_HOT_TOPIC);
        }
    }

    private void onFriendsTabClick() {
        if (e() == TAB_FRIENDS) {
            refreshCurrentTab();
        } else {
            a(TAB_FRIENDS, true);
            updateTabSelection(TAB_FRIENDS);
        }
    }

    private void openPublishPage() {
        ReleaseStatusPage releaseStatusPage = new ReleaseStatusPage(y());
        // The release page and its album menu are passed together as one array; the menu allows 1
        // pick and starts with an empty pick list.
        Page[] pages = new Page[]{
                releaseStatusPage,
                releaseStatusPage.createAlbumMenu().setLimit(1).setPickedUris(new ArrayList<String>())
        };
        y().a().a(pages, null, true);
    }

    final boolean onPublishLongClick() {
        // Built with y() and 5; "发送" becomes the right button's text, and sent text is handled by
        // PostContentCallback.
        final PersonalUpdateCommonPage updateCommonPage = new PersonalUpdateCommonPage(y(), 5);
        updateCommonPage.setRightButtonText("发送", true);
        updateCommonPage.setCallBackListener(new PostContentCallback(this));
        updateCommonPage.a((Object) null, true);
        // Returning true consumes the long press, so Android does not also deliver a click that
        // would open the publish page.
        return true;
    }
}
