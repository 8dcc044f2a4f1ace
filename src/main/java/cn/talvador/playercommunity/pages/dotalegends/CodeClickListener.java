/*
 * Passes a click on a code row's button to the page's useCode, together with that row's gift JSON.
 */
package cn.talvador.playercommunity.pages.dotalegends;

import android.view.View;

import org.json.JSONObject;

class CodeClickListener implements View.OnClickListener {
    final CodeListAdapter adapter;
    final JSONObject giftJson;

    CodeClickListener(CodeListAdapter adapter, JSONObject json) {
        this.adapter = adapter;
        this.giftJson = json;
    }

    @Override
    public void onClick(View v) {
        adapter.page.useCode(giftJson);
    }
}
