/*
 * Menu click handler for the public account page. Index 0 unfollows the account by passing
 * page.y(), userInfo's uid and the loaded accountInfo to unfollow, and every other index is
 * ignored.
 */
package cn.talvador.playercommunity.pages.personal;

import cn.talvador.playercommunity.common.page.MenuPage.OnMenuItemClickListener;
import cn.talvador.playercommunity.common.util.ToastUtil;

class PublicAccountMenuListener implements OnMenuItemClickListener {

    final PublicAccountInfoPage page;

    PublicAccountMenuListener(PublicAccountInfoPage publicaccountinfopage) {
        page = publicaccountinfopage;
    }

    @Override
    public void onMenuItemClicked(int i) {
        // Only case 0 acts. Listing default first has no effect on how a switch picks its branch.
        switch (i) {
        default:
            break;

        case 0:
            // Without userInfo there is no id to unfollow with, so only a toast is shown.
            if (page.userInfo != null) {
                page.unfollow(page.y(), page.userInfo.uid, page.accountInfo);
            } else {
                ToastUtil.show("\u53D6\u6D88\u5173\u6CE8\u5931\u8D25\uFF0C\u8BF7\u5148\u767B\u5F55\u6216\u68C0\u67E5\u7F51\u7EDC");
            }
            break;
        }
    }
}
