/*
 * Handles the row button in the gift list by passing that row's gift to PersonalGiftPage.useGift,
 * which copies an existing code or requests one.
 */
package cn.talvador.playercommunity.pages.personal;

import android.view.View;

import org.json.JSONObject;

class ExchangeCodeClickListener implements View.OnClickListener {

    @Override
    public void onClick(View view) {
        adapter.page.useGift(gift);
    }

    final GiftAdapter adapter;
    final JSONObject gift;

    ExchangeCodeClickListener(GiftAdapter giftAdapter, JSONObject item) {
        adapter = giftAdapter;
        gift = item;
    }
}
