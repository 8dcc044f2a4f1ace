/*
 * Builds the info page for a conversation, with the contact's avatar, name and a sticky checkbox
 * placed in a list header over a list with no adapter. bindContact must be called after
 * construction to fill that header and load the stored conversation record. The click handler then
 * uses contactId, contactName and message to open a contact picker, open the contact's profile, or
 * flip the sticky state.
 */
package cn.talvador.playercommunity.legacy.pages.chat;

import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import cn.talvador.playercommunity.R;
import cn.talvador.playercommunity.common.db.ConversationMessageDao;
import cn.talvador.playercommunity.common.page.ListPage;
import cn.talvador.playercommunity.legacy.lib.executor.TaskExecutor;
import cn.talvador.playercommunity.legacy.utils.AppHelper;
import cn.talvador.playercommunity.pages.im.ContactSelectListPage;
import cn.talvador.playercommunity.pages.personal.UserInfoPage;
import cn.talvador.playercommunity.pojo.ConversationMessage;

import net.solrilor.android.lib.paginize.PageActivity;
import net.solrilor.android.lib.paginize.annotation.InjectView;
import net.solrilor.android.lib.paginize.annotation.ListenerDefs;
import net.solrilor.android.lib.paginize.annotation.SetListeners;

public class ChatInfoPage extends ListPage implements View.OnClickListener {

    /**
     * Set only by bindContact, so contactId is 0 and contactName is null until it runs.
     */
    int contactId;
    String contactName;

    @InjectView(a = R.id.tv_contact_name, d = true)
    private TextView nameView;
    @InjectView(a = R.id.iv_contact_avatar, b = View.OnClickListener.class, d = true)
    private ImageView avatarView;
    @InjectView(a = R.id.cb_msg_entry_sticky, d = true)
    private CheckBox stickyCheckBox;
    /**
     * Stored conversation record for this contact, or null when none is found. When it is null, a
     * sticky click only flips the checkbox.
     */
    ConversationMessage message;

    @ListenerDefs(a = {
            @SetListeners(a = R.id.iv_create_group, b = View.OnClickListener.class, d = true),
            @SetListeners(a = R.id.layout_msg_entry_sticky, b = View.OnClickListener.class, d = true)})
    public ChatInfoPage(final PageActivity activity) {
        super(activity);
        View chatInfoView = g(R.layout.page_chat_info);
        // The header is added before setAdapter, the order that older ListView versions require.
        // Passing null leaves the header as the only content.
        getListView().addHeaderView(chatInfoView);
        getListView().setAdapter(null);
    }

    /**
     * Fills the header and returns this for chaining. The lookup passes type 2 with targetId. When
     * nothing is stored, the checkbox keeps its layout default.
     */
    public ChatInfoPage bindContact(int targetId, String targetName, String avatar) {
        contactId = targetId;
        contactName = targetName;

        setTitleText("聊天信息");
        setLeftButtonVisibility(View.VISIBLE);

        AppHelper.loadSmallImage(avatarView, avatar, R.drawable.user_default_avatar);
        nameView.setText(targetName);
        message = ConversationMessageDao.getByTypeAndSender(2, targetId);
        if (message != null) {
            stickyCheckBox.setChecked(message.isSticky);
        }
        return this;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
    }

    /**
     * Opens the contact picker with contactId passed as a locked id. The chosen contacts go to
     * GroupContactSelectListener, which is given this page.
     */
    private void showContentDirectly() {
        new ContactSelectListPage(y())
                .addLockedId(contactId)
                .setTitle("选择好友")
                .setOnContactListSelectedListener(new GroupContactSelectListener(this))
                .a(null, true);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_create_group: {
                showContentDirectly();

            }
            break;
            case R.id.iv_contact_avatar: {
                // Uses the id and name saved by bindContact, not values read from the header
                // views.
                new UserInfoPage(y())
                        .setTargetUser(contactId, contactName)
                        .a(null, true);
            }
            break;
            case R.id.layout_msg_entry_sticky: {
                // The checkbox flips on the UI thread first; the task is queued only when a
                // stored conversation exists.
                stickyCheckBox.setChecked(!stickyCheckBox.isChecked());
                if (message != null) {
                    TaskExecutor.execute(new ToggleStickyRunnable(this));
                }
            }
            break;
        }
    }

}
