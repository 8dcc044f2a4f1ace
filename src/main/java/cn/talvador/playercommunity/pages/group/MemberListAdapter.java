/*
 * Adapts a GroupMemberPage's data to its list. With an empty searchKeyword the rows come from
 * members, otherwise from searchResults. Each row shows a nickname and avatar, an optional section
 * header, and an action button that depends on the page's selectMode. Button taps go through
 * RemoveMemberClickListener, SetAdminClickListener or RevokeAdminClickListener, and each passes
 * the row position back to page.onMemberAction.
 */
package cn.talvador.playercommunity.pages.group;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.talvador.playercommunity.R;
import cn.talvador.playercommunity.lib.ui.ViewFinder;
import cn.talvador.playercommunity.legacy.utils.AppHelper;

import org.json.JSONObject;

class MemberListAdapter extends BaseAdapter {
    final GroupMemberPage page;

    MemberListAdapter(GroupMemberPage page) {
        this.page = page;
    }

    @Override
    public int getCount() {
        // getCount and getItem must choose the list by the same keyword test, or a position would
        // index the wrong list; a null list counts as empty.
        if (TextUtils.isEmpty(page.searchKeyword)) {
            return page.members != null ? page.members.size() : 0;
        } else {
            return page.searchResults != null ? page.searchResults.size() : 0;
        }
    }

    @Override
    public Object getItem(int index) {
        if (TextUtils.isEmpty(page.searchKeyword)) {
            return page.members != null ? page.members.get(index) : null;
        } else {
            return page.searchResults != null ? page.searchResults.get(index) : null;
        }
    }

    @Override
    public long getItemId(int index) {
        // The id is just the position, so ids change whenever rows are added or removed.
        return index;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Rows are recycled, so every view below is set again on each bind, not only when the row
        // is first inflated.
        if (null == convertView) {
            convertView = LayoutInflater.from(page.y()).inflate(R.layout.page_group_member_list_item, null);
        }

        TextView mHeaderTextView = (TextView) ViewFinder.findCachedView(convertView, R.id.tv_contact_item_header);
        TextView mNameTextView = (TextView) ViewFinder.findCachedView(convertView, R.id.tv_name);
        ImageView mImageView = (ImageView) ViewFinder.findCachedView(convertView, R.id.iv_logo);
        Button mButton = (Button) ViewFinder.findCachedView(convertView, R.id.btn_group_set);
        JSONObject object = (JSONObject) getItem(position);
        if (object != null) {

            mNameTextView.setText(object.optString("nickname"));
            AppHelper.loadSmallImage(mImageView, object.optString("avatar_url"), R.drawable.user_default_avatar);

            int cur_role_type = object.optInt("role_type");
            // The header is hidden first so that a recycled row never keeps the header from its
            // previous position.
            mHeaderTextView.setVisibility(View.GONE);
            if (TextUtils.isEmpty(page.searchKeyword)) {
                // Outside search, a header appears on the first row, and after that only where
                // role_type changes from non-zero to 0. For example, roles [2,1,1,0,0] give
                // headers at rows 0 and 3, and the step from 2 to 1 at row 1 gets none.
                if (position > 0) {
                    int last_role_type = ((JSONObject) getItem(position - 1)).optInt("role_type");

                    if (cur_role_type != last_role_type) {
                        if (last_role_type != 0) {
                            if (cur_role_type == 0) {
                                mHeaderTextView.setVisibility(View.VISIBLE);
                                mHeaderTextView.setText("群组成员");
                            } else {
                                mHeaderTextView.setVisibility(View.GONE);
                            }
                        }
                    } else {
                        mHeaderTextView.setVisibility(View.GONE);
                    }
                } else {
                    mHeaderTextView.setVisibility(View.VISIBLE);
                    // The first row's heading depends on its role: role_type 1 or 2 gets the
                    // administrator label, and any other value gets the member label.
                    if (cur_role_type == 1 || cur_role_type == 2) {
                        mHeaderTextView.setText("群组管理员");
                    } else {
                        mHeaderTextView.setText("群组成员");
                    }
                }
            } else {
                // Search results are shown without section headers.
                mHeaderTextView.setVisibility(View.GONE);
            }

            int uid = object.optInt("uid");
            // Rows with role_type 2, and the current user's own row, never get a button.
            if (cur_role_type != 2 && uid != page.userInfo.uid) {
                if (page.selectMode == 0) {
                    mButton.setVisibility(View.GONE);
                } else if (page.selectMode == 1) {
                    // In selectMode 1, a role_type 1 row gets no button when groupPrivilege is 1;
                    // every other row gets a remove button.
                    if (cur_role_type == 1 && page.groupPrivilege == 1) {
                        mButton.setVisibility(View.GONE);
                    } else {
                        mButton.setVisibility(View.VISIBLE);
                        // A new listener is set on each bind because the recycled button must
                        // carry this row's position.
                        mButton.setOnClickListener(new RemoveMemberClickListener(MemberListAdapter.this, position));
                        mButton.setText("移除");
                    }
                } else if (page.selectMode == 2) {
                    // In selectMode 2, a role_type 1 row offers revoke and any other row offers
                    // set.
                    if (cur_role_type == 1) {
                        mButton.setVisibility(View.VISIBLE);
                        mButton.setOnClickListener(new RevokeAdminClickListener(MemberListAdapter.this, position));
                        mButton.setText("撤销");
                    } else {
                        mButton.setVisibility(View.VISIBLE);
                        mButton.setOnClickListener(new SetAdminClickListener(MemberListAdapter.this, position));
                        mButton.setText("设置");
                    }
                } else {
                    mButton.setVisibility(View.GONE);
                }
            } else {
                mButton.setVisibility(View.GONE);
            }
        }

        return convertView;
    }
}
