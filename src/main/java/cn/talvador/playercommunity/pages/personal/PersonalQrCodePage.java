/*
 * Shows the signed-in user's nickname, yyId, avatar and a QR code on a dialog-type page. The QR
 * bitmap is looked up in the image cache under "qr_url" plus the uid. On a hit QrCodeLoadCallback
 * shows it; on a miss it builds and caches a new code, which is why qrCodeView is package-private.
 * Touches on the view from z() go to QrCodeTouchListener, which calls a_(false), just as i_() does
 * before returning true.
 */
package cn.talvador.playercommunity.pages.personal;

import android.widget.ImageView;
import android.widget.TextView;

import cn.talvador.playercommunity.R;
import cn.talvador.playercommunity.common.image.ImageCacheManager;
import cn.talvador.playercommunity.legacy.app.TalvadorApplication;
import cn.talvador.playercommunity.legacy.pojo.UserInfo;
import cn.talvador.playercommunity.legacy.utils.AppHelper;
import cn.talvador.playercommunity.lib.ui.CircleImageView;

import net.solrilor.android.lib.paginize.Page;
import net.solrilor.android.lib.paginize.PageActivity;
import net.solrilor.android.lib.paginize.annotation.InjectView;
import net.solrilor.android.lib.paginize.annotation.PageLayout;

/**
 * 显示个人二维码
 */
@PageLayout(a = R.layout.talvador_page_personal_qr_code)
public class PersonalQrCodePage extends Page {

    @InjectView(a = R.id.iv_user_logo)
    private CircleImageView avatarView;
    @InjectView(a = R.id.tv_nickname)
    private TextView nicknameView;
    @InjectView(a = R.id.tv_kkid)
    private TextView kkidView;
    @InjectView(a = R.id.iv_qrcode)
    ImageView qrCodeView;

    public PersonalQrCodePage(PageActivity activity) {
        super(activity);
        a(Page.TYPE.TYPE_DIALOG);

        // loadUserInfo runs inside the constructor, so the injected views must already be set once
        // super(activity) returns.
        loadUserInfo();
    }

    private void loadUserInfo() {
        UserInfo user = TalvadorApplication.getInstance().getUserInfo();
        nicknameView.setText(user.nickname);
        kkidView.setText(user.yyId);
        // 加载头像
        AppHelper.loadBigImage(avatarView, user.avatarUrl, R.drawable.user_default_avatar);

        // 加载二维码
        ImageCacheManager.getImageCache().getBitmap("qr_url" + user.uid, new QrCodeLoadCallback(this, user));
        z().setOnTouchListener(new QrCodeTouchListener(this));
    }

    @Override
    public boolean i_() {
        a_(false);
        return true;
    }

}
