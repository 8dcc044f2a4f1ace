/*
 * Serves the guide page's prebuilt views to a ViewPager. Each view is added to the container and
 * returned as its own key, which isViewFromObject matches by identity, and destroyItem removes
 * that same view by position.
 */
package cn.talvador.playercommunity.legacy.pages.startup;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

class UserGuideAdapter extends PagerAdapter {
    final UserGuidePage page;

    UserGuideAdapter(UserGuidePage page) {
        this.page = page;
    }

    @Override
    public int getCount() {
        return page.guideViews.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = (View) page.guideViews.get(position);
        container.addView(view, 0);
        return view;
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        return arg0 == arg1;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) page.guideViews.get(position));
    }
}
