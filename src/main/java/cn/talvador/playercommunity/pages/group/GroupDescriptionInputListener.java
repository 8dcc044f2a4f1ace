/*
 * Checks text returned from PersonalUpdateCommonPage as the group description: text longer than
 * 500 characters is refused with a toast; otherwise v().b(true) is called and the text fills
 * groupRecommendView.
 */
package cn.talvador.playercommunity.pages.group;

import cn.talvador.playercommunity.common.util.ToastUtil;
import cn.talvador.playercommunity.pages.personal.PersonalUpdateCommonPage;

    class GroupDescriptionInputListener implements PersonalUpdateCommonPage.CallBackListener {
        final CreateGroupPage page;

        GroupDescriptionInputListener(CreateGroupPage createGroupPage) {
            this.page = createGroupPage;
        }

        @Override
        public void callBack(String str) {
            // Exactly 500 characters is accepted; 501 is refused and the view keeps its old text.
            if(str.length() > 500) {
                ToastUtil.show("内容长度不能超过500");
            } else {
                this.page.v().b(true);
                this.page.groupRecommendView.setText(str);
            }
        }
    }
