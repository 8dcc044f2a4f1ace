/*
 * Toggles the description panel inside a tapped coupon row of the order page's list. The page's
 * list view resolves the clicked position, which counts the header row, to its coupon object.
 */
package cn.talvador.playercommunity.pages.accompany;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import cn.talvador.playercommunity.R;

import org.json.JSONObject;

class CouponItemClickListener implements OnItemClickListener {

    final CoachOrderPage page;

    CouponItemClickListener(CoachOrderPage page) {
        this.page = page;
    }

    @Override
    public void onItemClick(AdapterView adapterView, View v, int position, long itemId) {
        JSONObject couponInfo = (JSONObject) page.couponListView.getItemAtPosition(position);
        View layout = v.findViewById(R.id.layout_coupon_description);
        // Any state other than VISIBLE, including INVISIBLE, opens the panel. A visible panel
        // collapses with GONE, so the row shrinks back.
        if (layout.getVisibility() != View.VISIBLE) {
            layout.setVisibility(View.VISIBLE);
        } else {
            layout.setVisibility(View.GONE);
        }
    }
}
