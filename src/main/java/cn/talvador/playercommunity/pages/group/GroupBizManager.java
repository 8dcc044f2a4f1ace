/*
 * Static helpers for group chats. openFriendPicker opens a contact picker whose choices reach an
 * OnChatSelectListener through ContactSelectionListener. createGroup sends a create request for
 * the selected contacts, and buildInviteMessage builds a chat message inviting someone into a
 * group.
 */
package cn.talvador.playercommunity.pages.group;

import cn.talvador.playercommunity.common.http.ApiClient;
import cn.talvador.playercommunity.legacy.app.TalvadorApplication;
import cn.talvador.playercommunity.legacy.chat.storage.MessageKey;
import cn.talvador.playercommunity.legacy.pages.general.LoadingPage;
import cn.talvador.playercommunity.legacy.pojo.ChatMessage;
import cn.talvador.playercommunity.legacy.pojo.UserInfo;
import cn.talvador.playercommunity.pages.im.ContactSelectListPage;
import cn.talvador.playercommunity.pojo.ContactItem;
import cn.talvador.playercommunity.pojo.ConversationMessage;

import java.util.List;

import net.solrilor.android.lib.paginize.PageActivity;

import org.json.JSONObject;

public class GroupBizManager {

    /**
     * Callback for picking either an existing group conversation or a single contact.
     */
    public interface OnChatSelectListener {
        void onChatGroupSelect(ConversationMessage conversationMessage);

        void onChatSelect(ContactItem contactItem);
    }

    public static void openFriendPicker(PageActivity pageActivity, OnChatSelectListener onChatSelectListener) {
        new ContactSelectListPage(pageActivity).setTitle("选择好友").setOnContactListSelectedListener(new ContactSelectionListener(onChatSelectListener, pageActivity)).a(null,true);
    }

    /**
     * Joins names with an ideographic comma and ids with commas; for example, names A and B with
     * ids 3 and 5 give "A、B" and "3,5". The list must not be empty: otherwise the
     * trailing-separator delete starts at -1 and throws before the try block.
     */
    public static void createGroup(PageActivity pageActivity, List contactItems, OnChatSelectListener onChatSelectListener) {
        LoadingPage.show(pageActivity);
        StringBuilder groupNameBuilder = new StringBuilder();
        StringBuilder contactIdsBuilder = new StringBuilder();
        for (ContactItem contactItem : (List<ContactItem>)contactItems) {
            groupNameBuilder.append(contactItem.name).append('\u3001');
            contactIdsBuilder.append(contactItem.id).append(',');
        }
        // Drop the trailing separators
        groupNameBuilder.delete(groupNameBuilder.length() - 1, groupNameBuilder.length());
        contactIdsBuilder.delete(contactIdsBuilder.length() - 1, contactIdsBuilder.length());
        // The group name is cut to its first 40 chars, but the callback still receives the full,
        // untruncated builder.
        String groupName = groupNameBuilder.length() > 40 ? groupNameBuilder.substring(0, 40) : groupNameBuilder.toString();
        UserInfo userInfo = TalvadorApplication.getInstance().getUserInfo();
        try {
            JSONObject contactsNameJson = new JSONObject();
            contactsNameJson.put("uid",  userInfo.uid );
            contactsNameJson.put("friend_id_list", contactIdsBuilder.toString());
            contactsNameJson.put("group_name", groupName);
            ApiClient.sendRequest("/whmp/group.create", contactsNameJson.toString(), new GroupInviteResponseCallback(pageActivity, groupNameBuilder, onChatSelectListener));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a message whose JSON payload has _type 1, the group id, the name and the avatar URL;
     * the sender is the current user and the key is built from uid. If a put fails, the error is
     * printed and the message is still built with the fields added so far.
     */
    public static ChatMessage buildInviteMessage(int uid, int groupId, String groupName, String avatarUrl) {
        JSONObject inviteJson = new JSONObject();
        try {
            inviteJson.put("_type",1);
            inviteJson.put("group_id", groupId);
            inviteJson.put("title", "邀请你入群");
            inviteJson.put("content", groupName);
            inviteJson.put("avatar_url", avatarUrl);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        UserInfo userInfo = TalvadorApplication.getInstance().getUserInfo();
        return ChatMessage.create(MessageKey.of(2, uid), userInfo.uid, 8, "[邀请入群]", inviteJson);
    }
}
