/*
 * Lays out the page's hero list for a ListView as a grid with five heroes per row, so each list
 * item is one row. getItem builds a row's empty views, and getView fills them from
 * HeroSelectPage.heroList. getView also reads the page's selectedHeroes to show a check mark on
 * heroes that are picked. Clicks on avatars go to the page, which finds the hero through the tags
 * set here: an avatar's tag is its check mark, and the check mark's tag is the hero.
 */
package cn.talvador.playercommunity.pages.dotalegends;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.talvador.playercommunity.R;
import cn.talvador.playercommunity.common.ui.DotaHeroAvatarView;
import cn.talvador.playercommunity.legacy.utils.DensityUtils;

import org.json.JSONObject;

class HeroGridAdapter extends BaseAdapter {

    final HeroSelectPage ownerPage;
    private int horizontalPadding;
    private int verticalPadding;
    private int backgroundColor, dividerColor;
    private int dividerHeight;
    private LinearLayout.LayoutParams cellParams, dividerParams;
    private RelativeLayout.LayoutParams fillParams;
    private RelativeLayout.LayoutParams avatarParams;

    public HeroGridAdapter(HeroSelectPage ownerPage) {
        this.ownerPage = ownerPage;

        // The paddings are converted from dp to pixels once and shared by every row.
        horizontalPadding = DensityUtils.dpToPx(ownerPage.y(), 24.0F);
        verticalPadding = DensityUtils.dpToPx(ownerPage.y(), 16.0F);
        backgroundColor = Color.parseColor("#ffffff");
        dividerColor = ownerPage.A().getColor(R.color.color_d4);
        // The divider height is in pixels, not dp, so it stays one pixel high on every screen.
        dividerHeight = 1;

        fillParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // The check mark sits over the top-right corner of the avatar.
        avatarParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        avatarParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
        avatarParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);

        // Width 0 with weight 1 lets the four spacers between the five cells split the row's
        // leftover width evenly.
        cellParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1.0f);
        dividerParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dividerHeight);
        dividerParams.setMargins(0, verticalPadding, 0, 0);
    }

    @Override
    public int getCount() {
        // Rows hold five heroes each and the count is rounded up: 12 heroes give 12/5 = 2.4, so 3
        // rows, and an empty list gives 0.
        return (int) Math.ceil(ownerPage.heroList.length() * 1.0 / 5.0);
    }

    @Override
    public Object getItem(int position) {
        // The last row gets no divider below it.
        boolean isLastRow = (position + 1) == getCount();
        LinearLayout container = new LinearLayout(ownerPage.y());
        container.setBackgroundColor(backgroundColor);
        container.setOrientation(LinearLayout.VERTICAL);
        container.setPadding(horizontalPadding, verticalPadding, horizontalPadding, 0);

        LinearLayout row = new LinearLayout(ownerPage.y());
        row.setOrientation(LinearLayout.HORIZONTAL);
        boolean isLastCell;
        for (int i = 0; i < 5; i++) {
            isLastCell = (i + 1) == 5;
            RelativeLayout cell = new RelativeLayout(ownerPage.y());
            DotaHeroAvatarView avatar = new DotaHeroAvatarView(ownerPage.y());
            // Fixed ids let getView find each cell's views in a reused row: 2015–2019 for avatars
            // and 2020–2024 for check marks. They must stay below 2065, which the page uses to
            // tell its selected slots apart.
            avatar.setId(2015 + i);
            avatar.setOnClickListener(ownerPage);

            ImageView checkBox = new ImageView(ownerPage.y());
            checkBox.setId(2020 + i);
            checkBox.setBackgroundResource(R.drawable.talvador_check_btn_checked);

            cell.addView(avatar, fillParams);
            cell.addView(checkBox, avatarParams);

            row.addView(cell, ownerPage.avatarWidth, ownerPage.avatarHeight);

            if (!isLastCell) {
                row.addView(new View(ownerPage.y()), cellParams);
            }
        }

        container.addView(row, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        if (!isLastRow) {
            View divider = new View(ownerPage.y());
            divider.setBackgroundColor(dividerColor);

            container.addView(divider, dividerParams);
        }

        return container;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row already has all five cells, so it is only refilled below.
        if (convertView == null) {
            convertView = (View) getItem(position);
        }

        for (int i = 0; i < 5; i++) {
            // optJSONObject returns null past the end of the list, so the last row may be partly
            // empty: with 12 heroes, row 2 reads indexes 10–14 and only 10 and 11 exist.
            JSONObject hero = ownerPage.heroList.optJSONObject(position * 5 + i);
            DotaHeroAvatarView avatar = (DotaHeroAvatarView) convertView.findViewById(2015 + i);
            ImageView checkBox = (ImageView) convertView.findViewById(2020 + i);

            if (hero != null) {
                avatar.setAvatarImageUrl(hero.optString("hero_avatar"));
                avatar.setFrameLevel(hero.optInt("quality"));
                avatar.setLevel(hero.optInt("level"));
                avatar.setStarCount(hero.optInt("star_level"));
                avatar.invalidate();

                // The check mark follows the page's selection, so notifyDataSetChanged after a
                // selection change redraws it.
                if (ownerPage.selectedHeroes.contains(hero)) {
                    checkBox.setVisibility(View.VISIBLE);
                } else {
                    checkBox.setVisibility(View.GONE);
                }

                // The page's onClick reads these tags to get from the clicked avatar to its hero.
                checkBox.setTag(hero);
                avatar.setTag(checkBox);
                avatar.setVisibility(View.VISIBLE);
            } else {
                // Cells with no hero are hidden so they show nothing and take no clicks, while the
                // cell keeps its fixed size.
                avatar.setVisibility(View.INVISIBLE);
                checkBox.setVisibility(View.GONE);
            }
        }


        return convertView;
    }
}
