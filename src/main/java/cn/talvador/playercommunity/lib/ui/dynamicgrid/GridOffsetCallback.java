package cn.talvador.playercommunity.lib.ui.dynamicgrid;

/**
 * Callback that is passed into the grid cell's animation to report x/y offset updates.
 */
interface GridOffsetCallback {
    /**
     * Implementations may ignore the arguments, as GridOffsetUpdater does.
     */
    void onOffsetChanged(int offsetX, int offsetY);
}
