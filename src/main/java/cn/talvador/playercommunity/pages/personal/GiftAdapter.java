package cn.talvador.playercommunity.pages.personal;

import android.content.Context;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.talvador.playercommunity.R;
import cn.talvador.playercommunity.common.image.ImageCacheManager;
import cn.talvador.playercommunity.lib.common.BaseListAdapter;
import cn.talvador.playercommunity.lib.ui.ViewFinder;

import java.text.DecimalFormat;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Renders gift rows straight from the page's giftList.
 */
class GiftAdapter extends BaseListAdapter {

    @Override
    public boolean isEnabled(int i) {
        // Rows are not clickable as list items. The layout and button listeners below handle all
        // taps.
        return false;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewgroup) {
        String s = null;
        if (view == null)
            view = inflater.inflate(R.layout.talvador_page_my_gift_bag_item, null);
        JSONObject jsonobject = (JSONObject)page.giftList.get(i);
        // Rebound on every call because recycled views would otherwise keep a listener tied to an
        // earlier row's gift.
        ViewFinder.findCachedView(view, R.id.layout_item).setOnClickListener(new UseGiftClickListener(this, jsonobject));
        // A missing or null game falls back to the default avatar.
        String s1 = jsonobject.isNull("game") ? null : jsonobject.optJSONObject("game").optString("avatar_url");
        ImageCacheManager.display((ImageView)ViewFinder.findCachedView(view, R.id.iv_icon), s1, R.drawable.game_default_avatar);
        ((TextView)ViewFinder.findCachedView(view, R.id.tv_title)).setText(jsonobject.optString("name"));
        // "#.#" keeps at most one decimal and drops a trailing zero, e.g. 12.0 gives "12" and 3.14
        // gives "3.1".
        SpannableString spannablestring = new SpannableString(String.format("\u793C\u5305\u4EF7\u683C\uFF1A%s \u6E38\u7C73", new Object[] {
            (new DecimalFormat("#.#")).format(jsonobject.optDouble("price"))
        }));
        // highlight the price between the label and the unit
        spannablestring.setSpan(new ForegroundColorSpan(page.A().getColor(R.color.color_e0)), 5, spannablestring.length() - 2, 33);
        ((TextView)ViewFinder.findCachedView(view, R.id.tv_sub_title)).setText(spannablestring);
        TextView textview = (TextView)ViewFinder.findCachedView(view, R.id.tv_code);
        Button button = (Button)ViewFinder.findCachedView(view, R.id.btn_do);
        // Only the first user_gift_list entry counts. Its code decides both the button text and
        // whether the code line shows.
        JSONArray jsonarray = jsonobject.optJSONArray("user_gift_list");
        if (jsonarray != null && jsonarray.length() > 0) {
            JSONObject jsonobject1 = jsonarray.optJSONObject(0);
            if (jsonobject1 != null)
                s = jsonobject1.optString("code");
        }
        String s2;
        if (TextUtils.isEmpty(s))
            s2 = "\u6253\u5F00";
        else
            s2 = "\u590D\u5236";
        button.setText(s2);
        String s3;
        if (TextUtils.isEmpty(s))
            s3 = " ";
        else
            s3 = (new StringBuilder("\u5151\u6362\u7801\uFF1A")).append(s).toString();
        textview.setText(s3);
        // 8 is GONE and 0 is VISIBLE.
        textview.setVisibility(TextUtils.isEmpty(s) ? View.GONE : View.VISIBLE);
        // Like the row listener, this is rebound on each bind because views are recycled.
        button.setOnClickListener(new ExchangeCodeClickListener(this, jsonobject));
        return view;
    }

    final PersonalGiftPage page;

    public GiftAdapter(PersonalGiftPage personalgiftpage, Context context, List list) {
        super(context, list);
        page = personalgiftpage;
    }
}
