/*
 * Renders each JSONObject in the page's giftList as a row showing name, price, content and a claim
 * button. Row taps open the gift detail and button taps claim the gift, both routed back to
 * DotaLegendsGiftBagPage.
 */
package cn.talvador.playercommunity.pages.dotalegends;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import cn.talvador.playercommunity.R;
import cn.talvador.playercommunity.lib.common.BaseListAdapter;
import cn.talvador.playercommunity.lib.ui.ViewFinder;

import java.text.DecimalFormat;
import java.util.List;

import org.json.JSONObject;

class GiftBagAdapter extends BaseListAdapter {
    final DotaLegendsGiftBagPage page;

    public GiftBagAdapter(DotaLegendsGiftBagPage page, Context ctx, List list) {
        super(ctx, list);
        this.page = page;
    }

    /**
     * Rows are never selectable as list items; clicks come only from the listeners set on the row
     * layout and the button.
     */
    @Override
    public boolean isEnabled(int position) {
        return false;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int layoutRes = R.layout.talvador_page_dota_legends_gift_bag_item;

        if (convertView == null) {
            convertView = inflater.inflate(layoutRes, null);
        }

        JSONObject giftItem = (JSONObject) page.giftList.get(position);

        ((TextView) ViewFinder.findCachedView(convertView, R.id.tv_title)).setText(giftItem.optString("name"));
        ViewFinder.findCachedView(convertView, R.id.layout_gift_item).setOnClickListener(new GiftItemClickListener(this, giftItem));

        // DecimalFormat #.# drops a trailing .0, so 12.0 prints as 12 and 12.5 as 12.5. The span
        // starts after the five-character label and stops two characters before the end, so in
        // 礼包价格：12.5 游米 it covers 12.5 and the space but not 游米.
        SpannableString priceStr = new SpannableString(String.format("礼包价格：%s 游米", new DecimalFormat("#.#").format(giftItem.optDouble("price"))));
        priceStr.setSpan(new ForegroundColorSpan(page.A().getColor(R.color.color_e0)), 5, priceStr.length() - 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ((TextView) ViewFinder.findCachedView(convertView, R.id.tv_price)).setText(priceStr);

        ((TextView) ViewFinder.findCachedView(convertView, R.id.tv_content)).setText("礼包内容：" + giftItem.optString("content"));

        Button btnTakeIt = (Button) ViewFinder.findCachedView(convertView, R.id.btn_take_it);
        // Listeners are recreated on every bind, so a recycled view always acts on the row it now
        // shows.
        btnTakeIt.setOnClickListener(new TakeGiftClickListener(this, giftItem));

        // A can_retrieve other than 1 wins over the count, so a claimed gift reads 已领取 even if
        // stock remains. Only a retrievable gift with remain_count of at least 1 gets an enabled
        // button.
        if (giftItem.optInt("can_retrieve") != 1) {
            btnTakeIt.setText("已领取");
            btnTakeIt.setEnabled(false);
        } else {
            if (giftItem.optInt("remain_count") < 1) {
                btnTakeIt.setText("领完了");
                btnTakeIt.setEnabled(false);
            } else {
                btnTakeIt.setText("领取");
                btnTakeIt.setEnabled(true);
            }
        }

        return convertView;
    }
}
