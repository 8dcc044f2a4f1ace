/*
 * Drag listener for the photo grid whose callbacks do nothing, so starting a drag or moving
 * positions changes no state.
 */
package cn.talvador.playercommunity.pages.group;

import cn.talvador.playercommunity.lib.ui.dynamicgrid.DynamicGridView;

class NoOpDragListener implements DynamicGridView.OnDragListener {
  final GroupInfoPage2 page;

  NoOpDragListener(GroupInfoPage2 page) {
    this.page = page;
  }

  @Override
  public void onDragStarted(int position) {
  }

  @Override
  public void onDragPositionsChanged(int oldPosition, int newPosition) {
  }
}
