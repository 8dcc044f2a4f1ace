/*
 * Turns the owner page's followList of JSON user objects into list rows, and lets each row's
 * button follow that user. getView fills in the avatar, nickname, optional signature, follow
 * button and divider, and stores the row position in the button's tag. onClick reads that tag
 * back, fetches the user through the owner's list view and sends a follow request. Its
 * FollowRequestCallback later edits the same user object and refreshes this adapter. The adapter
 * keeps no data of its own, so rows only change after the owner's followList is modified and
 * notifyDataSetChanged is called.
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
import cn.talvador.playercommunity.legacy.utils.AppHelper;
import cn.talvador.playercommunity.lib.ui.ViewFinder;

import org.json.JSONException;
import org.json.JSONObject;

class FollowItemAdapter extends BaseAdapter implements View.OnClickListener {
    /**
     * Source of followList, account and the list view; FollowRequestCallback also reaches the page
     * through this field.
     */
    final FollowSettingsPage owner;

    FollowItemAdapter(FollowSettingsPage ownerPage) {
        owner = ownerPage;
    }

    @Override
    public void onClick(View v) {
        // The tag is the Integer position written in getView, so a click maps to the row this
        // button was last bound to.
        followUser((Integer)v.getTag());
    }

    private void followUser(int position) {
        // A position with no item gives null, and then no request is sent.
        JSONObject targetUser = (JSONObject)owner.getListView().getItemAtPosition(position);
        if (targetUser != null) {
            AppHelper.showLoading(owner.y(), "请稍候...");

            JSONObject args = new JSONObject();
            try {
                args.put("uid", owner.account.uid);
                // optInt yields 0 when the user object has no uid field.
                args.put("target_id", targetUser.optInt("uid"));
                args.put("type", 1);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // The callback holds the same JSONObject that sits in followList, so its later edit
            // changes this row in place.
            ApiClient.sendRequest("/whmp/follow.follow", args.toString(),
                    new FollowRequestCallback(this, targetUser));
        }
    }

    @Override
    public int getCount() {
        return owner.followList.size();
    }

    @Override
    public Object getItem(int position) {
        return owner.followList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // A recycled row is reused as is; a row is inflated only when convertView is null.
            convertView = owner.y().getLayoutInflater().inflate(R.layout.talvador_page_follow_list_item, parent, false);
        }

        JSONObject item = (JSONObject)owner.followList.get(position);
        ImageView avatarView = (ImageView)ViewFinder.findCachedView(convertView, R.id.iv_contact_avatar);
        AppHelper.loadSmallImage(avatarView, item.optString("avatar_url"), R.drawable.user_default_avatar);

        TextView nickNameView = (TextView)ViewFinder.findCachedView(convertView, R.id.tv_contact_name);
        nickNameView.setText(item.optString("nickname"));

        TextView signatureView = (TextView)ViewFinder.findCachedView(convertView, R.id.tv_contact_signature);

        String signature = item.optString("signature");
        // optString gives an empty string for a missing signature, so a missing or blank signature
        // hides the line instead of leaving an empty gap.
        if (TextUtils.isEmpty(signature)) {
            signatureView.setVisibility(View.GONE);
        } else {
            signatureView.setVisibility(View.VISIBLE);
            signatureView.setText(signature);
        }

        Button followButton = (Button)ViewFinder.findCachedView(convertView, R.id.btn_follow);
        followButton.setVisibility(View.VISIBLE);
        // A recycled button already has this adapter as its listener from an earlier bind, so the
        // listener is set only on the first bind. The tag is rewritten every time because the same
        // button may now stand for a different position.
        if (followButton.getTag() == null) {
            followButton.setOnClickListener(this);
        }
        followButton.setTag(position);

        // Users already marked mutual get a disabled button, so they cannot be followed twice from
        // this list.
        if (item.optInt("mutual_follow") == 1) {
            followButton.setEnabled(false);
            followButton.setText("⇌");
        } else {
            followButton.setEnabled(true);
            followButton.setText("关注");
        }

        View divider = ViewFinder.findCachedView(convertView, R.id.view_divider);
        // Only the last row hides its divider; with 3 users, position 2 has none.
        if (position == owner.followList.size() - 1) {
            divider.setVisibility(View.GONE);
        } else {
            divider.setVisibility(View.VISIBLE);
        }

        return convertView;
    }
}
