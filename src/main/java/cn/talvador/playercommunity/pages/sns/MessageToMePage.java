package cn.talvador.playercommunity.pages.sns;

import android.view.View;
import android.widget.AdapterView;

import cn.talvador.playercommunity.common.db.UnreadCountDao;
import cn.talvador.playercommunity.common.page.ListPage;
import cn.talvador.playercommunity.common.page.QuestionAlertPage;
import cn.talvador.playercommunity.legacy.common.event.EventBus;
import cn.talvador.playercommunity.legacy.common.event.EventType;
import cn.talvador.playercommunity.legacy.lib.executor.TaskExecutor;
import cn.talvador.playercommunity.pojo.SNSComment;
import cn.talvador.playercommunity.pojo.SNSStatus;
import cn.talvador.playercommunity.pojo.SNSThumbUp;
import cn.talvador.playercommunity.pojo.UnreadCountType;

import java.util.ArrayList;
import java.util.List;

import net.solrilor.android.lib.paginize.PageActivity;

import org.json.JSONObject;

/**
 * Lists the comments and thumb-ups on the user's posts. It pages through them and can clear them
 * all.
 */
public class MessageToMePage extends ListPage {

    private boolean reload;

    MessageListAdapter adapter;
    List items;
    private int startOffset;

    public MessageToMePage(PageActivity activity) {
        super(activity);
        setupViews();
    }

    /**
     * Forces the next loadMessages call to start from 0 and request startOffset.
     */
    public MessageToMePage setStartOffset(int startOffset) {
        this.startOffset = startOffset;
        this.reload = true;
        return this;
    }

    /**
     * The right button is labelled "clear" but starts hidden. MessageListCallback shows it once
     * items exist.
     */
    private void setupViews() {
        showLoading();
        setTitleText("动态消息");
        setRightButtonText("清空", true);
        setLeftButtonVisibility(View.VISIBLE);
        setRightButtonVisibility(View.GONE);
        setLoadMoreListener(new MessageLoadMoreListener(this));
        items = new ArrayList();
        adapter = new MessageListAdapter(this, y(), items);
        getListView().setAdapter(adapter);
        // Opening the page zeroes the unread message count and posts an event so other views pick
        // up the change.
        markMessagesRead();
    }

    @Override
    public void d(Object params) {
        loadMessages();
    }

    @Override
    protected void onRightButtonClick() {
        // Only shows a confirmation dialog. Clearing happens in ClearConfirmListener.onConfirmed.
        showContentDirectly();
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        // Positions at or beyond items.size() do nothing.
        if (position < items.size()) {
           SNSStatus mSnsStatus = null;
            JSONObject content = null;
            SNSComment snsComment = null;

            if(items.get(position) instanceof  SNSComment){
                snsComment = (SNSComment)items.get(position);
                mSnsStatus = snsComment.mSnsStatus;
                content = snsComment.getExtraContent();
            }else if(items.get(position) instanceof  SNSThumbUp){
                SNSThumbUp snsThumbUp = ( SNSThumbUp)items.get(position);
                mSnsStatus = snsThumbUp.mSnsStatus;
                content = snsThumbUp.getExtraContent();
            }
            // The in-memory status is used first. Otherwise the page is opened from status_id and
            // status_author_id in the extra content. Only comments pass a reply comment; for
            // thumb-ups it stays null.
            if(mSnsStatus != null){
                new SnsStatusDetailPage(y())
                .setStatus(mSnsStatus)
                .setReplyComment(snsComment).a(null, true);
            }else if(content != null){
                long statusId = content.optLong("status_id");
                int userId = content.optInt("status_author_id");

                new SnsOthersStatusDetailPage(y())
                .setStatus(statusId, userId)
                .a(null, true);
            }
        }
    }

    /**
     * On a reload the arguments are 0 and startOffset. Otherwise they are items.size() and 40, so
     * the next batch continues after the rows already loaded.
     */
    void loadMessages() {
        SNSBizManager.requestComments(reload ? 0 : items.size(), reload ? startOffset : 40, new MessageListCallback(this));
        // Cleared after one request, so later load-more calls page onward.
        reload = false;
    }

    private void markMessagesRead() {
        UnreadCountDao.set(UnreadCountType.SNS_STATUS_MESSAGE_COUNT, 0);
        EventBus.getInstance().post(EventType.TALVADOR_SNS_STATUS_UNREAD_MESSAGE_COUNT_UPDATE, null);
    }

    /**
     * The alert can be dismissed by touching outside it, and that clears nothing.
     */
    public void showContentDirectly() {
        new QuestionAlertPage(y())
            .setContent("确定清空？")
            .setConfirmText("清空")
            .setTouchOutsideDismiss(true)
            .setButtonClickListener(new ClearConfirmListener(this))
            .w();
    }

    /**
     * Does nothing before the list and adapter exist.
     */
    void clearAll() {
        if (items != null && adapter != null) {
            // Stored messages are marked deleted through TaskExecutor, while the visible list is
            // emptied at once.
            TaskExecutor.execute(new ClearUnreadRunnable(this));
            items.clear();
            adapter.notifyDataSetChanged();
            // With no items left there is nothing to clear, so the button is hidden.
            setRightButtonVisibility(View.GONE);
        }
    }
}
