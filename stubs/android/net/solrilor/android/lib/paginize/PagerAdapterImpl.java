// Part of the page library stand-in: the ViewPager of inner pages behind ViewPagerPage and ViewPagerInnerPage.
package net.solrilor.android.lib.paginize;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import net.solrilor.android.lib.paginize.annotation.InnerPageContainerLayoutResId;

class PagerAdapterImpl extends PagerAdapter implements ViewPager.OnPageChangeListener {
    final List<InnerPage> pages = new ArrayList<InnerPage>();
    final ViewPager pager;
    private final ViewWrapper owner;

    PagerAdapterImpl(ViewWrapper owner) {
        this.owner = owner;
        pager = new ViewPager(owner.y());
        ((ViewGroup) owner.h(containerId(owner.getClass()))).addView(pager,
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        pager.setAdapter(this);
        pager.setOnPageChangeListener(this);
    }

    static int containerId(Class<?> cls) {
        for (Class<?> c = cls; c != null; c = c.getSuperclass()) {
            InnerPageContainerLayoutResId id = c.getAnnotation(InnerPageContainerLayoutResId.class);
            if (id != null) {
                return id.a();
            }
        }
        return View.NO_ID;
    }

    void add(InnerPage page) {
        pages.add(page);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public int getItemPosition(Object object) {
        int index = pages.indexOf(object);
        return index == -1 ? POSITION_NONE : index;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return ((InnerPage) object).z() == view;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        InnerPage page = pages.get(position);
        container.addView(page.z());
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(((InnerPage) object).z());
    }

    @Override
    public void onPageSelected(int position) {
        if (owner instanceof ViewPagerPage) {
            ((ViewPagerPage) owner).a(position);
        } else {
            ((ViewPagerInnerPage) owner).a(position);
        }
    }

    @Override
    public void onPageScrolled(int position, float offset, int offsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
