/*
 * Claim button listener for one gift row. It forwards the row's JSONObject to
 * DotaLegendsGiftBagPage.receiveGift, which checks role binding before sending any request.
 */
package cn.talvador.playercommunity.pages.dotalegends;

import android.view.View;

import org.json.JSONObject;

class TakeGiftClickListener implements View.OnClickListener {
    final GiftBagAdapter adapter;
    final JSONObject giftData;

    TakeGiftClickListener(GiftBagAdapter adapter, JSONObject giftData) {
        this.adapter = adapter;
        this.giftData = giftData;
    }

    @Override
    public void onClick(View view) {
        adapter.page.receiveGift(giftData);
    }
}
