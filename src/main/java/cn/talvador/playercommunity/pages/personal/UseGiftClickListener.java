/*
 * Handles a tap on a gift row's body by passing that row's gift to PersonalGiftPage.openStorage,
 * which opens the detail page when the gift has a storage_id.
 */
package cn.talvador.playercommunity.pages.personal;

import android.view.View;

import org.json.JSONObject;

class UseGiftClickListener implements View.OnClickListener {

    @Override
    public void onClick(View view) {
        adapter.page.openStorage(gift);
    }

    final GiftAdapter adapter;
    final JSONObject gift;

    UseGiftClickListener(GiftAdapter giftAdapter, JSONObject item) {
        adapter = giftAdapter;
        gift = item;
    }
}
