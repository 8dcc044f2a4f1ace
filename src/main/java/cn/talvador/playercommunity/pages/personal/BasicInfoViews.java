/*
 * Looks up the basic-profile widgets in the page's headerView once and keeps them in fields, so
 * binding code can fill them without repeated lookups. The constructor reads headerView, so the
 * page must already hold that view before this holder is built. bindListeners then wires the level
 * row and the status row to click listeners. Those listeners keep a reference to this holder and
 * reach the page through it.
 */
package cn.talvador.playercommunity.pages.personal;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.talvador.playercommunity.R;
import cn.talvador.playercommunity.lib.ui.GridViewInScrollView;
import cn.talvador.playercommunity.lib.ui.ListViewInScrollView;

class BasicInfoViews {
    /**
     * Owning page; LevelClickListener and SnsClickListener read the page through this field when
     * clicked.
     */
    final UserInfoPage page;
    GridViewInScrollView galleryView;
    TextView sexAgeView;
    TextView fansNumView;
    TextView locationDistanceView;

    TextView constellationView;

    View snsStatusLayout;
    ImageView statusIconView;
    TextView statusContentView;

    View yyIdLayout;
    TextView yyIdView;

    View levelIdLayout;
    LinearLayout imageLevelIdLayout;
    TextView alertView;

    View tagLayout;
    TextView tagView;

    View signatureLayout;
    TextView signatureView;

    ListViewInScrollView groupListView;
    View groupListLayout;

    ListViewInScrollView gameRoleListView;
    View roleListLayout;

    View basicPartLayout;

    /**
     * Each lookup casts the result of findViewById, so an id bound to a different widget type
     * throws ClassCastException here. A missing id leaves the field null until it is used.
     */
    BasicInfoViews(UserInfoPage personalInfoPage) {
        this.page = personalInfoPage;

        this.galleryView = (GridViewInScrollView) this.page.headerView.findViewById(R.id.gv_gallery);

        this.sexAgeView = (TextView) this.page.headerView.findViewById(R.id.tv_sex_age);

        this.fansNumView = (TextView) this.page.headerView.findViewById(R.id.tv_fans_num);
        this.locationDistanceView = (TextView) this.page.headerView.findViewById(R.id.tv_location_distance);
        this.constellationView = (TextView) this.page.headerView.findViewById(R.id.tv_constellation);

        this.snsStatusLayout = this.page.headerView.findViewById(R.id.layout_person_sns_status);
        this.statusIconView = (ImageView) this.page.headerView.findViewById(R.id.iv_status_icon);
        this.statusContentView = (TextView) this.page.headerView.findViewById(R.id.tv_status_content);

        this.yyIdLayout = this.page.headerView.findViewById(R.id.layout_yy_id);
        this.yyIdView = (TextView) this.page.headerView.findViewById(R.id.tv_yy_id);

        this.levelIdLayout = this.page.headerView.findViewById(R.id.layout_level_id);
        this.imageLevelIdLayout = (LinearLayout) this.page.headerView.findViewById(R.id.layout_image_level_id);
        this.alertView = (TextView) this.page.headerView.findViewById(R.id.tv_alert_view);

        this.tagLayout = this.page.headerView.findViewById(R.id.layout_tag);
        this.tagView = (TextView) this.page.headerView.findViewById(R.id.tv_tag);

        this.signatureLayout = this.page.headerView.findViewById(R.id.layout_signature);
        this.signatureView = (TextView) this.page.headerView.findViewById(R.id.tv_signature);

        this.groupListView = (ListViewInScrollView) this.page.headerView.findViewById(R.id.lv_group_list);
        this.groupListLayout = this.page.headerView.findViewById(R.id.layout_group_list);

        this.gameRoleListView = (ListViewInScrollView) this.page.headerView.findViewById(R.id.lv_game_role);
        this.roleListLayout = this.page.headerView.findViewById(R.id.layout_role_list);

        this.basicPartLayout = this.page.headerView.findViewById(R.id.layout_part_basic);
    }

    /**
     * Returns this so construction and listener wiring can be chained. Calling it again only
     * replaces the two click listeners.
     */
    final BasicInfoViews bindListeners() {
        // The listener is given this holder rather than the page, and reads the page from it at
        // click time.
        this.levelIdLayout.setOnClickListener(new LevelClickListener(this));
        this.snsStatusLayout.setOnClickListener(new SnsClickListener(this));
        return this;
    }
}
