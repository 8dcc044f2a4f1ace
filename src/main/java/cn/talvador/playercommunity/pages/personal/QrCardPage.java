package cn.talvador.playercommunity.pages.personal;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.talvador.playercommunity.R;
import cn.talvador.playercommunity.common.image.ImageCacheManager;
import cn.talvador.playercommunity.common.page.ListPage;
import cn.talvador.playercommunity.legacy.app.TalvadorApplication;
import cn.talvador.playercommunity.legacy.pojo.UserInfo;
import cn.talvador.playercommunity.legacy.utils.AppHelper;
import cn.talvador.playercommunity.lib.ui.CircleImageView;

import net.solrilor.android.lib.paginize.PageActivity;
import net.solrilor.android.lib.paginize.annotation.InjectView;

/**
 * Shows the user's QR card as a list header, with no list rows.
 */
public class QrCardPage extends ListPage {

    private View headerView;
    @InjectView(a = R.id.tv_kkid, d = true)
    private TextView kkidView;
    @InjectView(a = R.id.iv_user_logo, d = true)
    private CircleImageView logoView;
    @InjectView(a = R.id.tv_nickname, d = true)
    private TextView nicknameView;
    @InjectView(a = R.id.iv_qrcode, d = true)
    ImageView qrCodeView;
    UserInfo userInfo;

    public QrCardPage(PageActivity pageactivity) {
        super(pageactivity);
        showLoading();
        setTitleText("\u4E8C\u7EF4\u7801\u540D\u7247");
        setLeftButtonVisibility(View.VISIBLE);
    }

    @Override
    public void d(Object obj) {
        // obj is not used.
        showContentDirectly();
    }

    private void showContentDirectly() {
        headerView = g(R.layout.talvador_page_personal_two_dimension_code);
        // Also read later by the QR callbacks, which need it non-null.
        userInfo = TalvadorApplication.getInstance().getUserInfo();
        // The header is added before setAdapter, which older ListView versions require. Setting an
        // adapter, even null, is what makes the header appear.
        getListView().addHeaderView(headerView, null, false);
        getListView().setAdapter(null);
        nicknameView.setText(userInfo.nickname);
        kkidView.setText(userInfo.yyId);
        AppHelper.loadBigImage(logoView, userInfo.avatarUrl, R.drawable.user_default_avatar);
        // The key is "qr_url" plus uid; for example, uid 1024 gives "qr_url1024". It must match
        // the key written in QrCodeCacheRunnable2.
        ImageCacheManager.getImageCache().getBitmap((new StringBuilder()).append("qr_url").append(userInfo.uid).toString(), new QrCodeLoadCallback2(this));
    }

    @Override
    public void onItemClick(AdapterView adapterview, View view, int i,
            long l) {
    }
}
