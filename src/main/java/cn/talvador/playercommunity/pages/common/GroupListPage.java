package cn.talvador.playercommunity.pages.common;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import cn.talvador.playercommunity.R;
import cn.talvador.playercommunity.common.http.ApiEndpoints;
import cn.talvador.playercommunity.common.page.ListPage;
import cn.talvador.playercommunity.legacy.app.TalvadorApplication;
import cn.talvador.playercommunity.legacy.chat.ChatMessageHandler;
import cn.talvador.playercommunity.legacy.chat.storage.MessageKey;
import cn.talvador.playercommunity.legacy.pages.chat.ChatPage;
import cn.talvador.playercommunity.legacy.pojo.ChatMessage;
import cn.talvador.playercommunity.legacy.pojo.UserInfo;

import java.util.ArrayList;
import java.util.List;

import net.solrilor.android.lib.paginize.PageActivity;
import net.solrilor.android.lib.paginize.annotation.InjectView;

import org.json.JSONObject;

/**
 * Lists groups to receive shared content; tapping one sends the share message into that group's
 * chat.
 */
public class GroupListPage extends ListPage
{

    protected List groups;
    GroupListAdapter groupAdapter;
    @InjectView(a = R.id.tv_group_count, d = true)
    TextView groupCountView;
    private JSONObject shareData;
    private UserInfo userInfo;

    public GroupListPage(PageActivity pageactivity)
    {
        super(pageactivity);
        // This list is handed to the adapter and refilled in place by GroupListCallback, so it
        // must stay the same instance.
        groups = new ArrayList();
        userInfo = TalvadorApplication.getInstance().getUserInfo();
        showLoading();
        setTitleText("\u9009\u62e9");
        setLeftButtonVisibility(View.VISIBLE);
        showContentDirectly();
    }

    private void loadGroups()
    {
        ApiEndpoints.fetchGroupList(userInfo.uid, true, new GroupListCallback(this));
    }

    private void showContentDirectly()
    {
        groupAdapter = new GroupListAdapter(this, y(), groups);
        // The header is kept for its group count line, but its inner layout_header block is
        // hidden.
        View view = g(R.layout.page_talvador_personal_group_list_header);
        view.findViewById(R.id.layout_header).setVisibility(View.GONE);
        // The header is added before setAdapter, as older Android versions require.
        getListView().addHeaderView(view);
        getListView().setAdapter(groupAdapter);
    }

    @Override
    public void d(Object obj)
    {
        // A non-JSONObject argument leaves any earlier share data unchanged; groups are reloaded
        // either way.
        if (obj instanceof JSONObject)
        {
            shareData = (JSONObject)obj;
        }
        loadGroups();
    }

    @Override
    protected boolean onRetryClick()
    {
        if (!super.onRetryClick())
        {
            loadGroups();
        }
        return true;
    }

    @Override
    public void onItemClick(AdapterView adapterview, View view, int i, long l)
    {
        // getItemAtPosition accounts for the header row, which yields null and is skipped by the
        // check below. Nothing is sent until share data has been set.
        JSONObject group = (JSONObject)getListView().getItemAtPosition(i);
        if (group != null && shareData != null)
        {
            MessageKey messageKey = MessageKey.of(1, group.optInt("group_id"));
            ChatMessage message = ChatMessage.create(messageKey, userInfo.uid, 11, shareData.optString("title"), shareData);
            // The message is sent before the group's chat page is opened.
            ChatMessageHandler.getInstance().sendMessage(message, group.optString("group_name"), group.optString("logo_url"));
            ChatPage.open(y(), messageKey, group.optString("group_name"), group.optString("logo_url"));
        }
    }

}
