/*
 * Option menu listener for GroupInfoPage2: item 0 calls dismissOrQuitGroup and every other
 * position is ignored, so new menu items need a new case here.
 */
package cn.talvador.playercommunity.pages.group;

import cn.talvador.playercommunity.common.page.OptionMenuPage;

class OptionMenuClickListener implements OptionMenuPage.OnOptionMenuItemClickListener {
  final GroupInfoPage2 page;

  OptionMenuClickListener(GroupInfoPage2 page) {
    this.page = page;
  }

  @Override
  public void onOptionMenuItemClicked(int position) {
    switch (position) {
      case 0: {
        page.dismissOrQuitGroup();
        break;
      }
    }
  }
}
