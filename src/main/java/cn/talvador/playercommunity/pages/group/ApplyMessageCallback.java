/*
 * Checks the application text typed for a group join request and, when it fits, sends the join
 * through the page that opened the prompt.
 */
package cn.talvador.playercommunity.pages.group;

import cn.talvador.playercommunity.common.util.ToastUtil;
import cn.talvador.playercommunity.pages.personal.PersonalUpdateCommonPage;

class ApplyMessageCallback implements PersonalUpdateCommonPage.CallBackListener {
    final JoinRequestCallback parent;

    ApplyMessageCallback(JoinRequestCallback parent) {
        this.parent = parent;
    }

    @Override
    public void callBack(String info) {
        // Exactly 50 characters still passes. An empty text also passes, and joinGroup then leaves
        // out the content field.
        if (info.length() > 50) {
            ToastUtil.show("请输入50字以内的申请内容");
        } else {
            parent.page.v().a(parent.page, true);
            parent.page.joinGroup(info);
        }
    }
}
