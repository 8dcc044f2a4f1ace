package cn.talvador.playercommunity.lib.ui.dynamicgrid;

import android.view.View;
import android.widget.AdapterView;

/**
 * Forwards item clicks to the grid's user listener unless the grid is busy or disabled.
 */
class GridItemClickForwarder implements AdapterView.OnItemClickListener {
    final DynamicGridView grid;

    GridItemClickForwarder(DynamicGridView grid) {
        this.grid = grid;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Clicks are dropped while b() is true or the grid is disabled. A may be null, and then
        // nothing is forwarded.
        if (grid.b() || !grid.isEnabled()) return;
        if (grid.A != null) {
            grid.A.onItemClick(parent, view, position, id);
        }
    }
}
