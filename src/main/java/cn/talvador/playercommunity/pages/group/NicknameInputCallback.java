/*
 * Rejects an empty group nickname with a toast and returns false; any other text is sent through
 * setNickname and true is returned.
 */
package cn.talvador.playercommunity.pages.group;

import android.text.TextUtils;

import cn.talvador.playercommunity.common.util.ToastUtil;
import cn.talvador.playercommunity.pages.common.TextUpdateCommonPage;

class NicknameInputCallback implements TextUpdateCommonPage.CallBackListener {

    final GroupInfoPage2 page;

    NicknameInputCallback(GroupInfoPage2 page) {
        this.page = page;
    }

    @Override
    public boolean doInCallBack(String info) {
        if (TextUtils.isEmpty(info)) {
            ToastUtil.show("输入内容不允许为空");
            return false;
        }
        page.setNickname(info);
        return true;
    }
}
