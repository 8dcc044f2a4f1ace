/*
 * Page with a title, a visible left button and a version label. The label joins "v", the app
 * version name, "_" and what i returns for R.string.build, so version 1.2 with build 7 gives
 * v1.2_7.
 */
package cn.talvador.playercommunity.legacy.pages.general;

import android.view.View;
import android.widget.TextView;

import cn.talvador.playercommunity.R;
import cn.talvador.playercommunity.common.page.CommonPage;
import cn.talvador.playercommunity.legacy.utils.DensityUtils;

import net.solrilor.android.lib.paginize.PageActivity;
import net.solrilor.android.lib.paginize.annotation.InjectView;
import net.solrilor.android.lib.paginize.annotation.InsertPageLayout;

@InsertPageLayout(a=R.layout.page_about,b=R.id.container)
public class AboutPage extends CommonPage
{
    @InjectView(a=R.id.tv_version_code)
    private TextView versionText;

    public AboutPage(PageActivity parent)
    {
        super(parent);
        setLeftButtonVisibility(View.VISIBLE);
        setTitleText("关于");
        // versionText is used right after super returns, so injection must be done by then.
        versionText.setText("v" + DensityUtils.getVersionName(y())
                + "_" + i(R.string.build));
    }
}
