/*
 * Shows the page_splash layout and passes a SplashNavigator with 1300L to the inherited a method.
 * That runnable handles the login and the move to MainActivity. i_ returns true.
 */
package cn.talvador.playercommunity.legacy.pages.startup;

import cn.talvador.playercommunity.R;

import net.solrilor.android.lib.paginize.Page;
import net.solrilor.android.lib.paginize.PageActivity;
import net.solrilor.android.lib.paginize.annotation.PageLayout;

@PageLayout(a = R.layout.page_splash)
public class SplashPage extends Page {

    public SplashPage(final PageActivity activity) {
        super(activity);
        a(new SplashNavigator(this), 1300L);
    }

    @Override
    public boolean i_() {
        return true;
    }
}
