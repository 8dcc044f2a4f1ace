/*
 * Checks the group name returned from PersonalUpdateCommonPage: a name longer than 50 characters
 * shows a toast and is dropped; otherwise v().b(true) runs and groupNameView shows the text.
 */
package cn.talvador.playercommunity.pages.group;

import cn.talvador.playercommunity.common.util.ToastUtil;
import cn.talvador.playercommunity.pages.personal.PersonalUpdateCommonPage;

    class GroupNameInputListener2 implements PersonalUpdateCommonPage.CallBackListener {
        final CreateGroupPage page;

        GroupNameInputListener2(CreateGroupPage createGroupPage) {
            this.page = createGroupPage;
        }

        @Override
        public void callBack(String str) {
            // A 50-character name is kept; 51 characters is refused.
            if(str.length() > 50) {
                ToastUtil.show("内容长度不能超过50");
            } else {
                this.page.v().b(true);
                this.page.groupNameView.setText(str);
            }
        }
    }
