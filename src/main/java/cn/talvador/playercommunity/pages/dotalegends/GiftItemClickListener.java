/*
 * Opens the detail page for one gift row by forwarding a tap on the row layout to
 * DotaLegendsGiftBagPage.showGiftDetail with that row's JSONObject.
 */
package cn.talvador.playercommunity.pages.dotalegends;

import android.view.View;

import org.json.JSONObject;

class GiftItemClickListener implements View.OnClickListener {
    final GiftBagAdapter adapter;
    final JSONObject giftData;

    GiftItemClickListener(GiftBagAdapter adapter, JSONObject giftData) {
        this.adapter = adapter;
        this.giftData = giftData;
    }

    @Override
    public void onClick(View view) {
        adapter.page.showGiftDetail(giftData);
    }
}
