/*
 * Supplies the rows of GroupNoticePage from page.notices and lets the user accept join
 * applications. Each row's button carries its row position as a tag. A click looks up that notice,
 * shows the loading overlay and posts an agree-join request, and AgreeJoinCallback handles the
 * reply. The adapter reads page.notices on every call, so when refreshNotices replaces that list
 * the change shows on the next notifyDataSetChanged.
 */
package cn.talvador.playercommunity.pages.personal;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.talvador.playercommunity.R;
import cn.talvador.playercommunity.common.http.ApiClient;
import cn.talvador.playercommunity.legacy.pages.general.LoadingPage;
import cn.talvador.playercommunity.legacy.utils.AppHelper;
import cn.talvador.playercommunity.lib.ui.ViewFinder;
import cn.talvador.playercommunity.pojo.InvitesGroupMessage;

import org.json.JSONException;
import org.json.JSONObject;

class GroupNoticeAdapter extends BaseAdapter
    implements android.view.View.OnClickListener
{
    final GroupNoticePage page;

    public GroupNoticeAdapter(GroupNoticePage groupNoticePage)
    {
        super();
        page = groupNoticePage;
    }

    @Override
    public void onClick(View v) {
        // The tag is rewritten on every bind, so on a recycled button it names the row currently
        // shown there.
        int position = ((Integer)v.getTag()).intValue();
        agreeJoin(position);
    }

    private void agreeJoin(int position)
    {
        InvitesGroupMessage group_notice = (InvitesGroupMessage)page.notices.get(position);
        // A null entry sends no request and shows no overlay.
        if(group_notice != null)
        {
            LoadingPage.show(page.y());
            JSONObject reqJson = new JSONObject();
            try
            {
                reqJson.put("group_id", group_notice.groupId);
                // uid comes from the current user info, and target_id from the notice's own uid.
                reqJson.put("uid", page.userInfo.uid);
                reqJson.put("target_id", group_notice.uid);
            } catch (JSONException e)
            {
                // A failed put is only logged; the request is still sent with whatever fields were
                // set.
                e.printStackTrace();
            }
            ApiClient.sendRequest("/whmp/group.agreeJoin", reqJson.toString(), new AgreeJoinCallback(this, group_notice));
        }
    }

    @Override
    public int getCount()
    {
        return page.notices.size();
    }

    @Override
    public Object getItem(int position)
    {
        return page.notices.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        // Rows have no stable ids, so the position serves as the id.
        return (long)position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        if(convertView == null)
            convertView = page.y().getLayoutInflater().inflate(R.layout.talvador_page_personal_group_notice_list_item, parent, false);
        InvitesGroupMessage group_notice = (InvitesGroupMessage)page.notices.get(position);
        View root = convertView;
        TextView tvSignature = (TextView)ViewFinder.findCachedView(root, R.id.tv_contact_signature);
        Button btnOp = (Button)ViewFinder.findCachedView(root, R.id.btn_follow);
        String content = group_notice.content;
        ImageView ivAvatar;
        TextView tvName;
        // Type 7 rows show the sender's avatar and a name line built from nickname and group name.
        // They also put a reason label before the content and show the agree button. Every other
        // type shows the group avatar and name, the raw content and no button.
        if(group_notice.noticeType == 7)
        {
            ivAvatar = (ImageView)ViewFinder.findCachedView(root, R.id.iv_contact_avatar);
            AppHelper.loadSmallImage(ivAvatar, group_notice.avatarUrl, R.drawable.user_default_avatar);
            tvName = (TextView)ViewFinder.findCachedView(root, R.id.tv_contact_name);
            tvName.setText(String.valueOf((new StringBuilder()).append(group_notice.nickname).append("申请加入“").append(group_notice.groupName).append("”")));
            content = String.valueOf((new StringBuilder()).append("理由：").append(group_notice.content));
            btnOp.setVisibility(View.VISIBLE);
        } else
        {
            ivAvatar = (ImageView)ViewFinder.findCachedView(root, R.id.iv_contact_avatar);
            AppHelper.loadSmallImage(ivAvatar, group_notice.groupAvatarUrl, R.drawable.talvador_icon_group);
            tvName = (TextView)ViewFinder.findCachedView(root, R.id.tv_contact_name);
            tvName.setText(group_notice.groupName);
            btnOp.setVisibility(View.GONE);
        }
        // Empty or null content hides the second line; for example, a non-7 notice with no content
        // shows only its name.
        if(TextUtils.isEmpty(content))
        {
            tvSignature.setVisibility(View.GONE);
        } else
        {
            tvSignature.setVisibility(View.VISIBLE);
            tvSignature.setText(content);
        }
        // A null tag means this button has never been bound, so the listener is attached once per
        // button, and the adapter itself handles the click.
        if(btnOp.getTag() == null)
            btnOp.setOnClickListener(this);
        btnOp.setTag(Integer.valueOf(position));
        // Any nonzero isAgreed, such as the 1 that AgreeJoinCallback sets, disables the button so
        // this row cannot send the same request twice.
        if(group_notice.isAgreed == 0)
        {
            btnOp.setEnabled(true);
            btnOp.setText("同意");
        } else
        {
            btnOp.setEnabled(false);
            btnOp.setText("已同意");
        }
        View divider = ViewFinder.findCachedView(root, R.id.view_divider);
        // The last row hides its divider: with three notices, positions 0 and 1 show one and
        // position 2 does not.
        divider.setVisibility(position != page.notices.size() - 1 ? View.VISIBLE : View.GONE);
        return convertView;
    }
}
