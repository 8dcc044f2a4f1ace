/*
 * Builds each row of the room's applicant list from a JSON item: role name, fight score,
 * evaluation score as a percentage, icon, authentication badge, and the allow and reject buttons.
 * Rows are recycled, so every bind resets the buttons to clickable and the normal colour. This
 * undoes any grey state an earlier audit left on a reused view. A new view holder carrying the
 * position is put on both buttons each time, and that is how the click listeners and the audit
 * callback find the row.
 */
package cn.talvador.playercommunity.pages.gamelobby;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.talvador.playercommunity.R;
import cn.talvador.playercommunity.common.image.ImageCacheManager;
import cn.talvador.playercommunity.lib.common.BaseListAdapter;
import cn.talvador.playercommunity.lib.ui.ViewFinder;

import java.util.List;

import net.solrilor.android.lib.paginize.PageActivity;

import org.json.JSONObject;

class RoomCandidateAdapter extends BaseListAdapter {
    private LayoutInflater inflater;
    final RoomCandidatePage page;

    /**
     * The page passes its own candidates list here, the same list that auditCandidate indexes by
     * position.
     */
    public RoomCandidateAdapter(RoomCandidatePage page,
                                PageActivity activity, List list) {
        super(activity, list);
        this.page = page;
        this.inflater = activity.getLayoutInflater();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        JSONObject data = (JSONObject) this.getItem(position);
        if (convertView == null) {
            // Inflated with a null parent, so the layout params on the XML root are not applied.
            convertView = inflater.inflate(
                    R.layout.talvador_game_room_candidate_list_item, null);
        }

        // A null item leaves the view as it was inflated or recycled.
        if (data != null) {

            TextView name = (TextView) ViewFinder.findCachedView(convertView,
                    R.id.tv_room_candidate_item_role_name);
            name.setText(data.optString("role_name"));

            TextView power = (TextView) ViewFinder.findCachedView(convertView,
                    R.id.tv_room_candidate_item_fight_score);
            power.setText(data.optString("fight_score"));

            TextView score = (TextView) ViewFinder.findCachedView(convertView,
                    R.id.tv_room_candidate_item_impress_value);
            // The score is concatenated as a double: 87.5 shows as "87.5%", and an integer 90
            // shows as "90.0%".
            score.setText(data.optDouble("eval_score") + "%");

            ImageView icon = (ImageView) ViewFinder.findCachedView(convertView,
                    R.id.iv_room_candidate_item_icon);
            ImageCacheManager.display(icon, data.optString("role_icon"),
                    R.drawable.game_default_avatar);

            TextView allow = (TextView) ViewFinder.findCachedView(convertView,
                    R.id.tv_room_candidate_allow);
            // Reset on every bind because the audit callback disables and greys these buttons on
            // the same views.
            allow.setClickable(true);
            TextView reject = (TextView) ViewFinder.findCachedView(convertView,
                    R.id.tv_room_candidate_reject);
            reject.setClickable(true);

            allow.setTextColor(this.page.A().getColor(
                    R.color.color_353));
            reject.setTextColor(this.page.A().getColor(
                    R.color.color_353));

            Button auth = (Button) ViewFinder.findCachedView(convertView,
                    R.id.btn_room_candidate_item_auth);
            // Only an auth_status of 1 counts as verified; any other value or a missing field
            // disables the badge.
            if (data.optInt("auth_status") == 1) {
                auth.setEnabled(true);
                auth.setText("已认证");
            } else {
                auth.setEnabled(false);
                auth.setText("未认证");
            }

            // Only the last candidate's row sets its action bar's top margin to 1 pixel.
            if (position == this.page.candidates.size() - 1) {
                LinearLayout actionLayout = (LinearLayout) ViewFinder
                        .findCachedView(convertView,
                                R.id.layout_room_candidate_item_action);
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) actionLayout
                        .getLayoutParams();
                params.setMargins(0, 1, 0, 0);
                actionLayout.setLayoutParams(params);
            }

            View itemLayout = ViewFinder.findCachedView(convertView,
                    R.id.layout_room_candidate_item);
            // CandidateItemClickListener reads this position tag to look up the item.
            itemLayout.setTag(Integer.valueOf(position));
            itemLayout.setOnClickListener(new CandidateItemClickListener(this));

            // These are the same views as allow and reject above, looked up again through the view
            // cache.
            TextView allowButton = (TextView) ViewFinder.findCachedView(
                    convertView, R.id.tv_room_candidate_allow);
            TextView rejectButton = (TextView) ViewFinder.findCachedView(
                    convertView, R.id.tv_room_candidate_reject);
            // A new holder on each bind keeps the position current when a view is recycled for
            // another row; both buttons share it.
            CandidateViewHolder viewHolder = new CandidateViewHolder(this);
            viewHolder.position = position;
            viewHolder.allowButton = allowButton;
            viewHolder.rejectButton = rejectButton;
            allowButton.setTag(viewHolder);
            rejectButton.setTag(viewHolder);
            // New listeners are created on every bind; they only read the tag, so any instance
            // gives the right row.
            allowButton.setOnClickListener(new AllowClickListener(this));
            rejectButton.setOnClickListener(new RejectClickListener(this));
        }
        return convertView;
    }
}
