/*
 * Keeps the dot indicator on the selected guide screen and hides it on the last screen. It leaves
 * the guide when the pager settles after a scroll that began on the last screen.
 */
package cn.talvador.playercommunity.legacy.pages.startup;

import android.support.v4.view.ViewPager;
import android.view.View;

class UserGuidePageChangeListener implements ViewPager.OnPageChangeListener {
    final UserGuidePage page;

    UserGuidePageChangeListener(UserGuidePage page) {
        this.page = page;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // atLastPage comes from the previous callback. With 3 views, a callback at position 2 sets
        // it to true, and the next callback with offset 0 calls a_(true) and opens SplashPage.
        if (page.atLastPage && positionOffset == 0) {
            page.a_(true);
            // 引导页滑过最后一页时，跳出引导页
            new SplashPage(page.y()).a(null, true);
        }
        page.atLastPage = position == (page.guideViews.size() - 1);
    }

    @Override
    public void onPageSelected(int pageIndex) {
        page.pageIndicator.setCurrentItem(pageIndex);
        // With 3 views, index 2 hides the indicator, while indexes 0 and 1 show it.
        page.pageIndicator.setVisibility((pageIndex < (page.guideViews.size() - 1)) ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
