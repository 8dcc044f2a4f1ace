package cn.talvador.playercommunity.lib.ui.dynamicgrid;

/**
 * Callback passed to the grid cell's animation (type GridOffsetCallback). Each call
 * increments the grid's internal x/y offsets by the stored deltas.
 */
class GridOffsetUpdater implements GridOffsetCallback {
    final DynamicGridView grid;
    private int deltaY;
    private int deltaX;

    /**
     * Note the argument order: deltaY comes before deltaX.
     */
    public GridOffsetUpdater(DynamicGridView grid, int deltaY, int deltaX) {
        this.grid = grid;
        this.deltaY = deltaY;
        this.deltaX = deltaX;
    }


    /**
     * The reported offsets are ignored. Each call adds the fixed deltas, so n calls move d_3 by n
     * * deltaX.
     */
    @Override
    public void onOffsetChanged(int offsetX, int offsetY) {
        grid.d_3 += deltaX;
        grid.e += deltaY;
    }
}
