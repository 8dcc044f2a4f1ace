/*
 * Handles the server's reply to an agree-join request sent by GroupNoticeAdapter. The loading
 * overlay is dismissed on every outcome. On success the notice is marked agreed in memory and in
 * the local store, so its row redraws with a disabled button; on failure the server's status text
 * is shown.
 */
package cn.talvador.playercommunity.pages.personal;

import cn.talvador.playercommunity.common.http.ResponseCallback;
import cn.talvador.playercommunity.common.db.InvitesGroupMessageDao;
import cn.talvador.playercommunity.common.util.ToastUtil;
import cn.talvador.playercommunity.legacy.pages.general.LoadingPage;
import cn.talvador.playercommunity.pojo.InvitesGroupMessage;

import org.json.JSONObject;

class AgreeJoinCallback
       implements ResponseCallback
{
    final GroupNoticeAdapter adapter;
    final InvitesGroupMessage notice;

    AgreeJoinCallback(GroupNoticeAdapter groupNoticeAdapter, InvitesGroupMessage inviteNotice)
    {
        super();
        adapter = groupNoticeAdapter;
        notice = inviteNotice;
    }

    @Override
    public void onResult(JSONObject result, int statusCode, String statusStr)
    {
        LoadingPage.dismiss(adapter.page.y());
        if(statusCode == 0)
        {
            // notice is the same object held in page.notices, so this flag is what getView reads
            // on the redraw.
            notice.isAgreed = 1;
            InvitesGroupMessageDao.updateAgreed(notice.isAgreed, notice.uid, notice.groupId);
            adapter.page.adapter.notifyDataSetChanged();
        } else
        {
            ToastUtil.show(statusStr);
        }
    }
}
