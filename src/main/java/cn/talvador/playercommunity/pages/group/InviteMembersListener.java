/*
 * Receives the contacts chosen in ContactSelectListPage and turns them into member JSON objects
 * and a comma-separated id list. It sends the id list to the invite endpoint.
 * InviteMembersCallback gets the built member objects and adds them to the page once the server
 * accepts.
 */
package cn.talvador.playercommunity.pages.group;

import cn.talvador.playercommunity.common.http.ApiClient;
import cn.talvador.playercommunity.legacy.app.TalvadorApplication;
import cn.talvador.playercommunity.legacy.pages.general.LoadingPage;
import cn.talvador.playercommunity.legacy.pojo.UserInfo;
import cn.talvador.playercommunity.pages.im.ContactSelectListPage;
import cn.talvador.playercommunity.pojo.ContactItem;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

class InviteMembersListener
    implements ContactSelectListPage.OnContactListSelectedListener
{

    @Override
    public void onContactListSelected(List selectedContactList)
    {
        // Dismissed by InviteMembersCallback.
        LoadingPage.show(page.y());
        StringBuilder name = new StringBuilder();
        StringBuilder friendId = new StringBuilder();
        List selectedMembers = new ArrayList();
        try
        {
            ContactItem contact;
            // The update clause runs after each body, so every contact becomes {uid, avatar_url,
            // nickname}; a JSONException stops the loop, keeping the members built so far.
            for (Iterator iterator = selectedContactList.iterator(); iterator.hasNext(); selectedMembers.add((new JSONObject()).put("uid", contact.id).put("avatar_url", contact.avatarUrl).put("nickname", contact.name)))
            {
                contact = (ContactItem)iterator.next();
                name.append(contact.name).append('\u3001');
                friendId.append(contact.id).append(',');
            }

        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        // Trims the trailing separator from each builder; for example, ids 5 and 9 give "5,9," and
        // then "5,9".
        name.delete(name.length() - 1, name.length());
        friendId.delete(friendId.length() - 1, friendId.length());
        // Takes the uid from the application's current user rather than from the page's selfInfo.
        UserInfo userInfo = TalvadorApplication.getInstance().getUserInfo();
        try
        {
            JSONObject params = new JSONObject();
            params.put("uid", userInfo.uid);
            params.put("group_id", page.groupId);
            params.put("friend_id_list", friendId.toString());
            ApiClient.sendRequest("/whmp/group.invite", params.toString(), new InviteMembersCallback(this, selectedMembers));
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public void onSelectCanceled()
    {
    }

    /**
     * Returns true for every selection.
     */
    @Override
    public boolean shouldHideCurrentPage()
    {
        return true;
    }

    final GroupInfoPage page;

    InviteMembersListener(GroupInfoPage page)
    {
        this.page = page;
    }
}
