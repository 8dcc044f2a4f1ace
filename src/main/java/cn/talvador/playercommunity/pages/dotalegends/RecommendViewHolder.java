/*
 * Looks up the views of the recommendation block from the given view and makes the auth tips text
 * open the role authorization page through AuthTipsClickListener. It keeps two list views, one for
 * recommended heroes and one for reserve heroes, plus a tips layout, but sets no adapters or data
 * on them.
 */
package cn.talvador.playercommunity.pages.dotalegends;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.talvador.playercommunity.R;
import cn.talvador.playercommunity.lib.ui.ListViewInScrollView;

class RecommendViewHolder {
    final DotaExpeditionPage owner;
    TextView authTips;
    ListViewInScrollView recommendHeroes;
    ListViewInScrollView reserveHeroes;
    LinearLayout tipsLayout;

    public RecommendViewHolder(DotaExpeditionPage page, View tipsView) {
        this.owner = page;
        this.authTips = (TextView) tipsView.findViewById(R.id.tv_auth_tips);
        this.authTips.setOnClickListener(new AuthTipsClickListener(this, page));
        this.recommendHeroes = (ListViewInScrollView) tipsView.findViewById(R.id.lv_default_recommend_heroes);
        this.reserveHeroes = (ListViewInScrollView) tipsView.findViewById(R.id.lv_default_recommend_reserve_heroes);
        this.tipsLayout = (LinearLayout) tipsView.findViewById(R.id.layout_tips);
    }
}
