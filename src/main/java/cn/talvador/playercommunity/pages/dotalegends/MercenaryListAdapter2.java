/*
 * List adapter that shows the page's mercenary heroes three to a row. Each row is a horizontal
 * LinearLayout with three inflated cells, built once and then reused through convertView. getView
 * fills its row's cells from mercenaryList, hides the unused cells of a partial last row, and
 * binds each cell's button to one of three page click listeners chosen from the hero's fields. The
 * button's tag holds the hero object, which those listeners read.
 */
package cn.talvador.playercommunity.pages.dotalegends;

import android.annotation.SuppressLint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.talvador.playercommunity.R;
import cn.talvador.playercommunity.common.ui.DotaHeroAvatarView;
import cn.talvador.playercommunity.lib.ui.ViewFinder;

import org.json.JSONObject;

class MercenaryListAdapter2 extends BaseAdapter {
    /**
     * Page that supplies mercenaryList and the three click listeners bound to the cell buttons.
     */
    MercenaryListPage page;
    private LinearLayout.LayoutParams rowParams;
    private LinearLayout.LayoutParams firstCellParams;
    private LinearLayout.LayoutParams middleCellParams;
    private LinearLayout.LayoutParams lastCellParams;

    MercenaryListAdapter2(MercenaryListPage page) {
        this.page = page;
        // Each cell has zero width and weight 1, so the three cells split the row width evenly.
        rowParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f);
        // Divider widths: the first two cells get a 1-pixel, full-height line, and the third gets
        // a zero-width one, so no line shows after the last cell.
        firstCellParams = new LinearLayout.LayoutParams(1, LinearLayout.LayoutParams.MATCH_PARENT);
        middleCellParams = new LinearLayout.LayoutParams(1, LinearLayout.LayoutParams.MATCH_PARENT);
        lastCellParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
    }

    @Override
    public Object getItem(int position) {
        return getHero(position);
    }

    // Each row shows up to three heroes
    @Override
    public int getCount() {
        // Rounds up: 7 heroes give ceil(7 / 3.0) = 3 rows, and an empty list gives 0.
        return (int) Math.ceil((1.0d * ((double) this.page.mercenaryList.size())) / 3.0d);
    }

    public JSONObject getHero(int position) {
        // Yields null when mercenaryList is null; otherwise it casts the element at that index to
        // a JSONObject.
        return this.page.mercenaryList == null ? null : (JSONObject) this.page.mercenaryList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return (long) position;
    }

    @Override
    @SuppressLint({"InflateParams"})
    public View getView(int position, View convertView, ViewGroup parent) {
        int step = 1;
        boolean isLastRow = position + 1 == getCount();
        // Only the last row can be partial: with 7 heroes, row 2 holds 7 - 2 * 3 = 1 cell, and
        // every other row holds three.
        int cellCount = isLastRow ? this.page.mercenaryList.size() - (position * 3) : 3;
        View itemView;
        LinearLayout lyRow;
        int cellIndex;
        // A row is built only when no recycled view is supplied; a recycled row already has its
        // three cells and dividers.
        if (convertView == null) {
            LinearLayout ll = new LinearLayout(this.page.y());
            itemView = ll;
            ll.setBackgroundResource(R.drawable.item_bg_simple_selector);
            ll.setOrientation(LinearLayout.HORIZONTAL);
            cellIndex = 0;
            while (cellIndex < 3) {
                // Inflating with a null parent leaves the cell without parameters, so the row's
                // weight parameters apply when it is added.
                LinearLayout cellView = (LinearLayout) this.page.y().getLayoutInflater().inflate(R.layout.talvador_page_mercenary_item, null);
                View vLine = new View(this.page.y());
                vLine.setBackgroundColor(this.page.A().getColor(R.color.color_da));
                // addView appends, so the divider sits after the cell's own content, at its
                // trailing edge.
                if (cellIndex == 0) {
                    cellView.addView(vLine, this.firstCellParams);
                } else if (cellIndex == 2) {
                    cellView.addView(vLine, this.lastCellParams);
                } else {
                    cellView.addView(vLine, this.middleCellParams);
                }
                ll.addView(cellView, this.rowParams);
                cellIndex = cellIndex+step+0;
            }
            lyRow= ll;
        } else {
            itemView = convertView;
            lyRow= (LinearLayout) itemView;
        }
        // In the last row, cells from index 2 down to cellCount are hidden; with one hero, cells 2
        // and 1 become invisible. INVISIBLE keeps their space, so a shown cell still takes a third
        // of the width.
        if (isLastRow) {
            cellIndex = 2;
            while (cellIndex > cellCount - 1) {
                lyRow.getChildAt(cellIndex).setVisibility(View.INVISIBLE);
                cellIndex=cellIndex-1+0;
            }
        } else {
            // A full row may reuse a view that was last used as a partial row, so any hidden cell
            // is made visible again.
            int j = 0;
            while (j < 3) {
                View cell = lyRow.getChildAt(j);
                if (cell.getVisibility() != View.VISIBLE) {
                    cell.setVisibility(View.VISIBLE);
                }
                j += 1;
            }
        }
        int k = 0;
        while (k < cellCount) {
            // Hero index is row times three plus the cell index; for row 2, cell 0, that is index
            // 6.
            JSONObject jhero = (JSONObject) this.page.mercenaryList.get((position * 3) + k);
            View cell2 = lyRow.getChildAt(k);
            cell2.setVisibility(View.VISIBLE);
            TextView tvName = (TextView) ViewFinder.findCachedView(cell2, R.id.tv_dota_legend_player_name);
            TextView tvPower = (TextView) ViewFinder.findCachedView(cell2, R.id.tv_dota_legend_hero_fight_power);
            FrameLayout lyAvatar = (FrameLayout) ViewFinder.findCachedView(cell2, R.id.framelayout_dota_legend_hero_avatar);
            DotaHeroAvatarView itemView2=null;
            // The avatar view is created once per cell to fill the frame, and on reuse it is taken
            // from the frame's first child.
            if (lyAvatar.getChildCount() == 0) {
                itemView2 = new DotaHeroAvatarView(this.page.y());
                lyAvatar.addView(itemView2, -1, -1);
            } else {
                itemView2 = (DotaHeroAvatarView) lyAvatar.getChildAt(0);
            }
            Button btnFunc = (Button) ViewFinder.findCachedView(cell2, R.id.btn_dota_legend_hero_func);
            tvName.setText(jhero.optString("role_name"));
            tvPower.setText(String.valueOf(jhero.optInt("fighting_strength")));
            itemView2.setAvatarImageUrl(jhero.optString("hero_avatar"));
            // Missing fields fall back to fixed defaults: a default quality string, level 90 and 3
            // stars.
            itemView2.setFrameLevel(this.page.frameLevelOf(jhero.optString("quality", "白")));
            itemView2.setLevel(jhero.optInt("level", 90));
            itemView2.setStarCount(jhero.optInt("star_level", 3));
            // Redraw is requested after all setters have run, so the avatar reflects the new
            // values.
            itemView2.invalidate();
            // Posted heroes get the hire listener. Other heroes get a help listener: the generic
            // one when uid is 0, the user one otherwise. Each reads the hero from the button tag.
            btnFunc.setTag(jhero);
            if (jhero.optBoolean("is_post")) {
                btnFunc.setText("雇佣");
                btnFunc.setOnClickListener(this.page.hireClickListener);
            } else {
                btnFunc.setText("求助");
                if (jhero.optInt("uid", 0) == 0) {
                    btnFunc.setOnClickListener(this.page.helpClickListener);
                } else {
                    btnFunc.setOnClickListener(this.page.userHelpClickListener);
                }
            }
            k += 1;
        }
        return itemView;
    }
}
