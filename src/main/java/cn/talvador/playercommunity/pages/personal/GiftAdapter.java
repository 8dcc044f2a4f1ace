/*
 * Binds each gift in the page's giftList to a row: game icon, name, highlighted price, and a code
 * line plus action button driven by the first entry of the gift's user_gift_list. Each bind
 * attaches fresh listeners carrying that row's gift. Taps on the row body go to openStorage and
 * taps on the button go to useGift, both on PersonalGiftPage.
 */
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

class GiftAdapter extends BaseListAdapter {

    @Override
    public boolean isEnabled(int position) {
        // Every position is disabled, so taps are handled only by the listeners set on views
        // inside the row.
        return false;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        String code = null;
        if (convertView == null)
            convertView = inflater.inflate(R.layout.talvador_page_my_gift_bag_item, null);
        // Reads page.giftList directly; it is the same list PersonalGiftPage passed to the base
        // adapter. Positions here exclude the page's header spacer.
        JSONObject gift = (JSONObject)page.giftList.get(position);
        ViewFinder.findCachedView(convertView, R.id.layout_item).setOnClickListener(new UseGiftClickListener(this, gift));
        // isNull is true for a missing or null game, giving a null URL and the default icon.
        String avatarUrl = gift.isNull("game") ? null : gift.optJSONObject("game").optString("avatar_url");
        ImageCacheManager.display((ImageView)ViewFinder.findCachedView(convertView, R.id.iv_icon), avatarUrl, R.drawable.game_default_avatar);
        ((TextView)ViewFinder.findCachedView(convertView, R.id.tv_title)).setText(gift.optString("name"));
        // "#.#" drops a zero fraction and keeps one digit, so 12.0 shows as 12 and 12.34 shows as
        // 12.3.
        SpannableString priceText = new SpannableString(String.format("\u793C\u5305\u4EF7\u683C\uFF1A%s \u6E38\u7C73", new Object[] {
            (new DecimalFormat("#.#")).format(gift.optDouble("price"))
        }));
        // highlight the price between the label and the unit
        priceText.setSpan(new ForegroundColorSpan(page.A().getColor(R.color.color_e0)), 5, priceText.length() - 2, 33);
        ((TextView)ViewFinder.findCachedView(convertView, R.id.tv_sub_title)).setText(priceText);
        TextView codeView = (TextView)ViewFinder.findCachedView(convertView, R.id.tv_code);
        Button button = (Button)ViewFinder.findCachedView(convertView, R.id.btn_do);
        // Only the first user gift counts; its code decides the button label and whether the code
        // line shows.
        JSONArray userGifts = gift.optJSONArray("user_gift_list");
        if (userGifts != null && userGifts.length() > 0) {
            JSONObject userGift = userGifts.optJSONObject(0);
            if (userGift != null)
                code = userGift.optString("code");
        }
        String buttonText;
        if (TextUtils.isEmpty(code))
            buttonText = "\u6253\u5F00";
        else
            buttonText = "\u590D\u5236";
        button.setText(buttonText);
        String codeText;
        if (TextUtils.isEmpty(code))
            codeText = " ";
        else
            codeText = (new StringBuilder("\u5151\u6362\u7801\uFF1A")).append(code).toString();
        codeView.setText(codeText);
        codeView.setVisibility(TextUtils.isEmpty(code) ? View.GONE : View.VISIBLE);
        // Listeners are replaced on every bind so a recycled row never acts on the gift it showed
        // before.
        button.setOnClickListener(new ExchangeCodeClickListener(this, gift));
        return convertView;
    }

    final PersonalGiftPage page;

    public GiftAdapter(PersonalGiftPage giftPage, Context context, List list) {
        super(context, list);
        page = giftPage;
    }
}
