/*
 * Holds the widgets of the Lol role section of the page header: role identity and server,
 * capability, rates and counts, rank, and the impression block. It also keeps two lists of views.
 * The constructor looks up the single views and creates the lists empty. initLists must run
 * afterwards to fill goodAtPosViews and heroViews and to attach the impression click listener;
 * without it both lists stay at size 0.
 */
package cn.talvador.playercommunity.pages.personal;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.talvador.playercommunity.R;
import cn.talvador.playercommunity.lib.ui.CircleImageView;

import java.util.ArrayList;
import java.util.List;

class LolViews {
    final UserInfoPage page;

    CircleImageView roleAvatar;
    TextView roleName;
    TextView authState;
    CircleImageView serverIcon;
    TextView serverName;

    TextView capability;
    TextView pipeiRate;
    TextView paiweiRate;
    TextView pipeiCount;
    TextView paiweiCount;

    ImageView rankIcon;
    TextView rankName;
    TextView rankPoint;

    View impressLayout;
    ProgressBar impressProgress;
    TextView impressView;
    ImageView winningNumView;

    View partLayout;

    /**
     * After initLists: five TextViews in the fixed order sup, adc, jug, mid, top. The list is raw,
     * so readers cast each element on get.
     */
    List goodAtPosViews;
    /**
     * After initLists: five ImageViews, hero_1 through hero_5, at indices 0 to 4.
     */
    List heroViews;


    /**
     * Requires headerView to be set on the page, because every lookup reads from it.
     */
    LolViews(UserInfoPage personalInfoPage) {
        this.page = personalInfoPage;

        this.roleAvatar = (CircleImageView) this.page.headerView.findViewById(R.id.iv_lol_role_avatar);
        this.roleName = (TextView) this.page.headerView.findViewById(R.id.tv_lol_role_name);
        this.authState = (TextView) this.page.headerView.findViewById(R.id.tv_lol_auth_state);
        this.serverIcon = (CircleImageView) this.page.headerView.findViewById(R.id.iv_lol_server_icon);
        this.serverName = (TextView) this.page.headerView.findViewById(R.id.tv_lol_server_name);

        this.capability = (TextView) this.page.headerView.findViewById(R.id.tv_lol_capability);
        this.pipeiRate = (TextView) this.page.headerView.findViewById(R.id.tv_lol_pipei_rate);
        this.paiweiRate = (TextView) this.page.headerView.findViewById(R.id.tv_lol_paiwei_rate);
        this.pipeiCount = (TextView) this.page.headerView.findViewById(R.id.tv_lol_pipei_count);
        this.paiweiCount = (TextView) this.page.headerView.findViewById(R.id.tv_lol_paiwei_count);

        this.rankIcon = (ImageView) this.page.headerView.findViewById(R.id.iv_lol_rank);
        this.rankName = (TextView) this.page.headerView.findViewById(R.id.tv_lol_rank_name);
        this.rankPoint = (TextView) this.page.headerView.findViewById(R.id.tv_lol_rank_point);

        this.impressLayout = this.page.headerView.findViewById(R.id.layout_lol_impress);
        this.impressProgress = (ProgressBar) this.page.headerView.findViewById(R.id.pb_lol_impress);
        this.impressView = (TextView) this.page.headerView.findViewById(R.id.tv_lol_impress);
        this.winningNumView = (ImageView) this.page.headerView.findViewById(R.id.iv_lol_winning_num);

        this.partLayout = this.page.headerView.findViewById(R.id.layout_part_lol);

        // Created empty here so initLists can append to them.
        this.goodAtPosViews = new ArrayList();
        this.heroViews = new ArrayList();
    }

    /**
     * Appends without clearing, so a second call doubles each list to ten entries. Indices 0 to 4
     * still hold the first five views.
     */
    final LolViews initLists() {
        this.goodAtPosViews.add((TextView) this.page.headerView.findViewById(R.id.tv_lol_good_at_pos_sup));
        this.goodAtPosViews.add((TextView) this.page.headerView.findViewById(R.id.tv_lol_good_at_pos_adc));
        this.goodAtPosViews.add((TextView) this.page.headerView.findViewById(R.id.tv_lol_good_at_pos_jug));
        this.goodAtPosViews.add((TextView) this.page.headerView.findViewById(R.id.tv_lol_good_at_pos_mid));
        this.goodAtPosViews.add((TextView) this.page.headerView.findViewById(R.id.tv_lol_good_at_pos_top));

        this.heroViews.add((ImageView) this.page.headerView.findViewById(R.id.iv_lol_hero_1));
        this.heroViews.add((ImageView) this.page.headerView.findViewById(R.id.iv_lol_hero_2));
        this.heroViews.add((ImageView) this.page.headerView.findViewById(R.id.iv_lol_hero_3));
        this.heroViews.add((ImageView) this.page.headerView.findViewById(R.id.iv_lol_hero_4));
        this.heroViews.add((ImageView) this.page.headerView.findViewById(R.id.iv_lol_hero_5));

        // The listener reads the page's targetUid and roleId only when clicked, so later changes
        // to them are picked up.
        this.impressLayout.setOnClickListener(new LolImpressClickListener(this));
        return this;
    }
}
