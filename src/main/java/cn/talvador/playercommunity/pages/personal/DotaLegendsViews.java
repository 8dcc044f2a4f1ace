/*
 * Holds the widgets of the DotaLegends role section of the page header: avatar, name, auth state,
 * server, level and two arena blocks. All of them are looked up once from headerView in the
 * constructor. Unlike the other holders it registers no listeners.
 */
package cn.talvador.playercommunity.pages.personal;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.talvador.playercommunity.R;
import cn.talvador.playercommunity.lib.ui.CircleImageView;

class DotaLegendsViews {
    final UserInfoPage page;

    CircleImageView roleAvatar;
    TextView roleName;
    TextView authState;
    TextView serverName;

    TextView level;
    TextView arenaLevel;
    LinearLayout arenaContent;
    TextView peakArenaLevel;
    LinearLayout peakArenaContent;

    View partLayout;

    /**
     * Requires the page's headerView to be set, since every field is read from it here. A wrongly
     * typed id fails with ClassCastException at the cast.
     */
    DotaLegendsViews(UserInfoPage personalInfoPage) {
        this.page = personalInfoPage;

        this.roleAvatar = (CircleImageView) this.page.headerView.findViewById(R.id.iv_dota_legends_role_avatar);
        this.roleName = (TextView) this.page.headerView.findViewById(R.id.tv_dota_legends_role_name);
        this.authState = (TextView) this.page.headerView.findViewById(R.id.tv_dota_legends_auth_state);
        this.serverName = (TextView) this.page.headerView.findViewById(R.id.tv_dota_legends_server_name);

        this.level = (TextView) this.page.headerView.findViewById(R.id.tv_dota_legends_level);
        this.arenaLevel = (TextView) this.page.headerView.findViewById(R.id.tv_dota_legends_arena_level);
        this.arenaContent = (LinearLayout) this.page.headerView.findViewById(R.id.layout_dota_legends_arena_content);
        this.peakArenaLevel = (TextView) this.page.headerView.findViewById(R.id.tv_dota_legends_peak_arena_level);
        this.peakArenaContent = (LinearLayout) this.page.headerView.findViewById(R.id.layout_dota_legends_peak_arena_content);

        this.partLayout = this.page.headerView.findViewById(R.id.layout_part_dota_legends);
    }

    /**
     * Performs no setup and returns this unchanged, so it can be chained after construction.
     */
    final DotaLegendsViews init() {
        return this;
    }
}
