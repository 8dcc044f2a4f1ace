/*
 * Each auth button click starts the page's auth request, or a summary refetch when no auth info is
 * loaded.
 */
package cn.talvador.playercommunity.pages.gamelobby;

import android.view.View;

class RoleAuthClickListener implements View.OnClickListener {
  final RoleAuthPage page;

  RoleAuthClickListener(RoleAuthPage page) {
    this.page = page;
  }

  @Override
  public void onClick(View v) {
    page.requestAuth();
  }
}
