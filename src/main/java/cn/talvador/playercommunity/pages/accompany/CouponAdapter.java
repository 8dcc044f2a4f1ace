/*
 * Binds coupon JSON objects from the owning CouponPage's coupons list to list rows, reusing
 * convertView when the list supplies one. A coupon's status decides the row background and usable
 * label. Summary, name, price and validity range come from the same object, and the price is shown
 * after integer division by 100: 1050 becomes "10". The divider is hidden on the last row.
 */
package cn.talvador.playercommunity.pages.accompany;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.talvador.playercommunity.R;
import cn.talvador.playercommunity.lib.common.BaseListAdapter;
import cn.talvador.playercommunity.lib.ui.ViewFinder;

import java.util.List;

import org.json.JSONObject;

class CouponAdapter extends BaseListAdapter {
    final CouponPage page;

    public CouponAdapter(CouponPage couponPage, Context context, List list) {
        super(context, list);
        this.page = couponPage;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated only when there is no view to recycle; child views are then looked
        // up through ViewFinder.findCachedView.
        if(convertView == null) {
            convertView = this.inflater.inflate(R.layout.talvador_game_accompany_coupon, (ViewGroup)null);
        }

        // The coupon for this row comes from page.coupons at the same position.
        JSONObject coupon = (JSONObject)this.page.coupons.get(position);
        View background = ViewFinder.findCachedView(convertView, R.id.layout_coupon_bg);
        TextView usableView = (TextView)ViewFinder.findCachedView(convertView, R.id.tv_coupon_usable);
        // Status 1 gets the active background and the usable label. Statuses 2 and 3 share the
        // other background, with used and expired labels. Any other value sets neither.
        if(coupon.optInt("status") == 1) {
            background.setBackgroundResource(R.drawable.coupon_bg);
            usableView.setText("可使用");
        } else if (coupon.optInt("status") == 2 ) {
            background.setBackgroundResource(R.drawable.invite_coupon_bg);
            usableView.setText("已使用");
        }else if(coupon.optInt("status") == 3){
            background.setBackgroundResource(R.drawable.invite_coupon_bg);
            usableView.setText("已过期");
        }

        ((TextView)ViewFinder.findCachedView(convertView, R.id.tv_summary)).setText(coupon.optString("summary"));
        ((TextView)ViewFinder.findCachedView(convertView, R.id.tv_coupon_type)).setText(coupon.optString("name"));
        ((TextView)ViewFinder.findCachedView(convertView, R.id.tv_coupon_price)).setText("" + coupon.optInt("price") / 100 );
        ((TextView)ViewFinder.findCachedView(convertView, R.id.tv_coupon_expires)).setText(CoachHelper.formatDateRange(coupon.optLong("start_time"), coupon.optLong("end_time")));
        // The divider is hidden on the last row and shown on every other row.
        ViewFinder.findCachedView(convertView, R.id.iv_divider).setVisibility(position == this.items.size() - 1? View.GONE : View.VISIBLE);
        return convertView;
    }
}
