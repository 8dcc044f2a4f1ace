package cn.talvador.playercommunity.legacy.activities;

import cn.talvador.playercommunity.legacy.app.TalvadorApplication;

import net.solrilor.android.lib.paginize.PageActivity;

/**
 * Page host that tells the application when it comes to the foreground and leaves it.
 */
public class BasePageActivity extends PageActivity {
    @Override
    protected void onResume() {
        super.onResume();
        TalvadorApplication.enterForeground();
    }

    @Override
    protected void onPause() {
        super.onPause();
        TalvadorApplication.enterBackground();
    }
}
