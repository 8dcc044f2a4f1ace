/*
 * Builds a three-screen guide. Each screen is inflated from user_guide_item with its picture, only
 * the last one shows a done button, and the views are kept in guideViews in display order. A
 * UserGuideAdapter serves those views to the ViewPager, and UserGuidePageChangeListener moves the
 * dot indicator and leaves the guide after the last screen. Both read guideViews and atLastPage
 * from this page. setupViews uses viewPager and pageIndicator directly, so both must be set before
 * it runs.
 */
package cn.talvador.playercommunity.legacy.pages.startup;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import cn.talvador.playercommunity.R;
import cn.talvador.playercommunity.legacy.lib.ui.PageIndicator;
import cn.talvador.playercommunity.legacy.lib.util.BitmapUtils;

import java.util.ArrayList;
import java.util.List;

import net.solrilor.android.lib.paginize.Page;
import net.solrilor.android.lib.paginize.PageActivity;
import net.solrilor.android.lib.paginize.annotation.InjectView;
import net.solrilor.android.lib.paginize.annotation.PageLayout;

@PageLayout(a = R.layout.page_user_guide)
public class UserGuidePage extends Page {

    @InjectView(a = R.id.vp_user_guide)
    private ViewPager viewPager;
    @InjectView(a = R.id.page_indicator)
    PageIndicator pageIndicator;
    /**
     * Views in display order. Its size sets both the pager count and the number of indicator dots.
     */
    List guideViews;
    private LayoutInflater inflater;
    /**
     * Written by the page-change listener: true when its latest callback was at the final screen.
     */
    boolean atLastPage;

    public UserGuidePage(final PageActivity activity) {
        super(activity);
        setupViews();
    }

    private void setupViews() {
        guideViews = new ArrayList();
        // The inflater must be set before any addGuidePage call.
        inflater = y().getLayoutInflater();

        Rect visibleRect = new Rect();
        // Each guide bitmap is cropped to this visible frame of the window.
        y().getWindow().getDecorView().getWindowVisibleDisplayFrame(visibleRect);

        // The call order sets the screen order, and only the third call adds a done button.
        addGuidePage(visibleRect, R.drawable.talvador_pic_splash_1, false);
        addGuidePage(visibleRect, R.drawable.talvador_pic_splash_2, false);
        addGuidePage(visibleRect, R.drawable.talvador_pic_splash_3, true);

        Resources resources = A();
        // The two drawables are listed as other first and current second, and the pair is handed
        // to the indicator as its dot drawable.
        TransitionDrawable transitionDrawable = new TransitionDrawable(new Drawable[]{
                resources.getDrawable(R.drawable.indicator_walkthrough_other),
                resources.getDrawable(R.drawable.indicator_walkthrough_current)});

        pageIndicator.setDotDrawable(transitionDrawable);
        // The dot count comes from guideViews, so this must come after the addGuidePage calls.
        pageIndicator.setItemCount(guideViews.size());
        pageIndicator.setCurrentItem(0);

        viewPager.setAdapter(new UserGuideAdapter(this));
        viewPager.setOnPageChangeListener(new UserGuidePageChangeListener(this));
    }

    /**
     * Inflates one screen, sets up its done button, crops its picture and appends the view to
     * guideViews.
     */
    private void addGuidePage(Rect visibleRect, int resId, boolean enableDoneBtn) {
        View view = inflater.inflate(R.layout.user_guide_item, null);
        if (enableDoneBtn) {
            View doneBtn = view.findViewById(R.id.layout_done);
            doneBtn.setVisibility(View.VISIBLE);
            doneBtn.setOnClickListener(new UserGuideDoneListener(this));
        } else {
            view.findViewById(R.id.layout_done).setVisibility(View.GONE);
        }

        // The cast requires the resource to be a BitmapDrawable; any other drawable type throws
        // ClassCastException.
        Bitmap bitmap = ((BitmapDrawable) A().getDrawable(resId)).getBitmap();
        bitmap = BitmapUtils.cropToRect(bitmap, visibleRect, false);

        ((ImageView) view.findViewById(R.id.iv_user_guide)).setImageBitmap(bitmap);
        ((ImageView) view.findViewById(R.id.iv_user_guide)).setImageResource(resId);
        // Appended at the end, so each view's index equals its call order.
        guideViews.add(view);
    }

}
