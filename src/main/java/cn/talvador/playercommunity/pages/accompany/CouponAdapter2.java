/*
 * Adapts a list of coupon JSON objects for the coach order page, filling each row with summary,
 * name, whole-unit price and validity range. Rows are inflated only when no recycled view is given
 * and are then reused through the cached view finder. The stored page reference is not read in
 * this class.
 */
package cn.talvador.playercommunity.pages.accompany;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.talvador.playercommunity.R;
import cn.talvador.playercommunity.lib.ui.ViewFinder;
import cn.talvador.playercommunity.lib.common.BaseListAdapter;

import java.util.List;

import net.solrilor.android.lib.paginize.PageActivity;

import org.json.JSONObject;

class CouponAdapter2 extends BaseListAdapter {
    final CoachOrderPage page;
    private LayoutInflater inflater;

    CouponAdapter2(CoachOrderPage page, PageActivity activity, List list) {
        super(activity, list);
        this.page = page;
        // The inflater is taken once from the activity and reused for every row.
        inflater = activity.getLayoutInflater();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        JSONObject item = (JSONObject) getItem(position);
        if (convertView == null) {
            // Only a null convertView is inflated; recycled rows keep their old contents, so every
            // field below must be set each time to avoid stale values.
            convertView = inflater.inflate(R.layout.talvador_game_accompany_coupon, null);
        }

        TextView tvSummary = (TextView) ViewFinder.findCachedView(convertView, R.id.tv_summary);
        tvSummary.setText(item.optString("summary"));
        TextView tvCouponType = (TextView) ViewFinder.findCachedView(convertView, R.id.tv_coupon_type);
        tvCouponType.setText(item.optString("name"));
        TextView tvCouponPrice = (TextView) ViewFinder.findCachedView(convertView, R.id.tv_coupon_price);
        // The price is integer-divided by 100, so 1550 shows as "15" and 99 as "0".
        tvCouponPrice.setText("" + (item.optInt("price") / 100));
        TextView tvCouponExpires = (TextView) ViewFinder.findCachedView(convertView, R.id.tv_coupon_expires);
        tvCouponExpires.setText(CoachHelper.formatDateRange(item.optLong("start_time"), item.optLong("end_time")));
        View layoutCouponDescription = ViewFinder.findCachedView(convertView, R.id.layout_coupon_description);
        // The description block is hidden on every row, recycled ones included.
        layoutCouponDescription.setVisibility(View.GONE);

        // Every row but the last shows a divider. With 3 items, positions 0 and 1 show it and
        // position 2 hides it.
        if (position < getCount() - 1) {
            ImageView ivDivider = (ImageView) ViewFinder.findCachedView(convertView, R.id.iv_divider);
            ivDivider.setVisibility(View.VISIBLE);
        } else {
            ImageView ivDivider = (ImageView) ViewFinder.findCachedView(convertView, R.id.iv_divider);
            ivDivider.setVisibility(View.GONE);
        }
        return (convertView);
    }
}
