/*
 * Draws each entry of the page's codes list as a row with one button. Rows that already hold a
 * code show it with a copy label. Rows without a code show only an open label and hide the code
 * text. Every bind gives the button a new CodeClickListener tied to that row's JSON.
 */
package cn.talvador.playercommunity.pages.dotalegends;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import cn.talvador.playercommunity.R;
import cn.talvador.playercommunity.lib.common.BaseListAdapter;
import cn.talvador.playercommunity.lib.ui.ViewFinder;

import java.util.List;

import org.json.JSONObject;

class CodeListAdapter extends BaseListAdapter {

    final GiftBagDetailPage page;

    public CodeListAdapter(GiftBagDetailPage page, Context context, List dataList)
    {
        super(context, dataList);

        this.page = page;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses the recycled row when there is one, and the cached ViewFinder lookups then return
        // its existing children.
        View v = convertView;

        if (v == null) {
            v = inflater.inflate(R.layout.talvador_page_gift_bag_detail_code_item,null);
        }

        // Reads from page.codes, which is the same list bindDetail hands to the constructor.
        JSONObject json = (JSONObject)page.codes.get(position);

        Button copyButton = (Button) ViewFinder.findCachedView(v, R.id.btn_do);
        TextView codeView = (TextView) ViewFinder.findCachedView(v, R.id.tv_code);

        if (TextUtils.isEmpty(json.optString("code"))) {
            copyButton.setText("打开");
            codeView.setVisibility(View.GONE);
        }else {
            copyButton.setText("复制");
            codeView.setVisibility(View.VISIBLE);
            codeView.setText("兑换码：" + json.optString("code"));
        }
        // The listener is replaced on every bind, so a recycled row never acts on the JSON of the
        // row it showed before.
        copyButton.setOnClickListener(new CodeClickListener(this, json));

        return v;
    }
}
